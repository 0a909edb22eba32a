/*
 * Sets the user's gender to male through ProfileActivity.updateMyInfo2, using the fragment's
 * activity as context. It then dismisses the dialog through DialogUtilEx, straight after the
 * update call.
 */
package com.yy.medical.widget.dialog;

import android.view.View;

import com.yy.medical.profile.ProfileActivity;
import com.yy.medical.util.DialogUtilEx;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

final class ChooseGenderMaleClickListener implements View.OnClickListener {
    final Dialogs.ChooseGenderFragment fragment;

    ChooseGenderMaleClickListener(Dialogs.ChooseGenderFragment choosegenderfragment) {
        fragment = choosegenderfragment;
    }

    @Override
    public final void onClick(View view) {
        SelfInfoModel.UpdateInfo updateinfo = new SelfInfoModel.UpdateInfo();
        updateinfo.updateGender(TypeInfo.Gender.MALE);
        ProfileActivity.updateMyInfo2(fragment.getActivity(), updateinfo);
        DialogUtilEx.INSTANCE().dismiss();
    }
}
