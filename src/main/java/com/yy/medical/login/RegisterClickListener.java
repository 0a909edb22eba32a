/*
 * Navigates from login to the register screen through the login activity's host activity, whereas
 * the forgot-password listener passes the login activity object itself.
 */
package com.yy.medical.login;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

/**
 * Runs disableExitOnBack before it opens the register screen.
 */
final class RegisterClickListener implements android.view.View.OnClickListener {

    RegisterClickListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public final void onClick(View view) {
        LoginActivity.disableExitOnBack(activity);
        NavigationUtil.toRegister(activity.getActivity());
    }

    final LoginActivity activity;
}
