/*
 * Hides the soft keyboard on tap, passing both the register activity and the tapped view to the
 * keyboard helper.
 */
package com.yy.medical.login;

import android.view.View;

import com.yy.a.appmodel.util.ImeUtil;

final class RegisterHideImeClickListener implements android.view.View.OnClickListener {

    RegisterHideImeClickListener(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    public final void onClick(View view) {
        ImeUtil.hideIME(activity, view);
    }

    final RegisterActivity activity;
}
