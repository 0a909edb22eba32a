/*
 * Opens the base settings screen from the logout fragment's host activity on tap, so the fragment
 * must be attached when the tap happens.
 */
package com.yy.medical.login;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

final class ToBaseSettingClickListener implements android.view.View.OnClickListener {

    ToBaseSettingClickListener(LogoutFragment logoutfragment) {
        fragment = logoutfragment;
    }

    public final void onClick(View view) {
        NavigationUtil.toBaseSetting(fragment.getActivity());
    }

    final LogoutFragment fragment;
}
