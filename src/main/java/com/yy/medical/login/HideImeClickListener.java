/*
 * Hides the soft keyboard whenever the attached view is tapped, passing the login screen's host
 * activity to the keyboard helper.
 */
package com.yy.medical.login;

import android.view.View;

import com.yy.a.appmodel.util.ImeUtil;

final class HideImeClickListener implements android.view.View.OnClickListener {

    HideImeClickListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public final void onClick(View view) {
        ImeUtil.hideIME(activity.getActivity());
    }

    final LoginActivity activity;
}
