/*
 * Toggles playback: a player in STATE_PLAYING is paused, and any other state calls play.
 */
package com.yy.medical.widget;

import android.view.View;

final class VideoPlayerPlayPauseClickListener implements View.OnClickListener {
    final YYVideoPlayer player;
    VideoPlayerPlayPauseClickListener(YYVideoPlayer yyvideoplayer) {
        player = yyvideoplayer;
    }

    @Override
    public final void onClick(View view) {
        // Removing the pending hide before posting it again restarts the 8000 ms countdown, so the
        // controls stay up for eight seconds after the last tap.
        player.handler.removeCallbacks(player.hideControlsRunnable);
        player.handler.postDelayed(player.hideControlsRunnable, 8000L);
        if (player.state == YYVideoPlayer.PlayerState.STATE_PLAYING)
            player.pause();
        else
            player.play();
    }
}
