package com.yy.medical.widget;

import android.view.View;

/**
 * Each click opens the player's share dialog, with no checks.
 */
final class VideoPlayerActionClickListener implements View.OnClickListener {
    final YYVideoPlayer player;
    VideoPlayerActionClickListener(YYVideoPlayer yyvideoplayer) {
        player = yyvideoplayer;
    }

    @Override
    public final void onClick(View view) {
        player.showShareDialog();
    }
}
