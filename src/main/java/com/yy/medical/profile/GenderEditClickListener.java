/*
 * Handles a click on the gender field of ProfileActivity by checking in order: with no network it
 * shows an error toast, and when no user is logged in it opens the login screen. Only when both
 * checks pass does it build a gender-choosing dialog and show it through DialogUtilEx's shared
 * instance.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.appmodel.YYAppModel;
import com.yy.ui.widget.ToastUtil;
import com.yy.medical.R;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.dialog.Dialogs;

final class GenderEditClickListener implements View.OnClickListener {
  final ProfileActivity activity;
  
  GenderEditClickListener(final ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    if (!YYAppModel.INSTANCE.isNetworkConnect()) {
      ToastUtil.showResource(activity.getActivity(), R.string.network_error);
    } else if (!YYAppModel.INSTANCE.loginModel().isUserLogin()) {
      NavigationUtil.toLogin(activity.getActivity());
    } else {
      Dialogs.ChooseGenderFragment chooseGenderFragment = new Dialogs.ChooseGenderFragment();
      DialogUtilEx.INSTANCE().show(chooseGenderFragment);
    }
  }
}
