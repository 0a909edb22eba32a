package com.yy.medical.profile;

import android.view.View;

final class SelectFourthOptionListener
  implements View.OnClickListener
{
  final BuddySettingActivity activity;

  SelectFourthOptionListener(BuddySettingActivity paramBuddySettingActivity)
  {
    this.activity = paramBuddySettingActivity;
  }

  public final void onClick(View paramView)
  {
    // Selects verify type 4. The four option listeners map to types 1 through 4.
    this.activity.setVerifyType(4);
  }
}
