/*
 * Keeps the new-message notification setting in step with its switch, and shows or hides the sound
 * and vibration rows to match.
 */
package com.yy.medical.profile;

import android.view.View;
import android.widget.CompoundButton;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;

final class NewMsgNotifyCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final BaseSettingActivity activity;

  NewMsgNotifyCheckListener(BaseSettingActivity activity)
  {
    this.activity = activity;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // The XOR is true only when the stored value differs from the switch, so the model is written
    // only on a real change. For example, stored on and checked on writes nothing.
    if (YYAppModel.INSTANCE.systemMessageModel().isNewMsgNotifyOn() ^ isChecked)
      YYAppModel.INSTANCE.systemMessageModel().setNewMsgNotify(isChecked);
    // The sound and vibration rows are visible only while notifications are on.
    if (isChecked)
    {
      this.activity.findViewById(R.id.rl_notifysound_container).setVisibility(View.VISIBLE);
      this.activity.findViewById(R.id.rl_notifyvibration_container).setVisibility(View.VISIBLE);
      return;
    }
    this.activity.findViewById(R.id.rl_notifysound_container).setVisibility(View.GONE);
    this.activity.findViewById(R.id.rl_notifyvibration_container).setVisibility(View.GONE);
  }
}
