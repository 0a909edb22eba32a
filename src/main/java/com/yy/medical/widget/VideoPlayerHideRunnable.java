/*
 * When run, hides the player's controls, skipping the call when getSherlockActivity returns null.
 */
package com.yy.medical.widget;

final class VideoPlayerHideRunnable implements Runnable {
    final YYVideoPlayer player;
    VideoPlayerHideRunnable(YYVideoPlayer yyvideoplayer) {
        player = yyvideoplayer;
    }

    @Override
    public final void run() {
        if (player.getSherlockActivity() != null)
            player.showControls(false);
    }
}
