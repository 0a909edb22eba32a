package com.yy.medical.util;

import android.content.Context;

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
        if (!YYAppModel.INSTANCE.isNetworkConnect()) {
            ToastUtil.showResource(context, R.string.network_error);
            return true;
        }
        return false;
    }
}
