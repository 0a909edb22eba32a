/*
 * Click listener for a profile-fragment entry that opens the doctor list from the fragment's
 * hosting activity through NavigationUtil.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

final class DoctorListEntryClickListener implements View.OnClickListener {
  final ProfileFragment fragment;
  
  DoctorListEntryClickListener(final ProfileFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    NavigationUtil.toDoctorList(fragment.getActivity());
  }
}
