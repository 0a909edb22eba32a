package com.yy.medical.widget.input;

import android.view.View;

final class ImChatInputSendClickListener implements View.OnClickListener {
    final ImChatInputFragment fragment;

    ImChatInputSendClickListener(ImChatInputFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The more button: dismisses the input first, which closes any panel, then opens the function
     * panel.
     */
    @Override public final void onClick(View view) {
        fragment.dismissInput();
        fragment.showFunctionPanel();
    }

}
