/*
 * Forwards a tap on the send-gift control to the popup's send listener, and does nothing when none
 * was given.
 */
package com.yy.medical.home.live.channel.gift;

import android.view.View;

final class SendClickListener2 implements View.OnClickListener {
    final GiftPopupWindow popup;

    SendClickListener2(GiftPopupWindow popupWindow) {
        popup = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        if (popup.sendListener != null) {
            popup.sendListener.onSendClicked();
        }
    }
}
