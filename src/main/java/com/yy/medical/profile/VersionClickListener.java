/*
 * Starts a check for the latest version: a click logs a debug line and asks the app model's update
 * model to query the last version info.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.appmodel.YYAppModel;
import com.yy.base.util.log.DebugLog;

final class VersionClickListener implements View.OnClickListener {
    final BaseSettingActivity activity;

    VersionClickListener(BaseSettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DebugLog.log(this, "--  versionView  --");
        YYAppModel.INSTANCE.updateModel().queryLastVersionInfo();
    }
}
