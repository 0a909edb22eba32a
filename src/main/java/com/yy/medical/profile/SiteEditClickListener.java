/*
 * Click handler on the profile's site row; each tap opens SetSiteActivity with region type 0 and
 * region id 0, the province-level list.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

/**
 * Opens the province list; a city picked there is saved and brings the profile screen back.
 */
final class SiteEditClickListener implements View.OnClickListener {
  final ProfileActivity activity;

  SiteEditClickListener(final ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    NavigationUtil.toChooseSite(activity.getActivity(), 0, 0);
  }
}
