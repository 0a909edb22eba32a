package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

final class AboutClickListener
  implements View.OnClickListener
{
  final BaseSettingActivity activity;

  AboutClickListener(BaseSettingActivity paramBaseSettingActivity)
  {
    this.activity = paramBaseSettingActivity;
  }

  public final void onClick(View paramView)
  {
    // Opens the about screen from the owning activity. The clicked view is not used.
    NavigationUtil.toAbout(this.activity.getActivity());
  }
}
