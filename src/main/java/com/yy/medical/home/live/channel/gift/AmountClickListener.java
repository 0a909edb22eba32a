/*
 * Toggles the gift popup's amount list on each tap of the amount control. The first tap builds and
 * shows the list, and later taps switch it between visible and gone.
 */
package com.yy.medical.home.live.channel.gift;

import android.view.View;

final class AmountClickListener implements View.OnClickListener {
    final GiftPopupWindow popup;

    AmountClickListener(GiftPopupWindow popupWindow) {
        popup = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        if (popup.amountList == null) {
            popup.initAmountList();
        } else if (popup.amountList.getVisibility() == View.VISIBLE) {
            popup.amountList.setVisibility(View.GONE);
        } else {
            popup.amountList.setVisibility(View.VISIBLE);
        }
    }
}
