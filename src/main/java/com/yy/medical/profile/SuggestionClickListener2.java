/*
 * Click handler that opens the suggestion screen through NavigationUtil, using the settings
 * activity's getActivity() as the starting context.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

final class SuggestionClickListener2
  implements View.OnClickListener
{
  final BaseSettingActivity activity;

  SuggestionClickListener2(BaseSettingActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    NavigationUtil.toSuggestion(this.activity.getActivity());
  }
}
