/*
 * Toggles new-message notification for NotificationSettingActivity: it flips the activity's
 * notifyOn flag and stores the new value in the system message model. It then shows or hides
 * receiveIcon to match.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.appmodel.YYAppModel;

final class NewMsgNotifyToggleListener implements View.OnClickListener {
  final NotificationSettingActivity activity;
  
  NewMsgNotifyToggleListener(final NotificationSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.notifyOn = !activity.notifyOn;
    YYAppModel.INSTANCE.systemMessageModel().setNewMsgNotify(activity.notifyOn);
    if (activity.notifyOn) {
      activity.receiveIcon.setVisibility(View.VISIBLE);
    } else {
      activity.receiveIcon.setVisibility(View.GONE);
    }
  
  }
}
