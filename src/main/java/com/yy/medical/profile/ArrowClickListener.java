/*
 * Toggles the question popup on the buddy settings screen. It first calls hideVirtualKey. If the
 * popup is open, it sets the arrow icon to the up image and closes the popup. Otherwise it asks
 * the activity to show the popup.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;

final class ArrowClickListener
  implements View.OnClickListener
{
  final BuddySettingActivity activity;

  ArrowClickListener(BuddySettingActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    DebugLog.debug(this, "-- arrow click --");
    this.activity.hideVirtualKey();
    if (this.activity.questionPopup.isShowing())
    {
      this.activity.answerListIcon.setImageResource(R.drawable.arrow_up);
      this.activity.questionPopup.dismiss();
      return;
    }
    this.activity.showQuestionPopup();
  }
}
