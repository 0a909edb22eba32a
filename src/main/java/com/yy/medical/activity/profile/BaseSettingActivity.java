/*
 * Settings screen. Message options appear only for a logged-in user, and rows open suggestions (or
 * login first), the About screen, and a manual update check. Three checkboxes write notification
 * switches to the setting model. An update check starts on create. The update model's callbacks
 * then show an error toast, mark the version as current, or drive a download progress dialog and
 * install when the download succeeds.
 */
package com.yy.medical.activity.profile;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.LoginModel;
import com.yy.a.appmodel.util.AppInfoUtil;
import com.yy.b.AppContextProvider;
import com.yy.b.biz.model.UpdateModel.DownloadProgressCallback;
import com.yy.b.biz.model.UpdateModel.DownloadResultCallback;
import com.yy.b.biz.model.UpdateModel.UpdateCheckCallback;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivityEx;
import com.yy.medical.activity.DownloadProgressDialog;

public class BaseSettingActivity extends BaseFragmentActivityEx implements UpdateCheckCallback, DownloadProgressCallback, DownloadResultCallback {

	private TextView versionView;
	private DownloadProgressDialog progressDialog;

	@Override
	public CharSequence backText() {
		return getString(R.string.text_back_profile);
	}

	@Override
	public CharSequence titleText() {
		return getString(R.string.setting);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_setting);
		setTitle(getString(R.string.setting));

		View rl_messageSetting = findViewById(R.id.rl_message_setting);
		// Login state is read only when the screen is created.
		if(LoginModel.isUserLogin()){
			rl_messageSetting.setVisibility(View.VISIBLE);
		}else{
			rl_messageSetting.setVisibility(View.GONE);
		}


		versionView = (TextView) findViewById(R.id.tv_version);
		View rl_suggestion = findViewById(R.id.rl_suggestion);
		rl_suggestion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Suggestions need an account, so a logged-out user is sent to LoginActivity
				// instead.
				if(!LoginModel.isUserLogin()) {
					Intent intent = new Intent(BaseSettingActivity.this, LoginActivity.class);
					startActivity(intent);
				} else{
					Intent intent = new Intent(BaseSettingActivity.this, SendSuggestActivity.class);
					startActivity(intent);
				}
			}
		});

		View rl_aboutApp = findViewById(R.id.rl_about_app);
		rl_aboutApp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BaseSettingActivity.this, AboutAppActivity.class);
				startActivity(intent);

			}
		});
		
		View rl_version = findViewById(R.id.rl_version_container);
		rl_version.setOnClickListener(versionClickListener);

		CheckBox iv_receive = (CheckBox) findViewById(R.id.iv_receive);
		// This listener is attached before the stored value is applied. If that value differs from
		// the layout default, setChecked fires it and writes the same value back with an update
		// notification. The two boxes below apply the value first and fire nothing on start.
		iv_receive.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each switch saves its value, then calls notifySettingUpdate so the setting
				// model's listeners see the change.
				AppContextProvider.INSTANCE.getSettingModel().setNewMsgNotifyOn(isChecked);
				AppContextProvider.INSTANCE.getSettingModel().notifySettingUpdate();
			}
		});
		iv_receive.setChecked( AppContextProvider.INSTANCE.getSettingModel().isNewMsgNotifyOn());
		
		
		
		CheckBox iv_notify_sound = (CheckBox) findViewById(R.id.iv_notify_sound);
		iv_notify_sound.setChecked( AppContextProvider.INSTANCE.getSettingModel().isNewMsgSoundNotifyOn());
		iv_notify_sound.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppContextProvider.INSTANCE.getSettingModel().setNewMsgSoundNotifyOn(isChecked);
				AppContextProvider.INSTANCE.getSettingModel().notifySettingUpdate();
			}
		});
		
		CheckBox iv_notify_vibration = (CheckBox) findViewById(R.id.iv_notify_vibration);
		iv_notify_vibration.setChecked( AppContextProvider.INSTANCE.getSettingModel().isNewMsgVibrateNotifyOn());
		iv_notify_vibration.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppContextProvider.INSTANCE.getSettingModel().setNewMsgVibrateNotifyOn(isChecked);
				AppContextProvider.INSTANCE.getSettingModel().notifySettingUpdate();
			}
		});
		

		String version = AppInfoUtil.getAppVersion(getApplicationContext());
		if (versionView != null) {
			versionView.setText(version);
		}

		// The answer arrives through onUpdateError, onUpdateNoNeed or the download callbacks.
		AppContextProvider.INSTANCE.getUpdateModel().checkUpdate();
	}
	
	@Override
	public boolean isDark() {
		return true;
	}
	
	@Override
	public  Drawable actionBarBackGroundColor() {
		Drawable drawable = getResources().getDrawable(R.color.titlebg_color);
		return drawable;
	}


	/**
	 * Default action of the version row: start another update check.
	 */
	private OnClickListener versionClickListener  = new OnClickListener() {
		@Override
		public void onClick(View v) {
			AppContextProvider.INSTANCE.getUpdateModel().checkUpdate();
		}
	};
	
	/**
	 * Installed as the version row's action after a "no update" answer. A tap redraws the label
	 * and restores versionClickListener, so the tap after that checks again.
	 */
	private OnClickListener noUpdateClickListener  = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String version = AppInfoUtil.getAppVersion(getApplicationContext());
			versionView.setText(version + " " + getString(R.string.update_no_need));
			findViewById(R.id.rl_version_container).setOnClickListener(versionClickListener);
		}
	};



	@Override
	public void onUpdateError() {
		Logger.error(this, "--  onUpdateError --");
		Toast.makeText(getApplicationContext(), getString(R.string.update_error), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onUpdateNoNeed() {
		// Shows the version followed by the up-to-date note and swaps the row's action to
		// noUpdateClickListener, so the next tap does not start a check.
		String version = AppInfoUtil.getAppVersion(getApplicationContext());
		versionView.setText(version + " " + getString(R.string.update_no_need));
		findViewById(R.id.rl_version_container).setOnClickListener(noUpdateClickListener);
	}

	@Override
	public void onDownloadProgress(int loaded) {
		// The dialog is created and shown on the first progress report and reused for later ones.
		if(progressDialog == null){
			progressDialog = new DownloadProgressDialog(this);
			progressDialog.init();
			progressDialog.show();
		}
		progressDialog.setProgress(loaded);
	}

	@Override
	public void onDownloadRes(boolean success) {
		// The dialog is dismissed and cleared whatever the outcome, so a later download opens a
		// fresh one; install is requested only on success.
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}

		if(success){
			AppContextProvider.INSTANCE.getUpdateModel().installUpdate();
		}

	}

}
