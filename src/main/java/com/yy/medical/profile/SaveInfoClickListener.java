/*
 * On click, calls saveVerify. Only when it returns true does the handler toast success and finish
 * the activity. When it returns false, the screen stays open with no message from here.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.ui.widget.ToastUtil;
import com.yy.medical.R;

final class SaveInfoClickListener
  implements View.OnClickListener
{
  final BuddySettingActivity activity;

  SaveInfoClickListener(BuddySettingActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    if (this.activity.saveVerify())
    {
      ToastUtil.showText(this.activity.getApplicationContext(), this.activity.getString(R.string.verify_update_success));
      this.activity.finish();
    }
  }
}
