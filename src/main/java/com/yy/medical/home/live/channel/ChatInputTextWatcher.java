/*
 * Text watcher for the chat input that ignores the before and during change callbacks and, after
 * every edit, passes its fragment and the edited text to the fragment's static refreshInputState
 * so the input state follows the current text.
 */
package com.yy.medical.home.live.channel;

import android.text.Editable;
import android.text.TextWatcher;

final class ChatInputTextWatcher implements TextWatcher {
    final ChannelChatInputFragment fragment;

    ChatInputTextWatcher(ChannelChatInputFragment frag) {
        fragment = frag;
    }
    
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void afterTextChanged(Editable s) {
        ChannelChatInputFragment.refreshInputState(fragment, s);
    }
}
