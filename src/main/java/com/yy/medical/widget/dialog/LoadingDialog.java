/*
 * Indeterminate ProgressDialog set up once in the constructor with the app's progress drawable and
 * a loading message; showing and dismissing it are left to the caller.
 */
package com.yy.medical.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.yy.medical.R;

/**
 * The spinning "loading" dialog of the player screens.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_loading));
        setMessage(context.getString(R.string.str_loading_data) + "...");
    }
}
