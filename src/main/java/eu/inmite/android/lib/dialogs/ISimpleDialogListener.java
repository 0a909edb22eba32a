package eu.inmite.android.lib.dialogs;

/**
 * Both callbacks receive the request code identifying which dialog fired.
 */
public interface ISimpleDialogListener {

	/**
	 * Called when you press the positive button.
	 */
	void onPositiveButtonClicked(int requestCode);

	/**
	 * Called when you press the negative button.
	 */
	void onNegativeButtonClicked(int requestCode);

}
