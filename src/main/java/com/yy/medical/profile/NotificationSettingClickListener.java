/*
 * Opens the notification settings page, passing the BaseSettingActivity itself rather than the
 * getActivity() result used by the buddy and suggestion listeners.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

final class NotificationSettingClickListener implements View.OnClickListener {
    final BaseSettingActivity activity;

    NotificationSettingClickListener(BaseSettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NavigationUtil.toNotificationSetting(this.activity);
    }
}
