package com.yy.medical.profile;

import android.view.View;

import com.yy.appmodel.YYAppModel;

final class CheckVersionClickListener
  implements View.OnClickListener
{
  final BaseSettingActivity activity;

  CheckVersionClickListener(BaseSettingActivity paramBaseSettingActivity)
  {
    this.activity = paramBaseSettingActivity;
  }

  public final void onClick(View paramView)
  {
    // Only starts the version query. This listener shows nothing itself and ignores the clicked
    // view.
    YYAppModel.INSTANCE.updateModel().queryLastVersionInfo();
  }
}
