/*
 * Closes the current dialog through the shared DialogUtilEx instance. The fragment passed in is
 * stored, but this click does not call into it.
 */
package com.yy.medical.widget.dialog;

import android.view.View;

import com.yy.medical.util.DialogUtilEx;

final class YYDialogDismissClickListener implements View.OnClickListener {
    final com.yy.medical.widget.dialog.Dialogs.YYDialogFragment fragment;

    YYDialogDismissClickListener(com.yy.medical.widget.dialog.Dialogs.YYDialogFragment yydialogfragment) {
        fragment = yydialogfragment;
    }

    @Override
    public final void onClick(View view) {
        DialogUtilEx.INSTANCE().dismiss();
    }
}
