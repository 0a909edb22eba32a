/*
 * On click, stops any channel recording in progress, logs out, opens the login screen and then
 * finishes the current activity.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.util.NavigationUtil;

final class LogoutClickListener implements View.OnClickListener {
  final ProfileActivity activity;
  
  LogoutClickListener(final ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    if (YYAppModel.INSTANCE.channelModel().isRecording()) {
      YYAppModel.INSTANCE.channelModel().stopRecord();
    } 
    YYAppModel.INSTANCE.loginModel().logout(true);
    NavigationUtil.toLogin(activity.getActivity());
    // Finishing after login is started takes this screen off the back stack.
    activity.getActivity().finish();
  
  }
}
