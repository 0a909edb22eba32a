/*
 * Handles the negative button by looking up the listener anew on each click, so whichever target
 * fragment or activity is attached at that moment is the one told. It then closes the dialog.
 */
package eu.inmite.android.lib.dialogs;

import android.view.View;

final class NegativeButtonClickListener implements View.OnClickListener {

    /**
     * The one dialog this handler reports for and closes.
     */
    final SimpleDialogFragment fragment;

    NegativeButtonClickListener(SimpleDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        final ISimpleDialogListener dialogButtonListener = fragment.getDialogListener();
        if (dialogButtonListener != null) {
            // The fragment's field requestCode is passed as the request code.
            dialogButtonListener.onNegativeButtonClicked(fragment.requestCode);
        }
        // Dismisses even without a listener, tolerating calls after state was saved.
        fragment.dismissAllowingStateLoss();
    }
}
