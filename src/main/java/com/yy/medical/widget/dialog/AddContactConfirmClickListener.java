/*
 * Confirms the add-contact dialog. The EditText content is passed as a string to the fragment's
 * listener, if one is set, and the dialog is then dismissed through DialogUtilEx whether or not a
 * listener exists.
 */
package com.yy.medical.widget.dialog;

import android.view.View;
import android.widget.EditText;

import com.yy.medical.util.DialogUtilEx;

final class AddContactConfirmClickListener implements View.OnClickListener {
    final com.yy.medical.widget.dialog.Dialogs.AddContactDialogFragment fragment;
    final EditText text;

    AddContactConfirmClickListener(
            com.yy.medical.widget.dialog.Dialogs.AddContactDialogFragment addcontactdialogfragment, 
                    EditText edittext) {
        fragment = addcontactdialogfragment;
        text = edittext;
    }

    @Override
    public final void onClick(View view) {
        String s = text.getText().toString();
        if (fragment.listener != null)
            fragment.listener.onAddContact(s);
        DialogUtilEx.INSTANCE().dismiss();
    }
}
