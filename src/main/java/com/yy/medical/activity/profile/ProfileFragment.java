/*
 * Profile tab that shows the signed-in user's portrait, nickname, gender icon and background, and
 * age, with rows that open other screens through click listeners. onCreateView binds the views,
 * starts a portrait load and asks the user model to refresh. refreshProfile runs on every resume
 * and on login success: it marks the user online and redraws from the self-info model. IM query
 * acks for the user's own uid redraw the same fields directly.
 */
package com.yy.medical.activity.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.a.appmodel.notification.callback.MChannelCallback.UserFlowers;
import com.yy.a.appmodel.notification.callback.MImCallback.ImQueryUserInfoAckCallback;
import com.yy.a.appmodel.notification.callback.MLoginCallback.Result;
import com.yy.b.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragment;
import com.yy.medical.activity.consulting.PortraitLoader;
import com.yy.medical.util.UserInfoUtil;
import com.yy.sdk.TypeInfo.Gender;
import com.yy.sdk.TypeInfo.LoginResult;
import com.yy.sdk.TypeInfo.UserDetailInfo;
import com.yy.sdk.TypeInfo.UserInfo;

public class ProfileFragment extends BaseFragment implements UserFlowers, ImQueryUserInfoAckCallback, Result {

	private ImageView portraitView;
	private TextView titleView;
	ImageView loginStateView;
	private ImageView genderView;
	private View genderLayout;
	private TextView ageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView = inflater.inflate(R.layout.fragment_profile, container, false);
		portraitView = (ImageView) contentView.findViewById(R.id.iv_portrait);
		titleView = (TextView) contentView.findViewById(R.id.tv_title);
		genderView = (ImageView) contentView.findViewById(R.id.tv_gender);
		genderLayout = contentView.findViewById(R.id.rl_gender);
		ageView = (TextView) contentView.findViewById(R.id.tv_age);
		
		loginStateView = (ImageView) contentView.findViewById(R.id.iv_login_state);

		// The uid is read once here for the initial portrait and flower lookup; refreshProfile
		// reads it again each time.
		long uid = AppContextProvider.INSTANCE.loginModel().getUid();
		new PortraitLoader(portraitView, uid);
		int flowers = AppContextProvider.INSTANCE.channelModel().getFlower(uid);
		onChannelFlowers(uid, flowers);
		
		portraitView.setOnClickListener(new PortraitClickListener(this));
		contentView.findViewById(R.id.rl_header_container).setOnClickListener(new HeaderClickListener(this));
		contentView.findViewById(R.id.rl_recent_history).setOnClickListener(new RecentHistoryClickListener(this));
		contentView.findViewById(R.id.rl_mysubscribe).setOnClickListener(new SubscribeClickListener(this));
		contentView.findViewById(R.id.rl_setting_container).setOnClickListener(new SettingClickListener(this));
		contentView.findViewById(R.id.rl_account_container).setOnClickListener(new AccountClickListener(this));
		contentView.findViewById(R.id.rl_mydocotor).setOnClickListener(new DoctorClickListener(this));
		contentView.findViewById(R.id.rl_invite_container).setOnClickListener(new InviteClickListener(this));

		// Asks the user model to refresh once the listeners are set; fresh data returns through
		// the callbacks.
		AppContextProvider.INSTANCE.userModel().refresh();
		return contentView;
	}

	private void refreshProfile() {
		// The status icon is always set to online here, including after a login success.
		loginStateView.setImageResource(R.drawable.status_online);

		long uid = AppContextProvider.INSTANCE.loginModel().getUid();
		new PortraitLoader(portraitView, uid);
		// The portrait load is started before this check, so the image updates even without a
		// self-info model.
		if (AppContextProvider.INSTANCE.selfInfoModel() == null) {
			return;
		}
		UserInfo userInfo = AppContextProvider.INSTANCE.selfInfoModel().getMyInfo();
		if (userInfo != null) {
			showUserInfo(userInfo);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshProfile();
	}

	private void showUserInfo(UserInfo info) {
		if (info != null) {
			titleView.setText(info.baseInfo.nick);
			// Any gender other than MALE gets the female icon and background.
			if (info.baseInfo.gender == Gender.MALE) {
				genderView.setImageResource(R.drawable.male);
				genderLayout.setBackgroundResource(R.drawable.bg_profile_male);
			} else {
				genderView.setImageResource(R.drawable.female);
				genderLayout.setBackgroundResource(R.drawable.bg_profile_female);
			}
			// The age comes from UserInfoUtil.myAge(), not from info, with a unit suffix added.
			ageView.setText(Integer.toString(UserInfoUtil.myAge()) + "岁");
		}
	}

	@Override
	public void onImQueryUserInfoAck(UserInfo info) {
		// Only acks for the signed-in uid update the view.
		if (info.baseInfo.uid == AppContextProvider.INSTANCE.loginModel().getUid())
			showUserInfo(info);
	}

	@Override
	public void onImQueryUserDetailAck(UserDetailInfo detailInfo) {
		// A detail ack is handled as its embedded user info.
		onImQueryUserInfoAck(detailInfo.userInfo);
	}

	@Override
	public void onChannelFlowers(long pid, int flower) {
		AppContextProvider.INSTANCE.loginModel().getUid();
	}

	@Override
	public void onSuccess() {
		refreshProfile();
	}

	@Override
	public void onError(LoginResult login, String reason) {
	}
}
