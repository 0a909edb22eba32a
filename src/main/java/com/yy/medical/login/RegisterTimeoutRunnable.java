/*
 * Hides the register screen's loading indicator and shows the register timeout toast, meant to be
 * posted when a registration takes too long.
 */
package com.yy.medical.login;

import com.yy.ui.widget.ToastUtil;

final class RegisterTimeoutRunnable implements Runnable {

    RegisterTimeoutRunnable(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    public final void run() {
        RegisterActivity.dismissLoading(activity);
        ToastUtil.showText(activity, activity.getString(com.yy.medical.R.string.register_time_out));
    }

    final RegisterActivity activity;
}
