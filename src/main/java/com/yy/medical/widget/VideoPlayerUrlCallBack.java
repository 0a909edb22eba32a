/*
 * The same object is both the lookup callback and the posted task, and url carries the answer from
 * one to the other, so a second answer that arrives before the post runs replaces the first.
 */
package com.yy.medical.widget;

import com.zalsaza.playersdk.manager.PlayerManager;

/**
 * Takes the play URL that the VOD server answered, on the lookup's thread, and loads it into the
 * player on the main thread.
 */
final class VideoPlayerUrlCallBack implements PlayerManager.ICallBack, Runnable {
    final YYVideoPlayer player;
    private String url;

    VideoPlayerUrlCallBack(YYVideoPlayer yyvideoplayer) {
        player = yyvideoplayer;
    }

    @Override
    public final void onRequestComplete(String result) {
        url = result;
        // player.handler decides which thread loadVideo runs on.
        player.handler.post(this);
    }

    @Override
    public final void run() {
        player.loadVideo(url);
    }
}
