/*
 * Forwards the call button's click to CallDoectorFragment's static handler, together with the
 * fragment this listener was made for.
 */
package com.yy.medical.home.live.channel;

import android.view.View;

final class CallClickListener implements View.OnClickListener {
    final CallDoectorFragment fragment;

    CallClickListener(CallDoectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CallDoectorFragment.handleCallClick(fragment);
    }
}
