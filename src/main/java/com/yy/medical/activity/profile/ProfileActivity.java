/*
 * Shows the signed-in user's profile (portrait, nickname, age, gender) and sends edits back to the
 * self-info model. The static updateMyInfo2 is the single gate for updates: it checks login state
 * and uid, then asks for the change and for a fresh portrait. onResume and matching IM query acks
 * redraw the screen from the model, and portrait acks swap the image. When the model reports that
 * user info still needs setting, the screen clears that flag and switches to a first-time setup
 * mode with a complete button and a skip action.
 */
package com.yy.medical.activity.profile;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.utils.Logger;
import com.duowan.mobile.utils.StringUtils;
import com.yy.a.appmodel.LoginModel;
import com.yy.a.appmodel.notification.callback.MImCallback.ImQueryUserInfoAckCallback;
import com.yy.a.appmodel.notification.callback.MImCallback.ImUserPortraitAckCallback;
import com.yy.a.appmodel.util.CityUtil;
import com.yy.b.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivityEx;
import com.yy.medical.activity.consulting.PortraitLoader;
import com.yy.medical.util.Image;
import com.yy.medical.util.UserInfoUtil;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.TypeInfo.Gender;
import com.yy.sdk.TypeInfo.UserDetailInfo;
import com.yy.sdk.TypeInfo.UserInfo;

public class ProfileActivity extends BaseFragmentActivityEx implements ImQueryUserInfoAckCallback,
		ImUserPortraitAckCallback {
	/**
	 * Returns true only after both requests are issued. It returns false, after logging, when my
	 * info is not loaded, the session is not a logged-in user, or the stored uid is 0 or differs
	 * from the login uid, so no request is sent in those cases.
	 */
	public static boolean updateMyInfo2(SelfInfoModel.UpdateInfo info) {
		UserInfo userInfo = AppContextProvider.INSTANCE.selfInfoModel().getMyInfo();
		if (userInfo == null) {
			Logger.error(ProfileActivity.class, "user info must NOT be null.");
			return false;
		}
		if (!LoginModel.isUserLogin()) {
			Logger.error(ProfileActivity.class, "is guest login when updateMyInfo");
			return false;
		} 
		
		if (userInfo.baseInfo.uid == 0
				|| userInfo.baseInfo.uid != AppContextProvider.INSTANCE.loginModel().getUid()) {
			Logger.error(ProfileActivity.class, "failed to update my info, user info %s", userInfo);
			return false;
		}
		// 请求更新用户我的信息
		AppContextProvider.INSTANCE.selfInfoModel().updateMyInfo(info);
		// 请求用户头像的信息
		AppContextProvider.INSTANCE.selfInfoModel().queryUserPortraits(new long[] { userInfo.baseInfo.uid });
		return true;
	}

	/**
	 * Latest own-user record, set by showUserInfo or by a matching query ack; onImUserPortraitAck
	 * ignores portrait results while this is null.
	 */
	TypeInfo.UserInfo userInfo;
	private ImageView portraitView;
	private TextView nicknameView;
	private TextView birthYearView;
	private TextView genderView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// City data is initialised lazily, only on first use.
		if (!CityUtil.isInited()) {
			CityUtil.init(getActivity());
		}
		setContentView(R.layout.activity_profile);
		portraitView = (ImageView) findViewById(R.id.iv_portrait);
		nicknameView = (TextView) findViewById(R.id.tv_nickname);
		birthYearView = (TextView) findViewById(R.id.tv_birth_year);
		genderView = (TextView) findViewById(R.id.tv_gender);

		// Caps the nickname view at 32 characters.
		InputFilter[] filters = { new InputFilter.LengthFilter(32) };
		nicknameView.setFilters(filters);

		findViewById(R.id.rl_header_container).setOnClickListener(new ProfileHeaderClickListener(this));

		findViewById(R.id.rl_nickname).setOnClickListener(new NicknameClickListener(this));
		((Button) findViewById(R.id.profile_button_exit)).setOnClickListener(new ExitClickListener(this));
		findViewById(R.id.rl_birth).setOnClickListener(new BirthClickListener(this));
		findViewById(R.id.rl_gender).setOnClickListener(new GenderClickListener(this));
		findViewById(R.id.profile_button_complete).setOnClickListener(new CompleteClickListener(this));
		
		// The flag is read and then cleared at once, so setup mode is entered only the first time
		// the model reports it. Setup mode hides exit, shows complete and retitles the screen.
		if (AppContextProvider.INSTANCE.selfInfoModel().userInfoNeedSet()) {
			AppContextProvider.INSTANCE.selfInfoModel().setUserInfoNeedSet(false);
			findViewById(R.id.profile_button_exit).setVisibility(View.GONE);
			findViewById(R.id.profile_button_complete).setVisibility(View.VISIBLE);
			
			// The action bar may not hold this view; the skip action is then left out.
			TextView skipText = (TextView) findActionBarViewById(R.id.rightAction);
			if (skipText != null) {
				skipText.setVisibility(View.VISIBLE);
				skipText.setText("跳过");
				skipText.setOnClickListener(new SkipClickListener(this));
			}
			

			setTitle(getString(R.string.title_edit_profile));

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results are handled. Request code 1 carries a nickname and 2 a signature, both
		// in the "input" extra. Empty text is dropped, and the result of updateMyInfo2 is not
		// checked.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				String text = data.getStringExtra("input");
				if (!StringUtils.isEmpty(text)) {
					SelfInfoModel.UpdateInfo updateInfo = new SelfInfoModel.UpdateInfo();
					updateInfo.updateNickName(text);
					updateMyInfo2(updateInfo);
				}
				break;
			case 2:
				text = data.getStringExtra("input");
				if (!StringUtils.isEmpty(text)) {
					SelfInfoModel.UpdateInfo updateInfo = new SelfInfoModel.UpdateInfo();
					updateInfo.updateSignature(text);
					updateMyInfo2(updateInfo);
				}
				break;
			}
		}
	}

	/**
	 * The portrait load for the login uid starts before the model checks, so the image refreshes
	 * even when no info is loaded yet. Text always comes from getMyInfo(); a record passed in by
	 * an ack stays in userInfo only when getMyInfo() returns null.
	 */
	private void showUserInfo() {
		if (portraitView == null)
			return;
		long current = AppContextProvider.INSTANCE.loginModel().getUid();
		new PortraitLoader(this.portraitView, current);
		if (AppContextProvider.INSTANCE.selfInfoModel() == null)
			return;
		UserInfo myUserInfo = AppContextProvider.INSTANCE.selfInfoModel().getMyInfo();
		if (myUserInfo == null)
			return;
		this.userInfo = myUserInfo;
		if (myUserInfo == null)
			return;

		nicknameView.setText(userInfo.baseInfo.nick);
		// Any gender other than MALE is shown as female.
		genderView.setText(userInfo.baseInfo.gender == Gender.MALE ? getString(R.string.male) : getString(R.string.female));
		// The age row comes from UserInfoUtil.myAge(), not from the userInfo fields.
		birthYearView.setText(Integer.toString(UserInfoUtil.myAge()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		showUserInfo();
	}

	@Override
	public void onImQueryUserInfoAck(UserInfo userinfo) {
		// Acks for other users are ignored.
		if (userinfo.baseInfo.uid == AppContextProvider.INSTANCE.loginModel().getUid()) {
			this.userInfo = userinfo;
			showUserInfo();
		}
	}

	@Override
	public void onImQueryUserDetailAck(UserDetailInfo detailInfo) {
		// A detail ack is handled as its embedded user info.
		onImQueryUserInfoAck(detailInfo.userInfo);
	}

	@Override
	public boolean isDark() {
		return true;
	}

	@Override
	public CharSequence titleText() {
		return getString(R.string.detail);
	}

	@Override
	public Drawable actionBarBackGroundColor() {
		return getResources().getDrawable(R.color.titlebg_color);
	}

	@Override
	public void onImUserPortraitAck(final android.support.v4.util.LongSparseArray portraits) {
		// Portraits are keyed by uid. A missing entry leaves the image as it is, and an empty URL
		// shows the default portrait.
		if (userInfo != null) {
			String portraitUrl = (String) portraits.get(userInfo.baseInfo.uid);
			if (portraitUrl != null) {
				if (!portraitUrl.equalsIgnoreCase("")) {
					Image.loadPortraitNoDefault(portraitView, portraitUrl);
				} else {
					portraitView.setImageResource(R.drawable.def_portrait_online);
				}
			}
		}
	}

	@Override
	public CharSequence backText() {
		return getString(R.string.text_back_profile);
	}

}
