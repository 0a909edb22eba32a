/*
 * Flips the review checkbox on the buddy settings screen, swapping its image between the no and ok
 * icons.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;

final class ReviewIconClickListener
  implements View.OnClickListener
{
  final BuddySettingActivity activity;

  ReviewIconClickListener(BuddySettingActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    DebugLog.debug(this, "--  reviewIcon click --");
    if (this.activity.reviewChecked)
    {
      this.activity.reviewChecked = false;
      this.activity.answerReviewCheck.setImageResource(R.drawable.icon_checkbox_no);
    }
    else
    {
      this.activity.reviewChecked = true;
      this.activity.answerReviewCheck.setImageResource(R.drawable.icon_checkbox_ok);
    }
    // reviewEnabled is copied from reviewChecked after every toggle, so the two fields match once
    // a click has been handled.
    this.activity.reviewEnabled = this.activity.reviewChecked;
  }
}
