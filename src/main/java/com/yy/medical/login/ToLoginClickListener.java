package com.yy.medical.login;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

/**
 * Opens the login screen from the logout fragment's activity.
 */
final class ToLoginClickListener implements android.view.View.OnClickListener {

    ToLoginClickListener(LogoutFragment logoutfragment) {
        fragment = logoutfragment;
    }

    public final void onClick(View view) {
        NavigationUtil.toLogin(fragment.getActivity());
    }

    final LogoutFragment fragment;
}
