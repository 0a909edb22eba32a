/*
 * Toggles the sound notification setting of NotificationSettingActivity, flipping soundOn and the
 * visibility of soundIcon together.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.appmodel.YYAppModel;

final class SoundNotifyToggleListener implements View.OnClickListener {
  final NotificationSettingActivity activity;
  
  SoundNotifyToggleListener(final NotificationSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    if (activity.soundOn) {
      activity.soundOn = false;
      activity.soundIcon.setVisibility(View.GONE);
    } else {
      activity.soundOn = true;
      activity.soundIcon.setVisibility(View.VISIBLE);
    }
    // The model is updated after the flag flips, so it receives the new value.
    YYAppModel.INSTANCE.systemMessageModel().setNewMsgSoundNotify(activity.soundOn);
  }
}
