/*
 * On click, asks the app model's update model to query the latest version information. No
 * arguments are passed and no result is read here.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.appmodel.YYAppModel;

final class CheckVersionClickListener
  implements View.OnClickListener
{
  final BaseSettingActivity activity;

  CheckVersionClickListener(BaseSettingActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    YYAppModel.INSTANCE.updateModel().queryLastVersionInfo();
  }
}
