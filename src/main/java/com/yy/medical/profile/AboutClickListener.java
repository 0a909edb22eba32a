/*
 * Click handler for the settings screen that opens the about page through NavigationUtil, starting
 * from the activity's getActivity().
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

final class AboutClickListener
  implements View.OnClickListener
{
  final BaseSettingActivity activity;

  AboutClickListener(BaseSettingActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    NavigationUtil.toAbout(this.activity.getActivity());
  }
}
