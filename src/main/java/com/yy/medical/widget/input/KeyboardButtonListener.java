/*
 * Click listener that returns a CommonChatInputFragment to text input, choosing the side button by
 * whether the field is empty.
 */
package com.yy.medical.widget.input;

import android.view.View;

final class KeyboardButtonListener implements View.OnClickListener {
    final CommonChatInputFragment fragment;

    KeyboardButtonListener(CommonChatInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.showTextInput();
    }
}
