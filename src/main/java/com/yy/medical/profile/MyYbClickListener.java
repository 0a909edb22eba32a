package com.yy.medical.profile;

import android.view.View;

/**
 * Click listener bound to MyYbActivity. It only stores that activity.
 */
final class MyYbClickListener implements View.OnClickListener {
  final MyYbActivity activity;
  
  MyYbClickListener(final MyYbActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
  }
}
