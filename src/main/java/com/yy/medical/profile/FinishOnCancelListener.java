/*
 * Closes the SuggestActivity whenever the dialog this listener is attached to reports a cancel, so
 * cancelling that dialog also leaves the screen.
 */
package com.yy.medical.profile;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final SuggestActivity activity;

    FinishOnCancelListener(SuggestActivity suggestActivity) {
        this.activity = suggestActivity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
