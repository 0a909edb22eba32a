/*
 * Read-only profile panel for the signed-in doctor: name, title, hospital, office, a praise
 * rating, and four rows handed click listeners built with this fragment. Doctor fields come first
 * from the cached doctor record in onCreateView, and name and portrait from the cached user info
 * in onResume. Callbacks for doctor info, evaluations and user-info acks then update the views,
 * but only when they concern the current uid.
 */
package com.yy.medical.activity.doctorProfile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.common.appmodel.DoctorInfoModel;
import com.yy.common.appmodel.notification.callback.DoctorInfoUiCallback;
import com.yy.common.appmodel.notification.callback.MImCallback;
import com.yy.core.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragment;
import com.yy.medical.activity.consulting.PortraitLoader;
import com.yy.medical.widget.PraiseView;
import com.yy.sdk.TypeInfo;

public class DocProfileFragment extends BaseFragment implements DoctorInfoUiCallback.DoctorEvaluation,
		DoctorInfoUiCallback.DoctorInfo, MImCallback.ImQueryUserInfoAckCallback {
	private TextView nameText;
	private TextView titleText;
	private TextView hospitalText;
	private TextView officeText;
	private PraiseView praiseView;
	private ImageView portraitView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View topview = inflater.inflate(R.layout.fragment_docprofile, container, false);

		nameText = (TextView) topview.findViewById(R.id.tv_name);
		titleText = (TextView) topview.findViewById(R.id.tv_title);
		hospitalText = (TextView) topview.findViewById(R.id.doctorHospital);
		officeText = (TextView) topview.findViewById(R.id.tv_offices);
		praiseView = (PraiseView) topview.findViewById(R.id.doctorPraise);
		portraitView = (ImageView) topview.findViewById(R.id.iv_portrait);
		// Cleared here because these views are filled later: the name in onResume or by an ack,
		// and the praise by showDoctorInfo below or by onDoctorEvaluation.
		nameText.setText("");
		praiseView.reset();
		showDoctorInfo(AppContextProvider.INSTANCE.getDoctorInfoModel().getDoctorInfo(
		        AppContextProvider.INSTANCE.getAccountModel().getUid()));

		topview.findViewById(R.id.rl_header_container).setOnClickListener(new FragmentHeaderClickListener(this));
		topview.findViewById(R.id.rl_account_container).setOnClickListener(new AccountClickListener(this));
		topview.findViewById(R.id.rl_suggestion).setOnClickListener(new SuggestionClickListener(this));
		topview.findViewById(R.id.rl_setting_container).setOnClickListener(new SettingClickListener(this));

		return topview;
	}

	private void setNickname(String nickname) {
		nameText.setText(nickname);
	}

	private void showDoctorInfo(DoctorInfoModel.DoctorInfo info){
		if(info != null) {
			titleText.setText(info.title);
			hospitalText.setText(info.hospital);
			// The record stores the office as an id, and the model maps that id to its display
			// name.
			officeText.setText(AppContextProvider.INSTANCE.getDoctorInfoModel().getOfficeName(info.office));
			if(info.evaluation!= null){
				praiseView.setPraise(info.evaluation.floatValue());
			}
		}
	}
	
	@Override
	public void onImQueryUserInfoAck(TypeInfo.UserInfo userInfo) {
		if (userInfo.baseInfo.uid == AppContextProvider.INSTANCE.getAccountModel().getUid()) {
			setNickname(userInfo.baseInfo.nick);
		}
	}

	/**
	 * Passes the nested user info down the same path, so the current-uid filter applies here too.
	 */
	@Override
	public void onImQueryUserDetailAck(TypeInfo.UserDetailInfo userInfo) {
		onImQueryUserInfoAck(userInfo.userInfo);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (AppContextProvider.INSTANCE.getUserInfoModel() != null) {
			TypeInfo.UserInfo myinfo = AppContextProvider.INSTANCE.getUserInfoModel().getMyInfo();
			if (myinfo != null) {
				setNickname(myinfo.baseInfo.nick);
				// Starts a portrait load from the cached uid on every resume.
				new PortraitLoader(portraitView, myinfo.baseInfo.uid);
			}
		}
	}

	@Override
	public void onDoctorInfo(DoctorInfoModel.DoctorInfo doctorInfo) {
		if((doctorInfo.doc_uid )==(AppContextProvider.INSTANCE.getAccountModel().getUid())){
			showDoctorInfo(doctorInfo);
		}
	}

	/**
	 * Taken only for the current uid, with a non-null score and a null targetId; an evaluation
	 * that carries a target is ignored. For example, an evaluation for the own uid with a null
	 * target and a score of 4.5f sets the praise to 4.5.
	 */
	@Override
	public void onDoctorEvaluation(long userId, Long targetId, Float evaluation) {
		if ((userId == AppContextProvider.INSTANCE.getAccountModel().getUid()) && (evaluation != null) && (targetId == null)) {
			praiseView.setPraise(evaluation.floatValue());
		}
	}
}
