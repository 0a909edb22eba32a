package com.yy.medical.profile;

import android.view.View;

import com.yy.ui.widget.ToastUtil;
import com.yy.medical.R;

final class NoUpdateToastListener
  implements View.OnClickListener
{
  final BaseSettingActivity activity;

  NoUpdateToastListener(BaseSettingActivity paramBaseSettingActivity)
  {
    this.activity = paramBaseSettingActivity;
  }

  public final void onClick(View paramView)
  {
    // Uses the application context for the toast. The message text comes from the activity's
    // string resources.
    ToastUtil.showText(this.activity.getApplicationContext(), this.activity.getString(R.string.update_no_need));
  }
}
