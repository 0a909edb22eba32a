/*
 * Second dismiss control for the medical tip bottom dialog. It behaves like the close listener,
 * calling the fragment's dismiss directly.
 */
package com.yy.medical.widget.dialog;

import android.view.View;

final class MedicalTipDismissClickListener implements View.OnClickListener {
    final com.yy.medical.widget.dialog.Dialogs.MedicalTipBottomDialogFragment fragment;

    MedicalTipDismissClickListener(com.yy.medical.widget.dialog.Dialogs.MedicalTipBottomDialogFragment medicaltipbottomdialogfragment) {
        fragment = medicaltipbottomdialogfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.dismiss();
    }
}
