/*
 * Chooses the occupation question: writes the str_my_game_occupation resource into questionEdit
 * and then closes the question popup.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.R;

final class OccupationChoiceListener
  implements View.OnClickListener
{
  final BuddySettingActivity activity;

  OccupationChoiceListener(BuddySettingActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    this.activity.questionEdit.setText(R.string.str_my_game_occupation);
    this.activity.questionPopup.dismiss();
  }
}
