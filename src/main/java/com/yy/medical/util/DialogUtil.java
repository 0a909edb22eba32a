/*
 * Helpers for actions that reach the server: a static connectivity check that shows the
 * network-error toast, and an instance method that asks for confirmation before accepting a
 * consultation reply.
 */
package com.yy.medical.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.ui.widget.ToastUtil;

/**
 * Checks made before an action that needs the server.
 */
public class DialogUtil {

    /**
     * Shows the network error and returns true when the app has no connection, so no login or
     * send can go out; returns false otherwise.
     */
    public static boolean showNoLoginMessage(Context context) {
        // Only the app model's network flag is read; true tells the caller to stop, and the toast
        // has already been shown.
        if (!YYAppModel.INSTANCE.isNetworkConnect()) {
            ToastUtil.showResource(context, R.string.network_error);
            return true;
        }
        return false;
    }

    /** Asks whether to accept the doctor's reply; accepting closes the consultation. */
    public void accept_consult_reply(Context context, final long consultId, final long doctorUid) {
        // Cancel has no listener and only closes the dialog; OK passes the captured consultation
        // and doctor ids to acceptConsultation.
        new AlertDialog.Builder(context).setMessage(R.string.consult_accept_reply_confirm)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        YYAppModel.INSTANCE.consultModel().acceptConsultation(consultId, doctorUid);
                    }
                }).show();
    }
}
