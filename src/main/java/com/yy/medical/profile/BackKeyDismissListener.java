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
    // Only the first press of back, not a repeat, closes the popup and consumes the event. Other
    // keys return false.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
    {
      this.activity.questionPopup.dismiss();
      return true;
    }
    return false;
  }
}
