/*
 * Click handler for a settings screen that opens the buddy settings page, passing the host
 * activity from getActivity() on the stored BaseSettingActivity.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

final class BuddySettingClickListener implements View.OnClickListener {
    final BaseSettingActivity activity;

    BuddySettingClickListener(BaseSettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NavigationUtil.toBuddySetting(this.activity.getActivity());
    }
}
