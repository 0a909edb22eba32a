package com.yy.medical.login;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

/**
 * Runs prepareNavigation before it opens the forgot-password screen.
 */
final class ForgotPwdClickListener implements android.view.View.OnClickListener {

    ForgotPwdClickListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public final void onClick(View view) {
        LoginActivity.prepareNavigation(activity);
        NavigationUtil.toForgotPwd(activity);
    }

    final LoginActivity activity;
}
