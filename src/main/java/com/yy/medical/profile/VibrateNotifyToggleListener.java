/*
 * Toggles the vibration notification setting of NotificationSettingActivity, flipping vibrateOn
 * and the visibility of vibrationIcon together.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.appmodel.YYAppModel;

final class VibrateNotifyToggleListener implements View.OnClickListener {
  final NotificationSettingActivity activity;
  
  VibrateNotifyToggleListener(final NotificationSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    if (activity.vibrateOn) {
      activity.vibrateOn = false;
      activity.vibrationIcon.setVisibility(View.GONE);
    } else {
      activity.vibrateOn = true;
      activity.vibrationIcon.setVisibility(View.VISIBLE);
    }
    // The system message model gets the flag after it flips, so it stores the new state.
    YYAppModel.INSTANCE.systemMessageModel().setNewMsgVibrateNotify(activity.vibrateOn);
  }
}
