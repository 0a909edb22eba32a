/*
 * Writes the sound setting when its switch changes. The XOR of the stored value and isChecked
 * skips the write when they already agree, such as off and unchecked.
 */
package com.yy.medical.profile;

import android.widget.CompoundButton;

import com.yy.appmodel.YYAppModel;

final class NewMsgSoundCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final BaseSettingActivity activity;

  NewMsgSoundCheckListener(BaseSettingActivity activity)
  {
    this.activity = activity;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (YYAppModel.INSTANCE.systemMessageModel().isNewMsgSoundNotifyOn() ^ isChecked)
      YYAppModel.INSTANCE.systemMessageModel().setNewMsgSoundNotify(isChecked);
  }
}
