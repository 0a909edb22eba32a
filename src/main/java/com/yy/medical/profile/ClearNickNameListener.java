/*
 * Clears the nickname input of the edit-nickname screen on click by setting its text to the empty
 * string.
 */
package com.yy.medical.profile;

import android.view.View;

final class ClearNickNameListener
  implements View.OnClickListener
{
  final EditNickNameActivity activity;

  ClearNickNameListener(EditNickNameActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    this.activity.nickInput.setText("");
  }
}
