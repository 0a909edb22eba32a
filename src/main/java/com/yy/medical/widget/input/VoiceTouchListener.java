/*
 * Hold-to-talk touch handler for CommonChatInputFragment's record button. A press shows the record
 * dialog, whose resume starts recording. Moves update the dialog's cancel hint by whether the
 * finger is above the cancel line. Release or a system cancel restores the button and then stops
 * or cancels the recording.
 */
package com.yy.medical.widget.input;

import android.view.MotionEvent;
import android.view.View;

import com.yy.medical.R;

final class VoiceTouchListener implements View.OnTouchListener {
    final CommonChatInputFragment fragment;

    VoiceTouchListener(CommonChatInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Recomputed for every event, so the hint follows the finger in both directions.
        boolean cancelPending = false;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            fragment.recordButton.setText(R.string.release_to_end);
            fragment.recordButton.setTextColor(fragment.getResources().getColor(R.color.white));
            fragment.recordButton.setBackgroundResource(R.drawable.bg_record_pressed);
            // The dialog is created once per fragment and shown only if it isn't already attached.
            if (fragment.voiceRecordFragment == null) {
                fragment.voiceRecordFragment = new VoiceRecordFragment();
            }
            if (!fragment.voiceRecordFragment.isAdded()) {
                fragment.voiceRecordFragment.showIn(fragment.getChildFragmentManager());
            }
            break;
        case MotionEvent.ACTION_MOVE:
            cancelPending = false;
            // getY is relative to the button's top, and the line sits a quarter screen height
            // above it. With screenHeight 1920, the line is 1920 / -4 = -480, so a y below -480
            // means cancel.
            if (event.getY() < fragment.screenHeight / -4) {
                cancelPending = true;
            }
            if (fragment.voiceRecordFragment != null) {
                fragment.voiceRecordFragment.setCancelPending(cancelPending);
            }
            break;
        // Release above the line, or a gesture the system cancels, cancels the recording. Release
        // anywhere else stops it. Both restore the idle button look.
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:

            if (event.getActionMasked() == MotionEvent.ACTION_CANCEL || event.getY() < fragment.screenHeight / -4) {
                fragment.recordButton.setText(R.string.press_to_record_voice);
                fragment.recordButton.setTextColor(fragment.getResources().getColor(R.color.orange_text));
                fragment.recordButton.setBackgroundResource(R.drawable.bg_record_normal);
                if (fragment.voiceRecordFragment != null && fragment.voiceRecordFragment.isAdded()) {
                    fragment.voiceRecordFragment.cancelRecording();
                }
            } else {
                fragment.recordButton.setText(R.string.press_to_record_voice);
                fragment.recordButton.setTextColor(fragment.getResources().getColor(R.color.orange_text));
                fragment.recordButton.setBackgroundResource(R.drawable.bg_record_normal);
                if (fragment.voiceRecordFragment != null && fragment.voiceRecordFragment.isAdded()) {
                    fragment.voiceRecordFragment.stopRecording();
                }
            }
            break;
        default:
            break;
        }

        // Returning true for every event keeps the whole gesture, including its moves and release,
        // on this button.
        return true;
    }
}
