/*
 * Lists the logged-in user's unsolved consultations with pull-to-refresh paging, or a login prompt
 * instead of the list when no user is logged in. The adapter reads rows straight from the question
 * model's mutable manager. Requests go through consultModel().getConsultationUnsolved, and
 * onGetConsultationUnsolved redraws from that manager. IM messages and server closes for a
 * consultation already in the unsolved set trigger a first-page reload, and the login callback and
 * onResume switch between the prompt and the list.
 */
package com.yy.medical.consult;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.utils.StringUtils;
import com.yy.a.appmodel.consult.ConsultClosedType;
import com.yy.a.appmodel.consult.ConsultIdentity;
import com.yy.a.appmodel.consult.ConsultInfo;
import com.yy.a.appmodel.consult.ConsultMutable;
import com.yy.a.appmodel.message.ConsultMessage;
import com.yy.a.appmodel.notification.callback.CallbackFromType;
import com.yy.a.appmodel.notification.callback.ConsultUiCallback;
import com.yy.a.widget.pulltorefresh.PullToRefreshBase;
import com.yy.a.widget.pulltorefresh.PullToRefreshListView;
import com.yy.a.appmodel.consult.RewardType;
import com.yy.appmodel.YYAppModel;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.medical.login.ToLoginClickListener;
import com.yy.medical.util.TextConvertBuilder;
import com.yy.medical.widget.fragment.BaseFragmentActivity;
import com.yy.ui.widget.richtext.ConversationTextView;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.LoginCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询-问题 页面
 * 
 */
public class ConsultingProblemActivity extends BaseFragmentActivity
		implements ConsultUiCallback.AddConsultImMsg, ConsultUiCallback.ConsultationClosed,
		ConsultUiCallback.GetConsultationUnsolved, PullToRefreshBase.OnRefreshListener2, LoginCallback.Login {

	/**
	 * Replaced by a new list each time unsolved data arrives; the adapter does not read it.
	 */
	public List consultList = new ArrayList();
	/** 我的问题适配器 **/
	public ProblemAdapter problemAdapter;
	public PullToRefreshListView listView = null;
	/**
	 * The button and tip are shown in place of the list while logged out.
	 */
	private Button loginButton;
  private TextView tipsText;

	@Override
	public void onAddConsultImMsg(long requestId, ConsultMessage msg) {
		refreshIfUnsolved(msg.consultId);
	}

	/**
	 * Only server-side closes can cause a reload.
	 */
	@Override
	public void onConsultationClosed(ConsultIdentity ci, ConsultClosedType closedType, long closeTime, String reason, CallbackFromType typeFrom) {
		if (CallbackFromType.Server == typeFrom)
			refreshIfUnsolved(ci.consultId);
	}

	/**
	 * Reloads the first page only when the consultation is in the unsolved set, so events for
	 * other consultations are ignored. Passing null works because onPullDownToRefresh ignores its
	 * argument.
	 */
	private void refreshIfUnsolved(long consultId) {
		ConsultMutable mutable = YYAppModel.INSTANCE.questionModel()
				.getMutableMgr().getConsultationUnsolvedByID(consultId);
		if (mutable != null)
			onPullDownToRefresh(null);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase arg0) {
		DebugLog
				.debug("ConsultingProblemActivity.onLoginResult  req data .....",
						"isOnline() =%b", YYAppModel.INSTANCE.loginModel().isUserLogin());
		// While logged out, no request is made.
		if (YYAppModel.INSTANCE.loginModel().isUserLogin())
			YYAppModel.INSTANCE.consultModel().getConsultationUnsolved(0, 10);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase arg0) {
		DebugLog
				.debug("ConsultingProblemActivity.onLoginResult  req data .....",
						"isOnline() =%b", YYAppModel.INSTANCE.loginModel().isUserLogin());
		// While logged out, the pull indicator is closed at once because no reply will come.
		if (!YYAppModel.INSTANCE.loginModel().isUserLogin()) {
			listView.onRefreshComplete();
			return;
		}
		// Pages from the time of the last unsolved entry; with 10 entries, index 9 gives the
		// cursor, and an empty set falls back to 0 like a pull-down.
		int count = YYAppModel.INSTANCE.questionModel()
				.getMutableMgr().getConsultationUnsolvedCount();
		if (count > 0) {
			ConsultMutable mutable = YYAppModel.INSTANCE.questionModel()
					.getMutableMgr().getConsultationUnsolvedByIndex(count - 1);
			YYAppModel.INSTANCE.consultModel()
					.getConsultationUnsolved(mutable.consultIdentity.time, 10);
		} else {
			YYAppModel.INSTANCE.consultModel().getConsultationUnsolved(0, 10);
		}
	}

	@Override
	public Drawable actionBarBackGroundColor() {
		return getResources().getDrawable(R.color.titlebg_color);
	}

	/**
	 * 数据处理
	 */
	@Override
	public void onGetConsultationUnsolved(long requestId, List metas, CallbackFromType typeFrom) {
		List idList = new ArrayList();
		consultList = new ArrayList();
		for (int i = 0; i < metas.size(); i++) {
			SessionHolder answer = new SessionHolder();
			answer.consultId = ((ConsultMutable) metas.get(i)).consultIdentity.consultId;
			answer.doctorCount = ((ConsultMutable) metas.get(i)).consultExtra.doctorCount;
			answer.doctorUid = 0;
			answer.consultStatus = ((ConsultMutable) metas.get(i)).consultExtra.consultStatus;
			answer.time = ((ConsultMutable) metas.get(i)).consultIdentity.time;
			answer.uid = ((ConsultMutable) metas.get(i)).consultIdentity.uid;
		}
		// Rows come from the mutable manager through the adapter, so the redraw shows whatever the
		// manager holds at this point.
		problemAdapter.notifyDataSetChanged();
		listView.onRefreshComplete();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android needs window features requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consulting_history);

		problemAdapter = new ProblemAdapter(this);
		listView = (PullToRefreshListView) findViewById(R.id.hostoryListView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(problemAdapter);
		listView.setOnRefreshListener(this);
    // These lookups must come before setLoginTipsVisible, which does nothing while any of its
    // views is null.
    tipsText = (TextView) findViewById(R.id.tips_to_login_txt);
    loginButton = (Button) findViewById(R.id.toLoginBtn);
    setLoginTipsVisible(false);
    // The login click listener is attached only when the screen is created while logged out.
    if(!YYAppModel.INSTANCE.loginModel().isUserLogin()){
      setLoginTipsVisible(true);
      loginButton.setOnClickListener(new ToLoginClickListener(this));
    }
	}
	
	/**
	 * Shows either the list or the login button and tip, never both.
	 */
	private void setLoginTipsVisible(boolean visible){
	  if(loginButton == null || tipsText == null || listView == null){
	    return;
	  }
    if(visible){
      listView.setVisibility(View.GONE);
      loginButton.setVisibility(View.VISIBLE);
      tipsText.setVisibility(View.VISIBLE);
    }else{
      listView.setVisibility(View.VISIBLE);
      loginButton.setVisibility(View.GONE);
      tipsText.setVisibility(View.GONE);
    }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checks the login state again on each return to the screen.
		setLoginTipsVisible(!YYAppModel.INSTANCE.loginModel().isUserLogin());		
	}

  /**
   * Count and items come from the mutable manager on each call, so notifyDataSetChanged shows the
   * manager's current state.
   */
  final class ProblemAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context = null;

		ProblemAdapter(Context ctx) {
			this.context = ctx;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public final int getCount() {
			return YYAppModel.INSTANCE.questionModel().getMutableMgr()
					.getConsultationUnsolvedCount();
		}

		@Override
		public final Object getItem(int position) {
			return YYAppModel.INSTANCE.questionModel().getMutableMgr()
					.getConsultationUnsolvedByIndex(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup view) {
			// Inflates and attaches the text filter only for a new view; recycled views keep both.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_consulting_problem, view, false);
				TextConvertBuilder.filterTextShow(convertView,
						(ConversationTextView) convertView.findViewById(R.id.askerText));
			}
			ConversationTextView askerText = (ConversationTextView) convertView
					.findViewById(R.id.askerText);
			askerText.setScale(0.8f);
			TextView payText = (TextView) convertView.findViewById(R.id.payText);
			TextView hasNewText = (TextView) convertView.findViewById(R.id.hasNewText);
			ImageView hasPhotoIcon = (ImageView) convertView.findViewById(R.id.hasPhotoIcon);

			// The row's ConsultMutable is stored as its tag for the click listener.
			final ConsultMutable cm = YYAppModel.INSTANCE.questionModel()
					.getMutableMgr().getConsultationUnsolvedByIndex(position);
			convertView.setTag(cm);
			ConsultInfo cc = YYAppModel.INSTANCE.questionModel().getConsultInfoById(
					cm.consultIdentity.consultId);
			// With no ConsultInfo for this id, the photo icon, question text and reward are left
			// unchanged.
			if (cc != null) {
			  if(StringUtils.isEmpty(cc.consultContent.photoUrl)){
          hasPhotoIcon.setVisibility(View.GONE);
        }else{
          hasPhotoIcon.setVisibility(View.VISIBLE);
        }
				// Only the prefix goes through TextFormatter.toHtml; the question content is
				// appended as it is and parsed as HTML too.
				askerText.setText(Html.fromHtml(TextFormatter.toHtml("问：") + cc.consultContent.content));
				// The reward shown is whatever toCoinAmount returns; the unit label is 金币 or 铜币
				// depending on the reward's type.
				double reward = TextFormatter.toCoinAmount(cc.consultContent.reward);
				final String coinName = cc.consultContent.rewardType == RewardType.GOLDEN ? "金币" : "铜币";
				// A golden reward of 5 shows as "赏金:" followed by 5.0 in the green font and then
				// "金币".
				String payStr = TextFormatter.toHtml("赏金:") + "<font color=\"#00dda7\">"+reward+"</font>"+TextFormatter.toHtml(coinName);
				payText.setText(Html.fromHtml(payStr));
			}

			// A count of 3 shows "3位医生已答复", and 0 or less shows "无人解答", both in the same color.
			if (cm.consultExtra.doctorCount > 0) {
				hasNewText.setText(cm.consultExtra.doctorCount
            + "位医生已答复");
				hasNewText.setTextColor(getResources().getColor(R.color.consult_word_color));
			} else {
				hasNewText.setText("无人解答");
				hasNewText.setTextColor(getResources().getColor(R.color.consult_word_color));
			}

			convertView.setOnClickListener(new ProblemItemClickListener(this));
			return convertView;
		}
	}

  @Override
  public void onLogin(String arg0, TypeInfo.LoginResult arg1) {
    // Only a successful login hides the prompt; other results leave it as it is.
    if(arg1 == TypeInfo.LoginResult.LoginResultSucceeded){
      setLoginTipsVisible(false);
    }
  }
  
  /**
   * A broken or guest login does not change the prompt here; onResume checks the state again
   * later.
   */
  @Override
  public void onLoginBroken(String arg0, TypeInfo.LoginResult arg1) {
    
  }
  
  @Override
  public void onGuestLogin(TypeInfo.LoginResult arg0) {
    
  }

}
