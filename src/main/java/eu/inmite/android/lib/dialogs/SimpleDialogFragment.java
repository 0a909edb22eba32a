/*
 * Builds the whole dialog from its argument bundle: onCreate reads the request code, then
 * onCreateDialog reads the title, message and button labels under fixed string keys. onCreate runs
 * before onCreateDialog, so requestCode is set before any button exists for the handlers to read.
 */
package eu.inmite.android.lib.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a message and a positive and a negative button. The buttons report to the target
 * fragment, else the activity, when it implements {@link ISimpleDialogListener}, with the request code taken from
 * the arguments under {@link DialogArguments#ARG_REQUEST_CODE}.
 */
public class SimpleDialogFragment extends DialogFragment {

    /** The request code that the button listeners report. */
    protected int requestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, or without the key, requestCode stays 0.
            requestCode = args.getInt(DialogArguments.ARG_REQUEST_CODE, 0);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // An empty bundle stands in when there are no arguments, so each text read below comes
        // back null instead of throwing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        dialog.setTitle(args.getCharSequence("title"));
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(getActivity());
        message.setText(args.getCharSequence("message"));
        // Views stack top to bottom in the order added: message, positive button, negative button.
        content.addView(message);
        Button positive = new Button(getActivity());
        positive.setText(args.getCharSequence("positive_button"));
        positive.setOnClickListener(new PositiveButtonClickListener(this));
        content.addView(positive);
        Button negative = new Button(getActivity());
        negative.setText(args.getCharSequence("negative_button"));
        negative.setOnClickListener(new NegativeButtonClickListener(this));
        content.addView(negative);
        dialog.setContentView(content);
        return dialog;
    }

    /**
     * The target fragment wins over the activity; if neither implements ISimpleDialogListener, a
     * click only closes the dialog.
     */
    protected ISimpleDialogListener getDialogListener() {
        Fragment target = getTargetFragment();
        if (target instanceof ISimpleDialogListener) {
            return (ISimpleDialogListener) target;
        }
        if (getActivity() instanceof ISimpleDialogListener) {
            return (ISimpleDialogListener) getActivity();
        }
        return null;
    }
}
