package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

final class SuggestionClickListener2
  implements View.OnClickListener
{
  final BaseSettingActivity activity;

  SuggestionClickListener2(BaseSettingActivity paramBaseSettingActivity)
  {
    this.activity = paramBaseSettingActivity;
  }

  public final void onClick(View paramView)
  {
    // Opens the suggestion screen from the owning activity. The clicked view is not used.
    NavigationUtil.toSuggestion(this.activity.getActivity());
  }
}
