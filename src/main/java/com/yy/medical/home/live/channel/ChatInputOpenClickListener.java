/*
 * Click handler that tells the chat input fragment's gift controller to show the gift amount input
 * on each click.
 */
package com.yy.medical.home.live.channel;

import android.view.View;

final class ChatInputOpenClickListener implements View.OnClickListener {
    final ChannelChatInputFragment fragment;

    ChatInputOpenClickListener(ChannelChatInputFragment frag) {
        fragment = frag;
    }
    
    @Override
    public final void onClick(View v) {
        fragment.giftController.showAmountInput(true);
    }
}
