package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

final class MoneyPayEntryClickListener implements View.OnClickListener {
  final ProfileFragment fragment;
  
  MoneyPayEntryClickListener(final ProfileFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    // Opens the payment screen without any login or network check.
    NavigationUtil.toMoneyPayActivity(fragment.getActivity());
  }

}
