package com.yy.medical.login;

import android.app.Activity;
import android.view.View;

import com.yy.medical.util.NavigationUtil;

/**
 * Opens the login screen from the logout fragment's activity, or from a screen that shows its own
 * login tips.
 */
public final class ToLoginClickListener implements android.view.View.OnClickListener {

    ToLoginClickListener(LogoutFragment logoutfragment) {
        fragment = logoutfragment;
        activity = null;
    }

    public ToLoginClickListener(Activity activity) {
        fragment = null;
        this.activity = activity;
    }

    public final void onClick(View view) {
        NavigationUtil.toLogin(fragment != null ? fragment.getActivity() : activity);
    }

    final LogoutFragment fragment;
    final Activity activity;
}
