/*
 * Feeds touches intercepted on the gift panel into the popup's gesture detector and returns
 * whether it consumed them, so a fling can dismiss the popup.
 */
package com.yy.medical.home.live.channel.gift;

import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {
    final GiftPopupWindow popup;

    GestureTouchListener(GiftPopupWindow popupWindow) {
        popup = popupWindow;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return popup.gestureDetector.onTouchEvent(event);
    }
}
