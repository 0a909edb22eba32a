/*
 * Sets the buddy settings screen's verify type to 4 on click. The sibling listeners pass 1, 2 and
 * 3.
 */
package com.yy.medical.profile;

import android.view.View;

final class SelectFourthOptionListener
  implements View.OnClickListener
{
  final BuddySettingActivity activity;

  SelectFourthOptionListener(BuddySettingActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    this.activity.setVerifyType(4);
  }
}
