/*
 * Close button listener for ProfileActivity; a click finishes the activity, just as the back
 * listener does.
 */
package com.yy.medical.profile;

import android.view.View;

final class ProfileCloseClickListener implements View.OnClickListener {
  final ProfileActivity activity;
  
  ProfileCloseClickListener(final ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();

  }
}
