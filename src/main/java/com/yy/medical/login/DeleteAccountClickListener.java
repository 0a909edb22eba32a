/*
 * Confirms removal of a saved account: it deletes the account in the login model, drops it from
 * the activity's list, reselects a default account, refreshes the popup adapter and portrait view,
 * then closes the dialog.
 */
package com.yy.medical.login;

import android.view.View;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.util.DialogUtilEx;
import com.yy.sdk.TypeInfo;

final class DeleteAccountClickListener implements android.view.View.OnClickListener {

    DeleteAccountClickListener(LoginActivity loginactivity, int i) {
        activity = loginactivity;
        position = i;
    }

    public final void onClick(View view) {
        // If the list has shrunk since the dialog opened, the bound position can be out of range;
        // then nothing happens, and the dialog stays open.
        if (position < activity.accounts.size()) {
            TypeInfo.AccountInfo accountinfo = (TypeInfo.AccountInfo) activity.accounts.get(position);
            YYAppModel.INSTANCE.loginModel().deleteAccount(accountinfo.name);
            activity.accounts.remove(position);
            activity.selectDefaultAccount();
            activity.accountAdapter.notifyDataSetChanged();
            if (android.os.Build.VERSION.SDK_INT > 11 && activity.portraitView != null) {
                activity.portraitView.refresh();
                activity.portraitView.invalidate();
            }

            DialogUtilEx.INSTANCE().dismiss();
        }
    }

    final LoginActivity activity;
    final int position;
}
