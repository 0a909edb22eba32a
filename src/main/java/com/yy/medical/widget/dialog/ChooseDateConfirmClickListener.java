/*
 * Saves the year picked in the date dialog as the user's new birthday. It checks the network
 * first, dismissing the dialog with a toast when offline. It then builds an update that keeps the
 * stored birthday after its first four characters and puts the new year in front. The update is
 * sent only if the current profile belongs to the logged-in user.
 */
package com.yy.medical.widget.dialog;

import android.text.format.Time;
import android.view.View;

import com.yy.appmodel.YYAppModel;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.medical.profile.ProfileActivity;
import com.yy.medical.util.DialogUtilEx;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;
import com.yy.ui.widget.ToastUtil;

final class ChooseDateConfirmClickListener implements View.OnClickListener {
    final Dialogs.ChooseDateFragment fragment;

    @Override
    public final void onClick(View view) {
        if (!YYAppModel.INSTANCE.isNetworkConnect()) {
            ToastUtil.showResource(fragment.getActivity(), R.string.network_error);
            DialogUtilEx.INSTANCE().dismiss();
            return;
        }
        SelfInfoModel.UpdateInfo updateinfo = new SelfInfoModel.UpdateInfo();
        String s = SelfInfoModel.birthday();
        // Keeps everything after the first four characters of the stored birthday. The string
        // needs at least four characters, or substring throws.
        String s3 = s.substring(4, s.length());
        Time time = new Time();
        time.setToNow();
        int i = fragment.yearPicker.getCurrentItem();
        // Picker index 0 maps to 99 years before the current year: with current year Y, index 0
        // gives Y-99 and index 99 gives Y.
        updateinfo.updateBirthday(Integer.toString((i + time.year) - 99) + s3);
        TypeInfo.UserInfo userinfo = YYAppModel.INSTANCE.imModel().getMyInfo();
        // Returning here, or on either failure below, leaves the dialog open.
        if (userinfo == null)
            return;
        if (!YYAppModel.INSTANCE.loginModel().isUserLogin()) {
            DebugLog.e(ProfileActivity.class, "is guest login when updateMyInfo");
            return;
        }
        // The update is sent only when the profile uid is non-zero and equals the login uid. The
        // portrait query then refreshes that uid.
        boolean bflag = userinfo.baseInfo.uid != 0L;
        if (bflag) {
            boolean flag = userinfo.baseInfo.uid != YYAppModel.INSTANCE.loginModel().getUid();
            if (flag)
                bflag = false;
        }
        if (bflag) {
            YYAppModel.INSTANCE.imModel().updateMyInfo(updateinfo);
            YYAppModel.INSTANCE.imModel().queryUserPortraits(new long[] {
                userinfo.baseInfo.uid
            });
            DialogUtilEx.INSTANCE().dismiss();
            return;
        } else {
            DebugLog.e(ProfileActivity.class, "failed to update my info, user info %s", userinfo);
            return;
        }
    }

    ChooseDateConfirmClickListener(Dialogs.ChooseDateFragment choosedatefragment) {
        fragment = choosedatefragment;
    }
}
