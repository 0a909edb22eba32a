/*
 * Dismisses the gift popup on any touch of the view it is attached to, and consumes the event so
 * nothing beneath it sees the touch.
 */
package com.yy.medical.home.live.channel.gift;

import android.view.MotionEvent;
import android.view.View;

final class ClickToDismissListener implements View.OnTouchListener {
    final GiftPopupWindow popup;

    ClickToDismissListener(GiftPopupWindow popupWindow) {
        popup = popupWindow;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        popup.dismiss();
        return true;
    }
}
