/*
 * Sends a tap on the view with id rightAction to onCustomActionbarClick with RIGHT_ACTION_CLICK,
 * which does nothing unless a subclass overrides it.
 */
package com.yy.medical.widget.fragment;

import android.view.View;

final class RightActionClickListener implements View.OnClickListener {
    final BaseFragmentActivityEx activity;
    RightActionClickListener(BaseFragmentActivityEx activity) {
        this.activity = activity;
    }
    public final void onClick(View v) {
        activity.onCustomActionbarClick(BaseFragmentActivityEx.ActionbarClick.RIGHT_ACTION_CLICK);
    }
}
