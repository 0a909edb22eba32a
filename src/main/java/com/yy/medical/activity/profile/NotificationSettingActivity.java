/*
 * Settings screen for message notifications: onCreate reads the receive, sound and vibration flags
 * from the setting model and shows each row's ImageView only when its flag is on. Each row's
 * container gets its own toggle listener that receives this activity.
 */
package com.yy.medical.activity.profile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.yy.app.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivity;

public class NotificationSettingActivity extends BaseFragmentActivity {

	ImageView receiveIcon;
	ImageView soundIcon;
	ImageView vibrationIcon;
	boolean soundEnabled;
	boolean vibrateEnabled;
	boolean notifyEnabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.str_setting_notification));
		ActionBar actionBar = getSupportActionBar();
		// The title is wrapped in an HTML font tag so Html.fromHtml renders it white in the action
		// bar.
		String titleStr = "<font color='#ffffff'>" + getString(R.string.str_setting_notification);
		titleStr += "</font>";
		actionBar.setTitle(Html.fromHtml(titleStr));
		setContentView(R.layout.activity_notification_setting);
		receiveIcon = (ImageView) findViewById(R.id.iv_receive);
		soundIcon = (ImageView) findViewById(R.id.iv_notify_sound);
		vibrationIcon = (ImageView) findViewById(R.id.iv_notify_vibration);

		findViewById(R.id.rl_receive_view_container).setOnClickListener(
				new ReceiveToggleListener(this));
		findViewById(R.id.rl_notifysound_container).setOnClickListener(
				new SoundToggleListener(this));
		findViewById(R.id.rl_notifyvibration_container).setOnClickListener(
				new VibrationToggleListener(this));

		// The three boolean fields hold the state read here and are package-visible, so code in
		// this package can read or change them.
		notifyEnabled = AppContextProvider.INSTANCE.getSettingModel().isNewMsgNotifyOn();
		soundEnabled = AppContextProvider.INSTANCE.getSettingModel().isNewMsgSoundNotifyOn();
		vibrateEnabled = AppContextProvider.INSTANCE.getSettingModel()
				.isNewMsgVibrateNotifyOn();

		if (notifyEnabled) {
			receiveIcon.setVisibility(View.VISIBLE);
		} else {
			receiveIcon.setVisibility(View.GONE);
		}

		if (soundEnabled) {
			soundIcon.setVisibility(View.VISIBLE);
		} else {
			soundIcon.setVisibility(View.GONE);
		}

		if (vibrateEnabled) {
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
		return this.getResources().getDrawable(R.color.titlebg_color);
	}
}
