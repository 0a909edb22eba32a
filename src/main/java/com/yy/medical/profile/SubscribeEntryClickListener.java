/*
 * Opens the subscription list from ProfileFragment when a user is logged in, and the login screen
 * otherwise.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.util.NavigationUtil;

final class SubscribeEntryClickListener implements View.OnClickListener {
  final ProfileFragment fragment;
  
  SubscribeEntryClickListener(final ProfileFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    // Unlike the profile entry, this listener makes no network check.
    if (!YYAppModel.INSTANCE.loginModel().isUserLogin()) {
      NavigationUtil.toLogin(fragment.getActivity());
    } else {
      NavigationUtil.toSubscribeList(fragment.getActivity());
    }
  }
}
