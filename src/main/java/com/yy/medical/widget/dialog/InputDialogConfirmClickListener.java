/*
 * Confirm button of the input dialog. All handling is left to the fragment's confirm method, with
 * no checks made in this listener.
 */
package com.yy.medical.widget.dialog;

import android.view.View;

final class InputDialogConfirmClickListener implements View.OnClickListener {
    final com.yy.medical.widget.dialog.Dialogs.InputDialogFragment fragment;

    InputDialogConfirmClickListener(com.yy.medical.widget.dialog.Dialogs.InputDialogFragment inputdialogfragment) {
        fragment = inputdialogfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.confirm();
    }
}
