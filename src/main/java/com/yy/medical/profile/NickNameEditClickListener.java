/*
 * Opens the nickname editor for ProfileActivity, seeded with the current nick and fixed arguments,
 * or shows a not-logged-in toast.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.ui.widget.ToastUtil;
import com.yy.medical.R;
import com.yy.medical.util.NavigationUtil;

final class NickNameEditClickListener implements View.OnClickListener {
  final ProfileActivity activity;
  
  NickNameEditClickListener(final ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // Both userInfo and its baseInfo must be present, since the nick is read from baseInfo.
    if (activity.userInfo != null && activity.userInfo.baseInfo != null) {
      NavigationUtil.toEditNickName(activity.getActivity(), 1, activity.getString(R.string.detail), activity.userInfo.baseInfo.nick, 2, 20);
    } else {
      ToastUtil.showResource(activity.getActivity(), R.string.notloginyet);
    }
  }

}
