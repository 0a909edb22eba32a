package eu.inmite.android.lib.dialogs;

/**
 * Receives the request code of the dialog that was cancelled.
 */
public interface ISimpleDialogCancelListener {

    /**
     * Called when the dialog gets cancelled.
     */
    void onCancelled(int requestCode);

}
