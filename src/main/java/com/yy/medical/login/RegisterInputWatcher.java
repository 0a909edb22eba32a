/*
 * Asks the register activity to refresh its input views after each edit of a watched field, so the
 * screen's state follows every keystroke, deletion or paste.
 */
package com.yy.medical.login;

import android.text.Editable;

final class RegisterInputWatcher implements android.text.TextWatcher {

    RegisterInputWatcher(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    public final void afterTextChanged(Editable editable) {
        activity.updateInputView();
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j,
            int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j,
            int k) {
    }

    final RegisterActivity activity;
}
