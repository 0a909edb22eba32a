/*
 * Reacts to a gift being chosen in the pager. It makes the amount control clickable, enables the
 * amount label and refreshes its number from the amount adapter.
 */
package com.yy.medical.home.live.channel.gift;

import com.yy.a.appmodel.ent.ChannelGiftProtos;
import com.yy.medical.R;

final class GiftSelectedListener implements GiftPagerAdapter.OnGiftSelectedListener {
    final GiftPopupWindow popup;

    GiftSelectedListener(GiftPopupWindow popupWindow) {
        popup = popupWindow;
    }

    @Override
    public final void onGiftSelected(ChannelGiftProtos.GiftPropsItem item) {
        popup.findView(R.id.fl_amount).setClickable(true);
        popup.amountText.setEnabled(true);
        popup.updateAmountText();
    }
}
