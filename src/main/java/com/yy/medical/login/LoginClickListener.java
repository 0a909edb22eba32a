/*
 * Handles the login button: taps are debounced, stopped when a no-login message is shown, and then
 * either answer a pending image-code check with the typed code or start a normal login.
 */
package com.yy.medical.login;

import android.view.View;

import com.duowan.mobile.utils.StringUtils;
import com.yy.ui.widget.ToastUtil;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.util.DialogUtil;
import com.yy.sdk.LoginModel;

import java.util.Date;

final class LoginClickListener implements android.view.View.OnClickListener {

    LoginClickListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public final void onClick(View view) {
        Long long1 = (new Date()).getTime();
        // Accepts a tap only if at least 2000 ms passed since the last accepted one; e.g. last at
        // 10000 and now 11500 gives 1500, so the tap is dropped and lastClickTime stays 10000.
        if (long1 - activity.lastClickTime >= 2000L) {
            activity.lastClickTime = long1;
            // When the helper reports that it showed a no-login message, the tap stops here,
            // though it still counts for the debounce.
            if (!DialogUtil.showNoLoginMessage(activity.getActivity())) {
                // A visible identify-code row means an image code is awaited, so
                // the tap answers it instead of logging in.
                if (activity.identifyCodeLayout.getVisibility() == View.VISIBLE) {
                    String s = activity.identifyCodeEdit.getText().toString();
                    // Whitespace-only input counts as empty and gets a toast, but the untrimmed
                    // text is what gets sent.
                    boolean flag = StringUtils.isEmpty(s.trim());

                    if (flag)
                        ToastUtil.showText(activity.getActivity(), activity.getResources().getString(com.yy.medical.R.string.str_noIdentifyCode));
                    else {
                        DebugLog.info("ClinicApp", "answerImageCodeVerify:%s", new Object[] {
                            s
                        });
                        LoginModel.answerImageCodeVerify(activity.imageCodeRequest.pid, s, activity.imageCodeRequest.token.getBytes());
                    }
                } else {
                    activity.login2();
                }
            }
        } else {
            android.util.Log.v("fuck", "are you crazy?");
        }
    }

    final LoginActivity activity;
}
