/*
 * Shows the password clear button only while the login password field holds text, and hides it
 * again once the field is empty.
 */
package com.yy.medical.login;

import android.text.Editable;
import android.view.View;

final class PasswordInputWatcher implements android.text.TextWatcher {

    PasswordInputWatcher(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public final void afterTextChanged(Editable editable) {
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the field does not
        // shift when the button appears.
        if (editable.length() == 0)
            activity.clearPasswordButton.setVisibility(View.INVISIBLE);
        else
            activity.clearPasswordButton.setVisibility(View.VISIBLE);
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j,
            int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j,
            int k) {
    }

    final LoginActivity activity;
}
