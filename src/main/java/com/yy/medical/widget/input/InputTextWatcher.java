/*
 * Text watcher for CommonChatInputFragment that shows child 2 of the button switcher after every
 * edit, including one that leaves the field empty. Only showTextInput picks child 0 for empty
 * text.
 */
package com.yy.medical.widget.input;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher {
    final CommonChatInputFragment fragment;

    InputTextWatcher(CommonChatInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        fragment.buttonSwitcher.setDisplayedChild(2);
    }
}
