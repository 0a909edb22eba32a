/*
 * Runnable posted by ChatInputFragment.showEmoticon to reopen the soft keyboard on the chat field
 * 200 ms after the emoticon panel closes.
 */
package com.yy.medical.widget.input;

import com.yy.a.appmodel.util.ImeUtil;

final class ShowImeRunnable implements Runnable {
    final ChatInputFragment fragment;

    ShowImeRunnable(ChatInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ImeUtil.showIME(fragment.getActivity(), fragment.inputEdit);
    }
}
