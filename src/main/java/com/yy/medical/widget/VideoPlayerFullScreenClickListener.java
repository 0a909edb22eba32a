/*
 * Forwards a full-screen button click to the player's fullScreenListener. The click is dropped
 * when that listener is null.
 */
package com.yy.medical.widget;

import android.view.View;

final class VideoPlayerFullScreenClickListener implements View.OnClickListener {
    final YYVideoPlayer player;

    VideoPlayerFullScreenClickListener(YYVideoPlayer yyvideoplayer) {
        player = yyvideoplayer;
    }
    @Override
    public final void onClick(View view) {
        if (player.fullScreenListener != null)
            player.fullScreenListener.onFullScreenClicked();
    }
}
