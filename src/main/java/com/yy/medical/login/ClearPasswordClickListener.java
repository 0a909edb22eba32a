/*
 * Empties the login password field on tap, which fires any text watchers attached to that field.
 */
package com.yy.medical.login;

import android.view.View;

final class ClearPasswordClickListener implements android.view.View.OnClickListener {

    ClearPasswordClickListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public final void onClick(View view) {
        activity.passwordEdit.setText("");
    }

    final LoginActivity activity;
}
