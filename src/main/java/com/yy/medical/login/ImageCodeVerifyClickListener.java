/*
 * Sends an empty answer to the pending image-code check, using the pid and token of the request
 * stored on the login activity.
 */
package com.yy.medical.login;

import android.view.View;

import com.yy.sdk.LoginModel;

final class ImageCodeVerifyClickListener implements android.view.View.OnClickListener {

    ImageCodeVerifyClickListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public final void onClick(View view) {
        LoginModel.answerImageCodeVerify(activity.imageCodeRequest.pid, "", activity.imageCodeRequest.token.getBytes());
    }

    final LoginActivity activity;
}
