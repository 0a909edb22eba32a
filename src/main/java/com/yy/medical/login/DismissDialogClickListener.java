/*
 * Closes the dialog currently held by the shared dialog helper on tap; the stored activity is not
 * used by the click itself.
 */
package com.yy.medical.login;

import android.view.View;

import com.yy.medical.util.DialogUtilEx;

final class DismissDialogClickListener implements android.view.View.OnClickListener {

    DismissDialogClickListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public final void onClick(View view) {
        DialogUtilEx.INSTANCE().dismiss();
    }

    final LoginActivity activity;
}
