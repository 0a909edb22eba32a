package com.yy.medical.widget.input;

import android.view.View;

final class ImChatInputClearClickListener implements View.OnClickListener {
    final ImChatInputFragment fragment;

    ImChatInputClearClickListener(ImChatInputFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Dismisses the input, then has the fragment check whether the input closed.
     */
    @Override public final void onClick(View view) {
        fragment.dismissInput();
        fragment.checkInputClosed();
    }

}
