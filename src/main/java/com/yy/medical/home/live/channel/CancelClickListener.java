/*
 * The cancel button listener of CancelCallDialogFragment. It clears the parent fragment's
 * dialog-showing state and then closes the shown dialog through DialogUtilEx.
 */
package com.yy.medical.home.live.channel;

import android.view.View;

import com.yy.medical.util.DialogUtilEx;

/** Keeps the call: the dialog closes and may be asked for again. */
final class CancelClickListener implements View.OnClickListener {
    final CancelCallDialogFragment dialog;

    CancelClickListener(CancelCallDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CallDoectorFragment.clearDialogShowing(dialog.parentFragment);
        DialogUtilEx.INSTANCE().dismiss();
    }
}
