/*
 * Hides the amount list, if it has been built, whenever the gift pager is touched.
 */
package com.yy.medical.home.live.channel.gift;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener implements View.OnTouchListener {
    final GiftPopupWindow popup;

    OutsideTouchListener(GiftPopupWindow popupWindow) {
        popup = popupWindow;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (popup.amountList != null)
            popup.amountList.setVisibility(View.GONE);
        // Returning false lets the pager still handle the touch, so swiping between pages keeps
        // working.
        return false;
    }
}
