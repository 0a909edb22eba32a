package com.yy.medical.profile;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyDismissListener
  implements View.OnKeyListener
{
  final BuddySettingActivity activity;

  BackKeyDismissListener(BuddySettingActivity activity)
  {
    this.activity = activity;
  }

  public final boolean onKey(View v, int keyCode, KeyEvent event)
  {
    // Key code 4 is KEYCODE_BACK. Only the first press, not a repeat, closes the popup and
    // consumes the event. Other keys return false.
    if ((keyCode == 4) && (event.getRepeatCount() == 0))
    {
      this.activity.questionPopup.dismiss();
      return true;
    }
    return false;
  }
}
