/*
 * Reacts to every edit of the login account field. It toggles the clear button, then either
 * refreshes the portrait view and looks the trimmed name up among saved accounts, or, without a
 * portrait view, fills the form by name. A case-insensitive match loads that account's stored
 * password and puts a fixed mask in the password field.
 */
package com.yy.medical.login;

import android.text.Editable;

import android.view.View;
import com.yy.sdk.TypeInfo;

import java.util.Iterator;

final class AccountNameWatcher implements android.text.TextWatcher {

    AccountNameWatcher(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public final void afterTextChanged(Editable editable) {
        LoginActivity.resetInputState();
        boolean flag1;
        TypeInfo.AccountInfo accountinfo1;
        Iterator iterator;
        if (editable.length() == 0) {
            activity.clearAccountButton.setVisibility(View.INVISIBLE);
        } else {
            activity.clearAccountButton.setVisibility(View.VISIBLE);
        }
        String accountName = activity.accountEdit.getText().toString().trim();
        // With no portrait view the method returns early, so the password reset below never runs
        // on that path.
        if (activity.portraitView != null) {
            activity.portraitView.updateAccount(accountName, true);
            flag1 = true;
            for (iterator = activity.accounts.iterator(); iterator.hasNext();) {
                accountinfo1 = (TypeInfo.AccountInfo) iterator.next();
                if (accountinfo1.name.equalsIgnoreCase(accountName)) {
                    activity.savedPassword = accountinfo1.password;
                    activity.passwordEdit.setText("##########");
                    flag1 = false;
                    break;
                }
            }

        } else {
            if (activity.portraitImageView != null)
                LoginActivity.fillAccountByName(activity, accountName);
            return;
        }
        // Reached only when no saved name matched, so a stored password never stays under a
        // different name; the identify-code row is hidden as well.
        if (flag1) {
            activity.savedPassword = "";
            activity.passwordEdit.setText("");
            activity.identifyCodeLayout.setVisibility(View.GONE);
        }
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j,
            int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j,
            int k) {
    }

    final LoginActivity activity;
}
