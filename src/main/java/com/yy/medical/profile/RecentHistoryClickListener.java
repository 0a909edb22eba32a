/*
 * Click handler for the profile tab's recent history entry; each tap starts RecentChannelActivity,
 * with no extras, from the fragment's host activity.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

/** Opens the channels the user joined lately; the "my" tab is shown only to a logged-in user. */
final class RecentHistoryClickListener implements View.OnClickListener {
  final ProfileFragment fragment;

  RecentHistoryClickListener(final ProfileFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    NavigationUtil.startActivity(fragment.getActivity(), RecentChannelActivity.class);
  }
}
