/*
 * Closes the current dialog through the shared DialogUtilEx instance instead of the fragment
 * itself. The fragment's listener is not notified, so no contact is added.
 */
package com.yy.medical.widget.dialog;

import android.view.View;

import com.yy.medical.util.DialogUtilEx;

final class DialogDismissClickListener implements View.OnClickListener {
    final com.yy.medical.widget.dialog.Dialogs.AddContactDialogFragment fragment;

    DialogDismissClickListener(com.yy.medical.widget.dialog.Dialogs.AddContactDialogFragment addcontactdialogfragment) {
        fragment = addcontactdialogfragment;
    }

    @Override
    public final void onClick(View view) {
        DialogUtilEx.INSTANCE().dismiss();
    }
}
