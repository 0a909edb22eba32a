package eu.inmite.android.lib.dialogs;

import android.view.View;

final class e implements View.OnClickListener {

    final SimpleDialogFragment a;

    e(SimpleDialogFragment fragment) {
        this.a = fragment;
    }

    @Override
    public void onClick(View view) {
        final ISimpleDialogListener dialogButtonListener = a.getDialogListener();
        if (dialogButtonListener != null) {
            // The fragment's field requestCode is passed as the request code.
            dialogButtonListener.onPositiveButtonClicked(a.requestCode);
        }
        // Dismisses even without a listener, tolerating calls after state was saved.
        a.dismissAllowingStateLoss();
    }
}
