/*
 * Refreshes the record fragment's shown duration, then reposts itself on that fragment's handler
 * every 1000 ms until it is removed.
 */
package com.yy.medical.widget.input;

final class VoiceRecordTimerTask implements Runnable {
    final VoiceRecordFragment fragment;

    VoiceRecordTimerTask(VoiceRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void run() {
        fragment.updateDuration();
        fragment.handler.postDelayed(this, 1000);
    }
}
