/*
 * Forwards the secondary button click to the dialog's cancelListener3, passing the clicked view. A
 * null listener makes the click a no-op.
 */
package com.yy.medical.widget.dialog;

import android.view.View;

final class SubscribeScheduleSecondaryClickListener implements View.OnClickListener {
    final Dialogs.SubscribeScheduleConfirmDialog dialog;

    SubscribeScheduleSecondaryClickListener(Dialogs.SubscribeScheduleConfirmDialog schedulereminderdialog) {
        dialog = schedulereminderdialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.cancelListener3 != null)
            dialog.cancelListener3.onClick(view);
    }
}
