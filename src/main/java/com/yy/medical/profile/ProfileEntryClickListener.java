/*
 * Opens the profile screen from ProfileFragment only when the device is online and a user is
 * logged in. When offline it shows a network error toast, and when logged out it opens login
 * instead.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.appmodel.YYAppModel;
import com.yy.ui.widget.ToastUtil;
import com.yy.medical.R;
import com.yy.medical.util.NavigationUtil;

final class ProfileEntryClickListener implements View.OnClickListener {
  final ProfileFragment fragment;
  
  ProfileEntryClickListener(final ProfileFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    // The network is tested first, so an offline user is never sent to login.
    if (!YYAppModel.INSTANCE.isNetworkConnect()) {
      ToastUtil.showResource(fragment.getActivity(), R.string.network_error);
    } else if (!YYAppModel.INSTANCE.loginModel().isUserLogin()) {
      NavigationUtil.toLogin(fragment.getActivity());
    } else {
      NavigationUtil.toProfileActivity(fragment.getActivity());
    }
  
  }
}
