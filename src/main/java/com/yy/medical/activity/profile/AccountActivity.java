/*
 * Shows the logged-in user's account figures: IM id, nickname, level and experience with a grade
 * icon, flowers, YB balance and yesterday's score. onCreate fills in what the models already hold,
 * then asks the pay model to query YB. The callbacks implemented here refresh each field when
 * answers arrive. User-info and flower answers are applied only when they concern the logged-in
 * uid.
 */
package com.yy.medical.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.a.appmodel.notification.callback.MImCallback;
import com.yy.a.appmodel.notification.callback.PayCallback;
import com.yy.a.appmodel.util.UserGradeDrawer;
import com.yy.b.AppContextProvider;
import com.yy.b.biz.model.ScoreModel.ScoreResultCallback;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivity;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.math.BigDecimal;

public class AccountActivity extends BaseFragmentActivity implements MChannelCallback.UserFlowers,
		MImCallback.ImQueryUserInfoAckCallback,PayCallback.PayYbQueryAckCallback,ScoreResultCallback {

	private TextView imIdView;

	private TextView accountView;
	
	private TextView levelView;

	private TextView expView;
	private TextView yesterdayExpView;

	private TextView ybView;

	private TextView flowerView;
	private ImageView levelIcon;
	private View jifenLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_account);

		imIdView = (TextView) findViewById(R.id.tv_imid);

		accountView = (TextView) findViewById(R.id.tv_account);

		levelView = (TextView) findViewById(R.id.tv_level);
		levelIcon = (ImageView)findViewById(R.id.iv_level);
		
		expView = (TextView) findViewById(R.id.tv_exp);
		yesterdayExpView = (TextView) findViewById(R.id.tv_yesterday_exp);

		ybView = (TextView) findViewById(R.id.tv_YB);

		flowerView = (TextView) findViewById(R.id.tv_flower);
		
		jifenLayout = findViewById(R.id.rl_jifen);
		

		// Uses the score model's stored value; onResult redraws it when a new count arrives.
		showYesterdayExp(AppContextProvider.INSTANCE.getScoreModel().getYesterdayScore());

		TypeInfo.UserInfo info = AppContextProvider.INSTANCE.getImModel()
				.getMyInfo();

		// Without stored info, the id, level, experience and flower fields keep their layout text
		// until a matching user-info answer comes.
		if (info != null) {
			bindUserInfo(info);
			long myNoble = info.baseInfo.uid;
			int flowerCount = AppContextProvider.INSTANCE.getChannelModel()
					.getFlower(myNoble);
			// Feeds the stored count through the same callback, so it passes the same uid check as
			// a live update.
			onChannelFlowers(myNoble, flowerCount);
		}
		
		
		// The balance is shown only once onPayYbQueryAck is called.
		AppContextProvider.INSTANCE.getPayModel().queryYB();

	}

	private void bindUserInfo(TypeInfo.UserInfo info) {
		
		
		imIdView.setText(String.valueOf(info.imId));

		accountView.setText(SelfInfoModel.nickName());

		// Negative experience is shown and graded as 0; the level and the grade icon both derive
		// from this clamped value.
		long exp = info.exp >= 0 ? info.exp : 0;
		int level = UserGradeDrawer.convertExpToLevel(exp);
		
		levelView.setText(String.valueOf(level));
		
		if(info.baseInfo.uid == SelfInfoModel.uid()){
			Logger.debug(this, "EXP ProfileFragment exp:%d", exp);
		}
		
		expView.setText(String.valueOf(exp));
				
		
		UserGradeDrawer drawer = new UserGradeDrawer(getActivity());
		levelIcon.setImageBitmap(drawer.getGradeBitmap(exp, true));

	}

	@Override
	public void onImQueryUserInfoAck(TypeInfo.UserInfo userInfo) {
		// Answers about other users are ignored; for ours, every field bindUserInfo sets is
		// redrawn.
		if(userInfo.baseInfo.uid == AppContextProvider.INSTANCE.getLoginModel().getUid()){
			bindUserInfo(userInfo);
		}
	}
	
	@Override
	public void onImQueryUserDetailAck(TypeInfo.UserDetailInfo userDetail) {
		// A detail answer is handled through its embedded basic info.
		onImQueryUserInfoAck(userDetail.userInfo);
	}

	@Override
	public void onChannelFlowers(long noble, int num) {
		if(noble == AppContextProvider.INSTANCE.getLoginModel().getUid()){
			flowerView.setText(String.valueOf(num));
		}
	}

	@Override
	public void onPayYbQueryAck(double yb) {
		// Rounds the exact binary value of the double half-up to two places: 2.125 becomes "2.13"
		// and 3.5 becomes "3.50".
		BigDecimal ybs = new BigDecimal(yb).setScale(2, BigDecimal.ROUND_HALF_UP);
		ybView.setText(ybs.toString());
	}
	
	@Override
	public void onResult(int num) {
		showYesterdayExp(num);
	}
	
	private void showYesterdayExp(int yesterdayExpNum){
		// Zero or negative hides the whole row and leaves the number text as it was.
		if(yesterdayExpNum > 0){
			yesterdayExpView.setText(String.valueOf(yesterdayExpNum));
			jifenLayout.setVisibility(View.VISIBLE);
		}else{
			jifenLayout.setVisibility(View.GONE);
		}
	}
}
