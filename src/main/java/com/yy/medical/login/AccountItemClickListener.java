/*
 * Handles a tap on a saved-account row: the tapped index is read straight from the login
 * activity's accounts list, and a non-null entry fills the login form and closes the account
 * popup.
 */
package com.yy.medical.login;

import android.view.View;
import android.widget.AdapterView;

import com.yy.sdk.TypeInfo;

final class AccountItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    AccountItemClickListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i,
            long l) {
        TypeInfo.AccountInfo accountinfo = (TypeInfo.AccountInfo) activity.accounts.get(i);
        if (accountinfo != null) {
            activity.fillAccount(accountinfo);
            activity.accountPopup.dismiss();
        }
    }

    final LoginActivity activity;
}
