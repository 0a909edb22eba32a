/*
 * Flips the drop arrow to point up, then opens the saved-account list; the popup dismiss listener
 * turns it back down.
 */
package com.yy.medical.login;

import android.view.View;

final class ShowAccountListClickListener implements android.view.View.OnClickListener {

    ShowAccountListClickListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public final void onClick(View view) {
        activity.accountDropView.setImageResource(com.yy.medical.R.drawable.arrow_up);
        LoginActivity.showAccountList(activity);
    }

    final LoginActivity activity;
}
