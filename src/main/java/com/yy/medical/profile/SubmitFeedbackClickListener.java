/*
 * Validates and sends feedback from SuggestActivity. The checks run in order: network, then login,
 * then text length, and the first failure shows a toast or opens login and stops. Valid text, with
 * an optional mobile number appended, goes to the suggestion model, and a progress dialog is
 * shown.
 */
package com.yy.medical.profile;

import android.view.View;
import android.widget.EditText;

import com.yy.appmodel.YYAppModel;
import com.yy.ui.widget.ToastUtil;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.medical.util.NavigationUtil;

final class SubmitFeedbackClickListener implements View.OnClickListener {
    final SuggestActivity activity;

    SubmitFeedbackClickListener(SuggestActivity suggestActivity) {
        this.activity = suggestActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DebugLog.log(this, "-- submit --");
        if (!YYAppModel.INSTANCE.isNetworkConnect()) {
            ToastUtil.showResource(this.activity.getActivity(), R.string.network_error);
            return;
        }
        if (!YYAppModel.INSTANCE.loginModel().isUserLogin()) {
            NavigationUtil.toLogin(this.activity.getActivity());
            return;
        }
        String content = this.activity.suggestionInput.getText().toString();
        int length = content.length();
        // The allowed length is 5 to 500 characters inclusive: 4 characters get the minimum
        // message and 501 the maximum one, each with its limit formatted in.
        if (length < 5) {
            String message = this.activity.getString(R.string.str_input_exceed_min, new Object[]{5});
            ToastUtil.showText(this.activity.getApplicationContext(), message);
        } else if (length > 500) {
            String message = this.activity.getString(R.string.str_input_exceed_max, new Object[]{500});
            ToastUtil.showText(this.activity.getApplicationContext(), message);
        } else {
            EditText editText = (EditText) this.activity.findViewById(R.id.et_mobile);
            // An optional mobile number is appended to the feedback text
            if (!editText.getText().toString().isEmpty()) {
                // For text "slow video" and mobile field "12345" the result is "slow
                // video<mobile:12345>"; the length check ran earlier, so the appended part is not
                // counted.
                content = (content + "<mobile:") + editText.getText().toString();
                content = content + ">";
            }
            YYAppModel.INSTANCE.suggestionModel().submitFeedback(content);
            SuggestActivity.showProgressDialog(this.activity);
        }
    }
}
