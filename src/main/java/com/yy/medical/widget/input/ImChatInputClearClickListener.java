package com.yy.medical.widget.input;

import android.view.View;

final class ImChatInputClearClickListener implements View.OnClickListener {
    final ImChatInputFragment fragment;

    ImChatInputClearClickListener(ImChatInputFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The speak button: dismisses the input, then shows the record button in place of the text.
     */
    @Override public final void onClick(View view) {
        fragment.dismissInput();
        fragment.showVoiceInput();
    }

}
