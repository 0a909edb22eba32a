/*
 * Click listener for a profile-fragment entry that opens the share screen from the fragment's
 * hosting activity through NavigationUtil.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

final class ShareEntryClickListener implements View.OnClickListener {
  final ProfileFragment fragment;
  
  ShareEntryClickListener(final ProfileFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    NavigationUtil.toShare(fragment.getActivity());
  }

}
