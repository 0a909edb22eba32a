/*
 * Shows the update_no_need string as a toast through ToastUtil with the application context,
 * without checking any version first.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.ui.widget.ToastUtil;
import com.yy.medical.R;

final class NoUpdateToastListener
  implements View.OnClickListener
{
  final BaseSettingActivity activity;

  NoUpdateToastListener(BaseSettingActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    ToastUtil.showText(this.activity.getApplicationContext(), this.activity.getString(R.string.update_no_need));
  }
}
