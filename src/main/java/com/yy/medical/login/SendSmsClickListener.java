/*
 * Requests an SMS verify code for registration and then starts the button countdown timer, but
 * only after the activity accepts the typed account; rejected input does nothing here.
 */
package com.yy.medical.login;

import android.view.View;

import com.yy.appmodel.YYAppModel;

final class SendSmsClickListener implements android.view.View.OnClickListener {

    SendSmsClickListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.isAccountRegisterAble(activity.accountEdit.getText().toString())) {
            YYAppModel.INSTANCE.registerModel().sendSmsVerifyForReg(
                    activity.accountEdit.getText().toString());
            activity.startVerifyCodeStateTimer();
        }
    }

    final RegisterActivity activity;
}
