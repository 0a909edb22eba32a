/*
 * Dismisses the gift popup when a fling goes mainly downward.
 */
package com.yy.medical.home.live.channel.gift;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingListener extends GestureDetector.SimpleOnGestureListener {
    final GiftPopupWindow popup;

    FlingListener(GiftPopupWindow popupWindow) {
        popup = popupWindow;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Positive velocityY is downward. For example, (vx -300, vy 800) dismisses, while (vx 900,
        // vy 800) does not and leaves the event unconsumed.
        if ((velocityY > 0.0F) && (velocityY > Math.abs(velocityX))) {
            popup.dismiss();
            return true;
        }
        return false;
    }
}
