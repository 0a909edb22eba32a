/*
 * Starts registration on tap by calling the register activity's register method, with no checks of
 * its own.
 */
package com.yy.medical.login;

import android.view.View;

final class RegisterSubmitClickListener implements android.view.View.OnClickListener {

    RegisterSubmitClickListener(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    public final void onClick(View view) {
        activity.register();
    }

    final RegisterActivity activity;
}
