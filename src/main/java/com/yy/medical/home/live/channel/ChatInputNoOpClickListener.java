/*
 * Click handler that keeps a reference to the chat input fragment but does nothing when its view
 * is clicked.
 */
package com.yy.medical.home.live.channel;

import android.view.View;

final class ChatInputNoOpClickListener implements View.OnClickListener {
    final ChannelChatInputFragment fragment;

    ChatInputNoOpClickListener(ChannelChatInputFragment frag) {
        fragment = frag;
    }

    @Override
    public final void onClick(View v) {
        // empty
    }
}
