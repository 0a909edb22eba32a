/*
 * Forwards a back-button click to the player's fullScreenListener, and does nothing when no
 * listener is registered.
 */
package com.yy.medical.widget;

import android.view.View;

final class VideoPlayerBackClickListener implements View.OnClickListener {
    final YYVideoPlayer player;
    VideoPlayerBackClickListener(YYVideoPlayer yyvideoplayer) {
        player = yyvideoplayer;
    }

    @Override
    public final void onClick(View view) {
        if (player.fullScreenListener != null)
            player.fullScreenListener.onGoBackClicked();
    }
}
