package eu.inmite.android.lib.dialogs;

import android.view.View;

final class f implements View.OnClickListener {

    final SimpleDialogFragment a;

    f(SimpleDialogFragment fragment) {
        this.a = fragment;
    }

    @Override
    public void onClick(View view) {
        final ISimpleDialogListener dialogButtonListener = a.getDialogListener();
        if (dialogButtonListener != null) {
            // The fragment's field requestCode is passed as the request code.
            dialogButtonListener.onNegativeButtonClicked(a.requestCode);
        }
        // Dismisses even without a listener, tolerating calls after state was saved.
        a.dismissAllowingStateLoss();
    }
}
