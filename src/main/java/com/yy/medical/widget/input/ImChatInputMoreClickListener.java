package com.yy.medical.widget.input;

import android.view.View;

final class ImChatInputMoreClickListener implements View.OnClickListener {
    final ImChatInputFragment fragment;

    ImChatInputMoreClickListener(ImChatInputFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The keyboard button: back from voice to the text field, without showing the keyboard itself.
     */
    @Override public final void onClick(View view) {
        fragment.showTextInput();
    }
}
