/*
 * Sends a tap on the custom action bar's back area to onCustomActionbarClick with BACK_CLICK; by
 * default that finishes the activity.
 */
package com.yy.medical.widget.fragment;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final BaseFragmentActivityEx activity;

    BackClickListener(BaseFragmentActivityEx activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.onCustomActionbarClick(BaseFragmentActivityEx.ActionbarClick.BACK_CLICK);
    }
}
