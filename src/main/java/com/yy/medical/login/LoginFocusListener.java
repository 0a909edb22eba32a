/*
 * Clears the login screen's input state through a static helper whenever the attached view gains
 * or loses focus.
 */
package com.yy.medical.login;

import android.view.View;

final class LoginFocusListener implements View.OnFocusChangeListener {

    LoginFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean bFocus) {
        LoginActivity.resetInputState();
    }

    final LoginActivity activity;


}
