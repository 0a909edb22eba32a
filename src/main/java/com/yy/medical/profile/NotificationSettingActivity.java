/*
 * Shows three notification settings, new-message alerts, sound and vibration, each marked by a
 * check icon that is visible when the setting is on. The flags are read once from the system
 * message model in onCreate, and tapping a row hands the activity to a toggle listener.
 */
package com.yy.medical.profile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragmentActivity;

public class NotificationSettingActivity extends BaseFragmentActivity {
    /**
     * Package-private, like the three flags below, so other classes in this package can reach
     * them.
     */
    ImageView receiveIcon;
    ImageView soundIcon;
    ImageView vibrationIcon;
    boolean notifyOn;
    boolean soundOn;
    boolean vibrateOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.str_setting_notification));
        ActionBar actionBar = getSupportActionBar();
        // The action bar title is set again as HTML so the same string is drawn in white.
        actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>"+getString(R.string.str_setting_notification) + "</font>"));

        setContentView(R.layout.activity_notification_setting);

        receiveIcon = (ImageView) findViewById(R.id.iv_receive);
        soundIcon = (ImageView) findViewById(R.id.iv_notify_sound);
        vibrationIcon = (ImageView) findViewById(R.id.iv_notify_vibration);

        findViewById(R.id.rl_receive_view_container).setOnClickListener(new NewMsgNotifyToggleListener(this));
        findViewById(R.id.rl_notifysound_container).setOnClickListener(new SoundNotifyToggleListener(this));
        findViewById(R.id.rl_notifyvibration_container).setOnClickListener(new VibrateNotifyToggleListener(this));

        // Read only here, so a change made elsewhere while this screen is open is not reflected
        // until it is created again.
        notifyOn = YYAppModel.INSTANCE.systemMessageModel().isNewMsgNotifyOn();
        soundOn = YYAppModel.INSTANCE.systemMessageModel().isNewMsgSoundNotifyOn();
        vibrateOn = YYAppModel.INSTANCE.systemMessageModel().isNewMsgVibrateNotifyOn();

        // Each flag maps directly to its icon: true shows it, false removes it from layout with
        // GONE.
        if (notifyOn == true) {
            receiveIcon.setVisibility(View.VISIBLE);
        } else {
            receiveIcon.setVisibility(View.GONE);
        }
        if (soundOn == true) {
            soundIcon.setVisibility(View.VISIBLE);
        } else {
            soundIcon.setVisibility(View.GONE);
        }
        if (vibrateOn == true) {
            vibrationIcon.setVisibility(View.VISIBLE);
        } else {
            vibrationIcon.setVisibility(View.GONE);
        }
    }

  @Override
  public boolean isDark() {
    return true;
  }

  @Override
  public Drawable actionBarBackGroundColor() {
    return getResources().getDrawable(R.color.titlebg_color);
  }
}
