/*
 * The confirm button listener of CancelCallDialogFragment. It sends the leave-queue request,
 * resets the parent fragment's call UI, clears its dialog-showing state and closes the dialog.
 */
package com.yy.medical.home.live.channel;

import android.view.View;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.util.DialogUtilEx;

/**
 * Confirms hanging up or leaving the queue: the user leaves the mic queue and the call panel goes
 * back to idle.
 */
final class ConfirmClickListener implements View.OnClickListener {
    final CancelCallDialogFragment dialog;

    ConfirmClickListener(CancelCallDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The leave request is sent first, and only then does the UI return to idle.
        YYAppModel.INSTANCE.channelModel().doDeQ();
        CallDoectorFragment.resetCallUi(dialog.parentFragment);
        CallDoectorFragment.clearDialogShowing(dialog.parentFragment);
        DialogUtilEx.INSTANCE().dismiss();
    }
}
