/*
 * Closes the medical tip bottom dialog by calling the fragment's own dismiss, unlike the dialogs
 * here that go through DialogUtilEx.
 */
package com.yy.medical.widget.dialog;

import android.view.View;

final class MedicalTipCloseClickListener implements View.OnClickListener {
    final com.yy.medical.widget.dialog.Dialogs.MedicalTipBottomDialogFragment fragment;

    MedicalTipCloseClickListener(com.yy.medical.widget.dialog.Dialogs.MedicalTipBottomDialogFragment medicaltipbottomdialogfragment) {
        fragment = medicaltipbottomdialogfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.dismiss();
    }
}
