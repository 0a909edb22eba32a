/*
 * Toggles the subscription to the doctor shown by a SubscribeDoctorButton, but only after a chain
 * of early exits. With no network it shows a toast, a guest is sent to the login screen, an
 * unfinished login state shows a retry toast, and an invalid doctor uid is silently ignored.
 * Clicks get this far only when the button's expiredTest reports expired.
 */
package com.yy.medical.widget;

import android.view.View;

import com.yy.appmodel.LoginModel;
import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.medical.util.NavigationUtil;
import com.yy.ui.widget.ToastUtil;

final class SubscribeDoctorClickListener implements View.OnClickListener {
    final SubscribeDoctorButton button;

    SubscribeDoctorClickListener(SubscribeDoctorButton subscribeDoctorButton) {
        this.button = subscribeDoctorButton;
    }

    private void handleClick(View v) {
        // Subscribing needs a network connection
        boolean forbidByNetwork =
                YYAppModel.INSTANCE.isNetworkConnect() == false;
        if (forbidByNetwork) {
            ToastUtil.showResource(v.getContext(), R.string.network_error);
            return;
        }

        // Users who are not logged in are sent to the login screen
        boolean forbidByGuest =
                YYAppModel.INSTANCE.loginModel().isUserLogin() == false;
        if (forbidByGuest) {
            NavigationUtil.toLogin(button.getContext());
            return;
        }

        // Passing the guest check is not enough: isLogined is checked separately, and a false
        // result aborts with a generic failure toast instead of navigation.
        boolean forbidByLoginState =
                YYAppModel.INSTANCE.loginModel().isLogined() == false;
        if (forbidByLoginState) {
            ToastUtil.showText(v.getContext(), "操作失败，请稍后再试");
            return;
        }

        boolean forbidByInvalidUid =
                LoginModel.isValidUid(button.subscribedDoctorId) == false;
        if (forbidByInvalidUid) {
            return;
        }

        // The new state is the inverse of the stored one, so a subscribed doctor is unsubscribed
        // and an unsubscribed one is subscribed.
        boolean savedState =
                YYAppModel.INSTANCE.doctorModel().isSubscribedDoctor(button.subscribedDoctorId);
        YYAppModel.INSTANCE.doctorModel().subscribeDoctor(button.subscribedDoctorId, !savedState);
    }

    @Override
    public final void onClick(View v) {
        if (button.expiredTest.isExpired()) {
            handleClick(v);
        }
    }
}
