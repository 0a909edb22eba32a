package com.yy.medical.profile;

import android.widget.CompoundButton;

import com.yy.appmodel.YYAppModel;

final class NewMsgVibrateCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final BaseSettingActivity activity;

  NewMsgVibrateCheckListener(BaseSettingActivity paramBaseSettingActivity)
  {
    this.activity = paramBaseSettingActivity;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // Writes the vibrate setting only when it differs from the check state, so the same value is
    // not set twice.
    if (YYAppModel.INSTANCE.systemMessageModel().isNewMsgVibrateNotifyOn() ^ paramBoolean)
      YYAppModel.INSTANCE.systemMessageModel().setNewMsgVibrateNotify(paramBoolean);
  }
}
