/*
 * Closes the stop-record dialog through DialogUtilEx without stopping the recording or navigating,
 * so the channel state stays as it was.
 */
package com.yy.medical.widget.dialog;

import android.view.View;

import com.yy.medical.util.DialogUtilEx;

final class StopRecordDismissClickListener implements View.OnClickListener {
    final Dialogs.StopRecordDialogFragment fragment;

    StopRecordDismissClickListener(Dialogs.StopRecordDialogFragment stoprecorddialogfragment) {
        fragment = stoprecorddialogfragment;
    }

    @Override
    public final void onClick(View view) {
        DialogUtilEx.INSTANCE().dismiss();
    }
}
