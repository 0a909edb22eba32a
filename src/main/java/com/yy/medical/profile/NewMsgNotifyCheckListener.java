package com.yy.medical.profile;

import android.widget.CompoundButton;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;

final class NewMsgNotifyCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final BaseSettingActivity activity;

  NewMsgNotifyCheckListener(BaseSettingActivity paramBaseSettingActivity)
  {
    this.activity = paramBaseSettingActivity;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // XOR is true only when the stored setting differs from the new check state, so an unchanged
    // value is never written again.
    if (YYAppModel.INSTANCE.systemMessageModel().isNewMsgNotifyOn() ^ paramBoolean)
      YYAppModel.INSTANCE.systemMessageModel().setNewMsgNotify(paramBoolean);
    // The sound and vibration rows are visible only while notifications are on. 0 is VISIBLE and 8
    // is GONE.
    if (paramBoolean)
    {
      this.activity.findViewById(R.id.rl_notifysound_container).setVisibility(0);
      this.activity.findViewById(R.id.rl_notifyvibration_container).setVisibility(0);
      return;
    }
    this.activity.findViewById(R.id.rl_notifysound_container).setVisibility(8);
    this.activity.findViewById(R.id.rl_notifyvibration_container).setVisibility(8);
  }
}
