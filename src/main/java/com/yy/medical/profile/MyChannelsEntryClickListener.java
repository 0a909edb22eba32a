/*
 * Click handler for the profile tab's channels entry; each tap starts MyChannelsActivity, with no
 * extras, from the fragment's host activity.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

/** Opens the user's channels and favourites; the "my" tab is shown only to a logged-in user. */
final class MyChannelsEntryClickListener implements View.OnClickListener {
  final ProfileFragment fragment;

  MyChannelsEntryClickListener(final ProfileFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    NavigationUtil.startActivity(fragment.getActivity(), MyChannelsActivity.class);
  }
}
