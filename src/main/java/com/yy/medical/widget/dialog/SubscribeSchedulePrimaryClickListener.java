/*
 * Forwards the primary button click, with the clicked view, to the dialog's okListener. Nothing
 * happens when that listener is null.
 */
package com.yy.medical.widget.dialog;

import android.view.View;

final class SubscribeSchedulePrimaryClickListener implements View.OnClickListener {
    final Dialogs.SubscribeScheduleConfirmDialog dialog;
    SubscribeSchedulePrimaryClickListener(Dialogs.SubscribeScheduleConfirmDialog schedulereminderdialog) {
        dialog = schedulereminderdialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.okListener != null)
            dialog.okListener.onClick(view);
    }
}
