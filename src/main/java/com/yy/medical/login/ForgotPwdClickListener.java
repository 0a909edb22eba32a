/*
 * Navigates from login to the forgot-password screen, handing the login activity object itself to
 * the navigation helper, whereas the register listener passes its host activity.
 */
package com.yy.medical.login;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

/**
 * Runs disableExitOnBack before it opens the forgot-password screen.
 */
final class ForgotPwdClickListener implements android.view.View.OnClickListener {

    ForgotPwdClickListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public final void onClick(View view) {
        LoginActivity.disableExitOnBack(activity);
        NavigationUtil.toForgotPwd(activity);
    }

    final LoginActivity activity;
}
