/*
 * Resumes playback, then seeks the native player to bufferedTime. play runs even when that player
 * is null, in which case no seek happens.
 */
package com.yy.medical.widget;

import android.view.View;

final class VideoPlayerSeekResetClickListener implements View.OnClickListener {
    final YYVideoPlayer player;
    VideoPlayerSeekResetClickListener(YYVideoPlayer yyvideoplayer) {
        player = yyvideoplayer;
    }

    @Override
    public final void onClick(View view) {
        player.play();
        if (player.player != null)
            player.player.setTime(player.bufferedTime);
    }
}
