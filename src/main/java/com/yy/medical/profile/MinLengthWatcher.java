/*
 * Text watcher that keeps an enter button's enabled state in step with the input's trimmed length
 * after every edit.
 */
package com.yy.medical.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Enables the enter button only while the input, trimmed, holds at least minLength characters,
 * so text made only of spaces cannot be entered.
 */
final class MinLengthWatcher implements TextWatcher {
    final View enterView;
    final EditText inputView;
    /**
     * With 2, "  a " trims to "a" of length 1 and disables the button, " ab" trims to "ab" and
     * enables it; 0 enables even empty input.
     */
    final int minLength;

    MinLengthWatcher(View enterView, EditText inputView, int minLength) {
        this.enterView = enterView;
        this.inputView = inputView;
        this.minLength = minLength;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Reads the input view rather than the Editable passed in, and runs only after a change,
        // so the button keeps its initial state until the first edit.
        enterView.setEnabled(inputView.getText().toString().trim().length() >= minLength);
    }
}
