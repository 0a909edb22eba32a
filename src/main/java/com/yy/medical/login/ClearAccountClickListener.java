/*
 * Empties the login account field on tap, which fires any text watchers attached to that field.
 */
package com.yy.medical.login;

import android.view.View;

final class ClearAccountClickListener implements android.view.View.OnClickListener {

    ClearAccountClickListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public final void onClick(View view) {
        activity.accountEdit.setText("");
    }

    final LoginActivity activity;
}
