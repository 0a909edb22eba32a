package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

/**
 * The top-up button of MyYbActivity: opens the payment screen, where Y coins are bought.
 */
final class MyYbClickListener implements View.OnClickListener {
  final MyYbActivity activity;
  
  MyYbClickListener(final MyYbActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    NavigationUtil.toMoneyPayActivity(activity);
  }
}
