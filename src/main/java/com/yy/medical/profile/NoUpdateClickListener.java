/*
 * Shows a short toast with the update_no_need string and does nothing else; the toast uses the
 * application context, while the text comes from the activity's resources.
 */
package com.yy.medical.profile;

import android.view.View;
import android.widget.Toast;

import com.yy.medical.R;

final class NoUpdateClickListener implements View.OnClickListener {
    final BaseSettingActivity activity;

    NoUpdateClickListener(BaseSettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.update_no_need), Toast.LENGTH_SHORT).show();
    }
}
