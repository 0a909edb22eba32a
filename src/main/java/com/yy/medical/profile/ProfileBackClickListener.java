/*
 * Back button listener for ProfileActivity that finishes the activity when clicked.
 */
package com.yy.medical.profile;

import android.view.View;

final class ProfileBackClickListener implements View.OnClickListener {
  final ProfileActivity activity;
  
  ProfileBackClickListener(final ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
