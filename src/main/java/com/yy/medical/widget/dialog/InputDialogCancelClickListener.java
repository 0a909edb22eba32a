/*
 * Cancel button of the input dialog. It calls the fragment's cancel, the same method the back key
 * listener calls, so both paths behave alike.
 */
package com.yy.medical.widget.dialog;

import android.view.View;

final class InputDialogCancelClickListener implements View.OnClickListener {
    final com.yy.medical.widget.dialog.Dialogs.InputDialogFragment fragment;

    InputDialogCancelClickListener(com.yy.medical.widget.dialog.Dialogs.InputDialogFragment inputdialogfragment) {
        fragment = inputdialogfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.cancel();
    }
}
