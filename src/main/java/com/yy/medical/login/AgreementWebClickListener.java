/*
 * Opens the fixed app agreement page in the in-app web screen, using the register activity's host
 * activity as the navigation context.
 */
package com.yy.medical.login;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

final class AgreementWebClickListener implements android.view.View.OnClickListener {

    AgreementWebClickListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        NavigationUtil.toWeb(activity.getActivity(),
                "http://res.portal-host.example/common/agreement/app_agreement_wap.html");
    }

    final RegisterActivity activity;
}
