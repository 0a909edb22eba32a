package eu.inmite.android.lib.dialogs;

import android.view.View;

final class f implements View.OnClickListener {

    final SimpleDialogFragment a;

    f(SimpleDialogFragment fragment) {
        this.a = fragment;
    }

    @Override
    public void onClick(View view) {
        final ISimpleDialogListener dialogButtonListener = a.a();
        if (dialogButtonListener != null) {
            // The fragment's field e is passed as the request code.
            dialogButtonListener.onNegativeButtonClicked(a.e);
        }
        // Dismisses even without a listener, tolerating calls after state was saved.
        a.dismissAllowingStateLoss();
    }
}
