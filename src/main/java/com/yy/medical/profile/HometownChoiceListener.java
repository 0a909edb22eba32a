/*
 * Chooses the hometown question: puts its string resource into the question edit field, then
 * closes the question popup.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.R;

final class HometownChoiceListener
  implements View.OnClickListener
{
  final BuddySettingActivity activity;

  HometownChoiceListener(BuddySettingActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    this.activity.questionEdit.setText(R.string.str_my_hometown);
    this.activity.questionPopup.dismiss();
  }
}
