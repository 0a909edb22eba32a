package com.yy.medical.login;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

/**
 * Runs prepareNavigation before it opens the register screen.
 */
final class RegisterClickListener implements android.view.View.OnClickListener {

    RegisterClickListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public final void onClick(View view) {
        LoginActivity.prepareNavigation(activity);
        NavigationUtil.toRegister(activity.getActivity());
    }

    final LoginActivity activity;
}
