/*
 * Opens the remove-account dialog for the row position captured when the adapter bound the row,
 * reaching the login activity through the adapter.
 */
package com.yy.medical.login;

import android.view.View;

final class RemoveAccountClickListener implements android.view.View.OnClickListener {

    RemoveAccountClickListener(AccountListAdapter accountlistadapter, int i) {
        adapter = accountlistadapter;
        position = i;
    }

    public final void onClick(View view) {
        LoginActivity.showRemoveAccountDialog(adapter.activity, position);
    }

    final AccountListAdapter adapter;
    final int position;
}
