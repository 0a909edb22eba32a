/*
 * Forwards every touch on the talk view, together with the view and the event, to
 * CallDoectorFragment's static handler.
 */
package com.yy.medical.home.live.channel;

import android.view.MotionEvent;
import android.view.View;

final class TalkTouchListener implements View.OnTouchListener {
    final CallDoectorFragment fragment;

    TalkTouchListener(CallDoectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        CallDoectorFragment.handleTalkTouch(fragment, v, event);
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
