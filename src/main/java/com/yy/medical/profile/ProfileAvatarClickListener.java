/*
 * Handles a click on the avatar in ProfileActivity. It checks the network first and then the login
 * state. When both pass, it builds a portrait-choosing dialog with a title and a
 * PortraitSelectedListener and shows it through DialogUtilEx.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.appmodel.YYAppModel;
import com.yy.ui.widget.ToastUtil;
import com.yy.medical.R;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.dialog.Dialogs;

final class ProfileAvatarClickListener implements View.OnClickListener {
  final ProfileActivity activity;
  
  ProfileAvatarClickListener(final ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // The network is checked before login, so a user who is offline and logged out sees the
    // network toast rather than the login screen.
    if (!YYAppModel.INSTANCE.isNetworkConnect()) {
      ToastUtil.showResource(activity.getActivity(), R.string.network_error);
    } else if (!YYAppModel.INSTANCE.loginModel().isUserLogin()) {
      NavigationUtil.toLogin(activity.getActivity());
    } else {
      Dialogs.ChoosePortraitDialogFragment portraitDialog = new Dialogs.ChoosePortraitDialogFragment();
      portraitDialog.setTitle(activity.getString(R.string.text_choose_header_image));
      portraitDialog.resetTitleBackground();
      portraitDialog.resetTitleTextColor();
      portraitDialog.resetTitleGravity();
      // The callback is set before the dialog is shown, so it is in place for any selection.
      portraitDialog.setPortraitCallback(new PortraitSelectedListener(this));
      DialogUtilEx.INSTANCE().show(portraitDialog);
    }
  }
}
