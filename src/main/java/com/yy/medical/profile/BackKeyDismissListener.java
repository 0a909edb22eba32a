package com.yy.medical.profile;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyDismissListener
  implements View.OnKeyListener
{
  final BuddySettingActivity activity;

  BackKeyDismissListener(BuddySettingActivity paramBuddySettingActivity)
  {
    this.activity = paramBuddySettingActivity;
  }

  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    // Key code 4 is KEYCODE_BACK. Only the first press, not a repeat, closes the popup and
    // consumes the event. Other keys return false.
    if ((paramInt == 4) && (paramKeyEvent.getRepeatCount() == 0))
    {
      this.activity.questionPopup.dismiss();
      return true;
    }
    return false;
  }
}
