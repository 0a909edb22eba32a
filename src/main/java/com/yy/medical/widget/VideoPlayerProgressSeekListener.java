/*
 * Seeks the player when the user drags the progress bar and keeps the controls visible while
 * seeking.
 */
package com.yy.medical.widget;

import android.widget.SeekBar;

final class VideoPlayerProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final YYVideoPlayer player;

    VideoPlayerProgressSeekListener(YYVideoPlayer yyvideoplayer) {
        player = yyvideoplayer;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int val, boolean flag) {
        // flag is the fromUser argument, so progress changes made by code are ignored and only
        // user drags seek.
        if (flag) {
            if (seekbar == null)
                return;

            if (player.player != null) {
                // currentPosition is cleared, then the bar's progress value is passed to setTime
                // as the new time.
                player.currentPosition = 0L;
                player.player.setTime(val);
            }

            // The 8000 ms hide timer restarts even when there is no native player to seek.
            player.handler.removeCallbacks(player.hideControlsRunnable);
            player.handler.postDelayed(player.hideControlsRunnable, 8000L);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {}
}
