/*
 * Opens the share screen from the logout fragment's host activity, which is only available while
 * the fragment is attached.
 */
package com.yy.medical.login;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

final class ToShareClickListener implements android.view.View.OnClickListener {

    ToShareClickListener(LogoutFragment logoutfragment) {
        fragment = logoutfragment;
    }

    public final void onClick(View view) {
        NavigationUtil.toShare(fragment.getActivity());
    }

    final LogoutFragment fragment;
}
