/*
 * Switches the input fragment's button switcher as the text changes: any typed text shows child 2
 * and an empty field shows child 0.
 */
package com.yy.medical.widget.input;

import android.text.Editable;
import android.text.TextWatcher;

final class ImChatInputTextWatcher implements TextWatcher {
    final ImChatInputFragment fragment;

    ImChatInputTextWatcher(ImChatInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only the finished content matters here, so the two earlier callbacks do nothing.
     */
    @Override public final void afterTextChanged(Editable editable) {
        // check empty
        if (editable.length() > 0) {
            fragment.buttonSwitcher.setDisplayedChild(2);
        } else {
            fragment.buttonSwitcher.setDisplayedChild(0);
        }
    }
}
