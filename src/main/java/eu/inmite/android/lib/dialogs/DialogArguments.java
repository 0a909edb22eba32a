/*
 * Holds constants only; the private constructor keeps the class from being instantiated.
 */
package eu.inmite.android.lib.dialogs;

/**
 * Argument keys shared by the dialog fragments of this package.
 */
public final class DialogArguments {

    /** The key of the request code in a dialog fragment's arguments. */
    public static final String ARG_REQUEST_CODE = "request_code";

    private DialogArguments() {
    }
}
