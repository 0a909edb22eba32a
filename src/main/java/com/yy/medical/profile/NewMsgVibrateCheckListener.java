/*
 * Writes the vibrate setting when its switch changes. The XOR skips the write when the stored
 * value already equals isChecked, such as on and checked.
 */
package com.yy.medical.profile;

import android.widget.CompoundButton;

import com.yy.appmodel.YYAppModel;

final class NewMsgVibrateCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final BaseSettingActivity activity;

  NewMsgVibrateCheckListener(BaseSettingActivity activity)
  {
    this.activity = activity;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (YYAppModel.INSTANCE.systemMessageModel().isNewMsgVibrateNotifyOn() ^ isChecked)
      YYAppModel.INSTANCE.systemMessageModel().setNewMsgVibrateNotify(isChecked);
  }
}
