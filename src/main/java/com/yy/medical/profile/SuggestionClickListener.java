/*
 * Opens the feedback suggestion page from a settings screen, using the activity returned by
 * getActivity() on the stored BaseSettingActivity.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

final class SuggestionClickListener implements View.OnClickListener {
    final BaseSettingActivity activity;

    SuggestionClickListener(BaseSettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NavigationUtil.toSuggestion(this.activity.getActivity());
    }
}
