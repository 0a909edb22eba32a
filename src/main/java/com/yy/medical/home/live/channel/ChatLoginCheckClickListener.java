/*
 * Click handler that runs LoginUtil's login check against the chat input fragment's hosting
 * activity on every click of its view.
 */
package com.yy.medical.home.live.channel;

import android.view.View;

import com.yy.medical.util.LoginUtil;

final class ChatLoginCheckClickListener implements View.OnClickListener {
    final ChannelChatInputFragment fragment;

    ChatLoginCheckClickListener(ChannelChatInputFragment frag) {
        fragment = frag;
    }
    
    @Override
    public final void onClick(View v) {
        LoginUtil.checkLogin(fragment.getActivity());
    }

}
