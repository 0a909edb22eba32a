package com.yy.medical.widget;

import android.view.View;

/**
 * Each click calls YYVideoPlayer.access$7300 on the player, with no checks.
 */
final class VideoPlayerActionClickListener implements View.OnClickListener {
    final YYVideoPlayer player;
    VideoPlayerActionClickListener(YYVideoPlayer yyvideoplayer) {
        player = yyvideoplayer;
    }

    @Override
    public final void onClick(View view) {
        YYVideoPlayer.access$7300(player);
    }
}
