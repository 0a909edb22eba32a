/*
 * Callback from the gift amount panel that keeps the fragment's giftAmountShown flag and the
 * global ResizeRelativeLayout mode in step with the amount input. Showing the container sets the
 * flag and the gift-amount mode. Choosing an amount or hiding the IME clears the flag, hides the
 * input and restores mode OTHER, and a chosen amount also goes to the gift controller.
 */
package com.yy.medical.home.live.channel;

import com.yy.medical.home.live.channel.gift.GiftAmountPanel;
import com.yy.medical.widget.ResizeRelativeLayout;

final class GiftAmountInputListener implements GiftAmountPanel.AmountCallback {
    final ChannelChatInputFragment fragment;

    GiftAmountInputListener(ChannelChatInputFragment frag) {
        fragment = frag;
    }

    @Override
    public final String onSetGiftAmount(String amountIndex) {
        fragment.giftAmountShown = false;
        fragment.giftController.showAmountInput(false);
        fragment.giftController.setGiftAmount(amountIndex);
        ResizeRelativeLayout.currentMode = ResizeRelativeLayout.ResizeMode.OTHER;
        return null;
    }

    @Override
    public final void onInputContainershow() {
        fragment.giftAmountShown = true;
        ResizeRelativeLayout.currentMode = ResizeRelativeLayout.ResizeMode.ON_INPUT_GIFT_AMOUNT;
    }

    @Override
    public final void onImeHide() {
        fragment.giftAmountShown = false;
        fragment.giftController.showAmountInput(false);
        ResizeRelativeLayout.currentMode = ResizeRelativeLayout.ResizeMode.OTHER;
    }

}
