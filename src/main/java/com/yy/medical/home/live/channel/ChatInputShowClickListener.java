/*
 * Click handler with the same effect as the open listener: each click makes the fragment's gift
 * controller show the amount input.
 */
package com.yy.medical.home.live.channel;

import android.view.View;

final class ChatInputShowClickListener implements View.OnClickListener {
    final ChannelChatInputFragment fragment;

    ChatInputShowClickListener(ChannelChatInputFragment frag) {
        fragment = frag;
    }

    @Override
    public final void onClick(View v) {
        fragment.giftController.showAmountInput(true);
    }
}
