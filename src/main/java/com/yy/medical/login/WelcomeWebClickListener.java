/*
 * Opens the fixed welcome page in the in-app web screen, using the register activity's host
 * activity as the navigation context.
 */
package com.yy.medical.login;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

final class WelcomeWebClickListener implements android.view.View.OnClickListener {

    WelcomeWebClickListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        NavigationUtil.toWeb(activity.getActivity(), "http://www.health-site.example/index/wap/welcome");
    }

    final RegisterActivity activity;
}
