package eu.inmite.android.lib.dialogs;

/**
 * Argument keys shared by the dialog fragments of this package.
 */
public final class a_2 {

    /** The key of the request code in a dialog fragment's arguments. */
    public static final String a = "request_code";

    private a_2() {
    }
}
