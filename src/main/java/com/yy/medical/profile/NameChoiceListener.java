/*
 * Chooses the name question: sets questionEdit to the str_my_name resource and then closes the
 * question popup.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.R;

final class NameChoiceListener
  implements View.OnClickListener
{
  final BuddySettingActivity activity;

  NameChoiceListener(BuddySettingActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    this.activity.questionEdit.setText(R.string.str_my_name);
    this.activity.questionPopup.dismiss();
  }
}
