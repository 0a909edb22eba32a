/*
 * Turns touches on the video surface into two gestures: a tap toggles the controls or playback,
 * and a vertical drag changes the media volume. gestureDelta holds the y of the last volume step,
 * and moved marks that a drag happened so that lifting the finger is not treated as a tap. Every
 * event is consumed.
 */
package com.yy.medical.widget;

import android.view.MotionEvent;
import android.view.View;

final class VideoPlayerTouchListener implements View.OnTouchListener {
    boolean moved;
    final YYVideoPlayer player;

    VideoPlayerTouchListener(YYVideoPlayer yyvideoplayer) {
        player = yyvideoplayer;
        moved = false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
        default:
            return true;

        // Action 0 is ACTION_DOWN: it records the starting y and clears moved.
        case 0: // '\0'
            player.gestureDelta = motionevent.getY();
            moved = false;
            return true;

        // Action 1 is ACTION_UP. A finger lift that ends a volume drag does nothing more.
        case 1: // '\001'
            if (moved)
                return true;
            if (player.controlsVisible) {
                if (player.state == YYVideoPlayer.PlayerState.STATE_PLAYING)
                    player.pause();
                if (player.state == YYVideoPlayer.PlayerState.STATE_PAUSE)
                    player.play();
            } else {
                // A tap on hidden controls only shows them. The hide timer below then restarts in
                // both cases.
                player.showControls(true);
            }
            player.handler.removeCallbacks(player.hideControlsRunnable);
            player.handler.postDelayed(player.hideControlsRunnable, 8000L);
            return true;

        // Action 2 is ACTION_MOVE. Each 20-pixel step changes the volume by one unit and moves the
        // reference point. For example, dragging up from y 300 to 278 raises the volume once and
        // sets gestureDelta to 278.
        case 2: // '\002'
            float gestureY = motionevent.getY();
            if (gestureY - player.gestureDelta <= -20F) {
                // Stream 3 is STREAM_MUSIC, direction 1 raises and -1 lowers, and flag 1 shows the
                // system volume UI.
                player.audioManager.adjustStreamVolume(3, 1, 1);
                player.gestureDelta = gestureY;
                moved = true;
            }
            if (gestureY - player.gestureDelta >= 20F) {
                player.audioManager.adjustStreamVolume(3, -1, 1);
                player.gestureDelta = gestureY;
                moved = true;
            }
            return true;
        }
    }
}
