package com.yy.medical.widget.input;

import android.view.View;

final class ImChatInputSendClickListener implements View.OnClickListener {
    final ImChatInputFragment fragment;

    ImChatInputSendClickListener(ImChatInputFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Dismisses the input first, then hides the soft keyboard.
     */
    @Override public final void onClick(View view) {
        fragment.dismissInput();
        fragment.hideIme();
    }

}
