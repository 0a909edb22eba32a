package com.yy.medical.profile;

import android.widget.CompoundButton;

import com.yy.appmodel.YYAppModel;

final class NewMsgSoundCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final BaseSettingActivity activity;

  NewMsgSoundCheckListener(BaseSettingActivity paramBaseSettingActivity)
  {
    this.activity = paramBaseSettingActivity;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // Writes the sound setting only when it differs from the check state, so the same value is not
    // set twice.
    if (YYAppModel.INSTANCE.systemMessageModel().isNewMsgSoundNotifyOn() ^ paramBoolean)
      YYAppModel.INSTANCE.systemMessageModel().setNewMsgSoundNotify(paramBoolean);
  }
}
