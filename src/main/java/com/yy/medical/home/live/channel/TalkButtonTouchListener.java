/*
 * Push-to-talk touch handler: pressing the button switches its label to the pressed text and
 * requests the mic for the fragment. Lifting or a cancelled gesture restores the label and closes
 * the mic.
 */
package com.yy.medical.home.live.channel;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.yy.medical.R;

final class TalkButtonTouchListener implements View.OnTouchListener {
    final ChannelChatInputFragment fragment;

    TalkButtonTouchListener(ChannelChatInputFragment frag) {
        fragment = frag;
    }
    
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Button btn = (Button) view;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            btn.setText(R.string.btn_talk_down_text);
            ChannelChatInputFragment.requestOpenMic(fragment);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            btn.setText(R.string.btn_talk_up_text);
            ChannelChatInputFragment.closeMic();
        }

        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false;
    }
}
