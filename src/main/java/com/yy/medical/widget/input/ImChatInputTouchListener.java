/*
 * Drives voice recording from a press-and-hold gesture. Pressing starts a recording and lifting
 * stops it. Lifting after dragging more than a quarter of the screen height above the view cancels
 * it instead. While the finger moves, the record fragment, if present, is told whether a cancel is
 * pending.
 */
package com.yy.medical.widget.input;

import android.view.MotionEvent;
import android.view.View;

final class ImChatInputTouchListener implements View.OnTouchListener {
    final ImChatInputFragment fragment;

    ImChatInputTouchListener(ImChatInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                fragment.startVoiceRecord();
                break;
            case MotionEvent.ACTION_UP:
                // Y is relative to the touched view, so with a screenHeight of 1920 a release at y
                // below -480 cancels instead of stopping normally.
                if (event.getY() < -fragment.screenHeight / 4) {
                    fragment.cancelVoiceRecord();
                } else {
                    fragment.stopVoiceRecord();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                fragment.cancelVoiceRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                final boolean cancel = event.getY() < -fragment.screenHeight / 4;
                if (fragment.voiceRecordFragment != null) fragment.voiceRecordFragment.setCancelPending(cancel);
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

}
