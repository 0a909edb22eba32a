/*
 * Chooses the mobile-number question: writes its string resource into questionEdit, then dismisses
 * the question popup.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.R;

final class MobileChoiceListener
  implements View.OnClickListener
{
  final BuddySettingActivity activity;

  MobileChoiceListener(BuddySettingActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    this.activity.questionEdit.setText(R.string.str_my_mobile_number);
    this.activity.questionPopup.dismiss();
  }
}
