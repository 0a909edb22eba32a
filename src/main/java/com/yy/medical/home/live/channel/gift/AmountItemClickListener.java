/*
 * Applies a tapped row of the amount list. The adapter maps the position to an amount, which
 * becomes the current amount; then the list hides and the amount label refreshes from the adapter.
 */
package com.yy.medical.home.live.channel.gift;

import android.view.View;
import android.widget.AdapterView;

final class AmountItemClickListener implements AdapterView.OnItemClickListener {
    final GiftPopupWindow popup;

    AmountItemClickListener(GiftPopupWindow popupWindow) {
        popup = popupWindow;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Integer amount = popup.amountAdapter.getAmountValue(position);
        // A row with no amount value is ignored, and the list stays open.
        if (amount != null) {
            popup.amountAdapter.setCurrentAmount(amount.intValue());
            popup.amountList.setVisibility(View.GONE);
            popup.updateAmountText();
        }
    }
}
