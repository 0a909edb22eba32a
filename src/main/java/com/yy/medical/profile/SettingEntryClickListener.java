/*
 * Click listener for a profile-fragment entry that opens the base settings screen from the
 * fragment's hosting activity through NavigationUtil.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

final class SettingEntryClickListener implements View.OnClickListener {
  final ProfileFragment fragment;
  
  SettingEntryClickListener(final ProfileFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    NavigationUtil.toBaseSetting(fragment.getActivity());
  }

}
