/*
 * Behaves like the progress seek listener. User-driven progress changes seek the native player to
 * the bar's value and restart the controls' hide timer, while changes made by code, and touch
 * start and stop, are ignored.
 */
package com.yy.medical.widget;

import android.widget.SeekBar;

final class VideoPlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final YYVideoPlayer player;
    VideoPlayerSeekBarListener(YYVideoPlayer yyvideoplayer) {
        player = yyvideoplayer;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int val, boolean flag) {
        if (flag) {
            if (seekbar == null)
                return;
            if (player.player != null) {
                // currentPosition is reset to 0 before the seek is issued.
                player.currentPosition = 0L;
                player.player.setTime(val);
            }
            player.handler.removeCallbacks(player.hideControlsRunnable);
            player.handler.postDelayed(player.hideControlsRunnable, 8000L);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {}
}
