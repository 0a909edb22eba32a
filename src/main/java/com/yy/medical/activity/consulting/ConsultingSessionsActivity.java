/*
 * Shows one consultation's question and every doctor's reply thread as a pull-to-refresh list,
 * with the question pane as the first row. onCreate reads the consultation's details from the
 * intent and builds the pane. It then asks the consult service for sessions, which arrive in
 * onGetMyConsultationSessionsById and are merged into itemList for SessionAdapter to draw. Server
 * callbacks for acceptance and closing change consultStatus and acceptDoctorUid, which the adapter
 * reads on each redraw. New IM messages schedule a delayed reload, and the static helpers let row
 * click listeners open a session, run a doctor action or show the operation panel.
 */
package com.yy.medical.activity.consulting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.yy.a.appmodel.consult.ConsultClosedType;
import com.yy.a.appmodel.consult.ConsultIdentity;
import com.yy.a.appmodel.consult.ConsultImMsgType;
import com.yy.a.appmodel.consult.ConsultInfo;
import com.yy.a.appmodel.consult.ConsultMutable;
import com.yy.a.appmodel.consult.ConsultSession;
import com.yy.a.appmodel.consult.ConsultStatus;
import com.yy.a.appmodel.message.ConsultMessage;
import com.yy.a.appmodel.notification.callback.CallbackFromType;
import com.yy.a.appmodel.notification.callback.ConsultUiCallback;
import com.yy.a.widget.pulltorefresh.PullToRefreshBase;
import com.yy.a.widget.pulltorefresh.PullToRefreshListView;
import com.yy.core.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.ActivityNavigator;
import com.yy.medical.activity.BaseFragmentActivityEx;
import com.yy.medical.activity.action.DoctorAction;
import com.yy.medical.activity.consult.ConsultActivity;
import com.yy.medical.widget.ConsultQuestionPane;
import com.yy.medical.widget.ConsultSessionItemView;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询会话列表
 * 
 */
public class ConsultingSessionsActivity extends BaseFragmentActivityEx
		implements ConsultUiCallback.AcceptConsultation, ConsultUiCallback.AddConsultImMsg,
		ConsultUiCallback.ConsultationClosed, ConsultUiCallback.GetConsultationAdditionsById,
		ConsultUiCallback.GetMyConsultationSessionsById, ConsultUiCallback.NewConsultationImMsg,
		PullToRefreshBase.OnRefreshListener2 {
	/** 消息列表 **/
	private List itemList = new ArrayList();
	/** 咨询Id **/
	long consultId;
	/**
	 * Starts from the ordinal passed in the intent and is then changed by the accept and close
	 * callbacks; the adapter uses it to decide whether rows get a long-click listener, and
	 * openSession passes it on to ConsultActivity.
	 */
	ConsultStatus consultStatus;

	/** 接诊医生Id **/
	private long acceptDoctorUid;
	/**
	 * Question text from the intent; onCreate appends the patient's gender and age when the
	 * consult model has this consultation.
	 */
	private String consultStr;
	/** 悬赏 **/
	private long reward;
	/**
	 * Photo URL and question time only feed the question pane in onCreate.
	 */
	private String photoUrl;
	private long consultTime;
	/**
	 * Holds what getConsultExtraById returned when this consultation was accepted.
	 */
	private long consultExtraCount;
	/** 消息下拉刷新控件 **/
	private PullToRefreshListView listView = null;
	private SessionAdapter sessionAdapter;
	/**
	 * Built once in onCreate and returned by the adapter as the view for row 0.
	 */
	private ConsultQuestionPane questionPane;

	/**
	 * Binds the panel's three buttons on each call; the more and accept listeners get the pressed
	 * row view so they can read its AnswerItem tag. The panel stays visible until
	 * hideOperationPanel runs in onResume.
	 */
	static void showOperationPanel(ConsultingSessionsActivity activity, View view) {
		View operationView = activity.findViewById(R.id.operation);
		operationView.setVisibility(View.VISIBLE);
		operationView.findViewById(R.id.cancel_operation).setOnClickListener(
				new CancelOperationClickListener(activity));
		operationView.findViewById(R.id.question_more_operation).setOnClickListener(
				new MoreOperationClickListener(activity, view));
		operationView.findViewById(R.id.accepted_operation).setOnClickListener(
				new AcceptOperationClickListener(activity, view));
	}

	/**
	 * Reads the AnswerItem that getView put in the row's tag and starts ConsultActivity as a
	 * patient consult, passing the logged-in uid in both user slots.
	 */
	static void openSession(ConsultingSessionsActivity activity, View view, boolean accept) {
		AnswerItem item = (AnswerItem) view.getTag();
		// Because the count is zeroed first, the params below always carry an unread count of 0.
		item.unReadCount = 0;
		if (item != null) {
			ConsultActivity.ConsultParams params = new ConsultActivity.ConsultParams(
					ConsultActivity.ConsultType.PatientConsult, item.consultId, item.time,
					item.doctorUid, AppContextProvider.INSTANCE.getLoginModel().getUid(),
					AppContextProvider.INSTANCE.getLoginModel().getUid(), item.question,
					item.photoUrl, item.reward, activity.consultStatus, item.unReadCount);
			params.accept = accept;
			ActivityNavigator.startConsult(activity, params);
		}
	}

	/**
	 * Pairs this activity's consultId with the doctor of the pressed row.
	 */
	static void performDoctorAction(ConsultingSessionsActivity activity, View view) {
		AnswerItem item = (AnswerItem) view.getTag();
		new DoctorAction().perform(activity, activity.consultId, item.doctorUid);
	}

	@Override
	public CharSequence backText() {
		return getString(R.string.ask);
	}

	@Override
	public CharSequence titleText() {
		return getString(R.string.consultation_detail);
	}

	@Override
	public boolean isDark() {
		return true;
	}

	/**
	 * Only server-side closes are handled. Only an AUTO close of this consultation, while it is
	 * still not answered or answered, changes the status to STATUS_AUTO_CLOSED. Any other server
	 * close only redraws the list.
	 */
	@Override
	public void onConsultationClosed(ConsultIdentity consultIdentity,
			ConsultClosedType closedType, long time, String reason,
			CallbackFromType typeFrom) {
		if (CallbackFromType.Server == typeFrom) {
			if (consultIdentity.consultId == consultId) {
				switch (consultStatus) {
				case STATUS_NOT_ANSWERED:
				case STATUS_ANSWERED:
					if (closedType == ConsultClosedType.AUTO) {
						consultStatus = ConsultStatus.STATUS_AUTO_CLOSED;
					}
					break;
				}
			}
			sessionAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * An acceptance of this consultation from the not answered or answered state moves it to
	 * STATUS_ACCEPTED; other states are left alone, but the list is redrawn either way.
	 */
	@Override
	public void onAcceptConsultation(long requestId, long consultId) {
		if (consultId == this.consultId) {
			switch (consultStatus) {
			case STATUS_NOT_ANSWERED:
			case STATUS_ANSWERED:
				consultStatus = ConsultStatus.STATUS_ACCEPTED;
				// The service takes a list of ids, so this one consultation is wrapped in a
				// one-element list.
				List idsList = new ArrayList();
				idsList.add(Long.valueOf(consultId));
				consultExtraCount = AppContextProvider.INSTANCE.getConsultService()
						.getConsultExtraById(idsList);
			}
		}
		sessionAdapter.notifyDataSetChanged();
	}

	/**
	 * Takes acceptDoctorUid from the first model that matches this consultation and ignores the
	 * rest. With no match, nothing is redrawn.
	 */
	@Override
	public void onGetConsultationAdditionsById(long requestId, List models) {
		for (ConsultMutable model : (List<ConsultMutable>) models) {
			if (model.consultIdentity.consultId == this.consultId) {
				acceptDoctorUid = model.consultExtra.acceptDoctorUid;
				sessionAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Both IM callbacks ignore their arguments and reload the whole first page after a delay.
	 */
	@Override
	public void onAddConsultImMsg(long cid, ConsultMessage msg) {
		scheduleRefresh();
	}

	@Override
	public void onNewConsultationImMsg(ConsultImMsgType imType,
			ConsultSession session) {
		scheduleRefresh();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase arg0) {
		// Reloads from the start: 0 is the cursor that pull-up replaces with the last item's time,
		// and 10 is the second argument used by every request here.
		AppContextProvider.INSTANCE.getConsultService()
				.getMyConsultationSessionsById(0, 10, consultId);

	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase arg0) {
		// Pages on from the time of the last item in itemList; with an empty list it makes the
		// same request as a pull-down.
		if (itemList.size() > 0)
			AppContextProvider.INSTANCE
					.getConsultService()
					.getMyConsultationSessionsById(
							((AnswerItem) itemList.get(itemList.size() - 1)).time,
							10, consultId);
		else
			AppContextProvider.INSTANCE.getConsultService().getMyConsultationSessionsById(0,
					10, consultId);

	}

	/**
	 * Merges by consultId and doctorUid, so a doctor already listed is updated in place and is
	 * never duplicated. Sessions for other consultations and null entries are skipped, and items
	 * are never removed. For example, with A and B listed, a reply holding a newer B and a new C
	 * updates B and appends C, giving A, B, C in arrival order.
	 */
	@Override
	public void onGetMyConsultationSessionsById(long requestId,
			List consultSession) {
		// Sized to the reply, so at most one slot per session is filled with a newly added
		// doctor's uid.
		long[] ids = new long[consultSession.size()];
		int index = 0;
		int count = 0;
		while (index < consultSession.size()) {
			ConsultSession session = (ConsultSession) consultSession.get(index);
			if (session != null && session.consultId == consultId) {
				int i = 0;
				while (i < itemList.size()) {
					{
						AnswerItem answer = (AnswerItem) itemList.get(i);
						if (answer.consultId == session.consultId
								&& answer.doctorUid == session.doctorUid) {
							answer.lastAnswerContent = session.lastAnswerContent;
							answer.unReadCount = session.unReadCount;
							answer.time = session.time;
							break;
						}
					}
					i++;
				}
				// The inner loop only reaches the end without a break when no existing item
				// matched.
				if (i >= itemList.size()) {
					AnswerItem answer = new AnswerItem();
					answer.consultId = session.consultId;
					answer.doctorUid = session.doctorUid;
					answer.unReadCount = session.unReadCount;
					answer.lastAnswerContent = session.lastAnswerContent;
					answer.time = session.time;
					itemList.add(answer);
					if (answer.doctorUid > 0)
						ids[count++] = session.doctorUid;
				}
			}
			index++;
		}

		// The notice depends on the merged list, not on this reply, so an empty page after earlier
		// results keeps it hidden.
		View noReplyView = findViewById(R.id.no_reply_notice);
		if (itemList.isEmpty()) {
			noReplyView.setVisibility(View.VISIBLE);
		} else {
			noReplyView.setVisibility(View.GONE);
		}

		sessionAdapter.notifyDataSetChanged();
		// Ends the pull indicator whether or not a pull started this request.
		listView.onRefreshComplete();
	}

	/**
	 * One shared Runnable, so every delayed post runs the same reload.
	 */
	private final Runnable refreshTask = new Runnable() {

		@Override
		public void run() {
			requestSessions();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ActionBar ab = getSupportActionBar();
		ab.setTitle(Html.fromHtml("<font color='#ffffff'>"+ getString(R.string.consult)+"</font>"));
		consultId = getIntent().getLongExtra("CONSULT_ID", 0);
		consultStr = getIntent().getStringExtra("CONSULT_STR");
		reward = getIntent().getLongExtra("CONSULT_REWARD", 0);
		acceptDoctorUid = getIntent().getLongExtra("CONSULT_ACCEPT_DOCTOR", 0);
		// The status travels as an ordinal; a missing extra gives the first constant, and an
		// out-of-range value throws ArrayIndexOutOfBoundsException.
		consultStatus = ConsultStatus.values()[getIntent().getIntExtra(
				"CONSULT_STATUS", 0)];
		photoUrl = getIntent().getStringExtra("CONSULT_PHOTO_URL");
		consultTime = getIntent().getLongExtra("CONSULT_TIME", 0);

		setContentView(R.layout.activity_consult_session);

		// When the model knows this consultation, a question "Q" becomes "Q(男,30)" for a
		// 30-year-old male, and the model's reward replaces the intent's.
		ConsultInfo info = AppContextProvider.INSTANCE.getConsultModel().getConsultInfoById(
				consultId);
		if (info != null) {
			final String genderStr = (info.consultContent.patientGender == TypeInfo.Gender.MALE ? "男"
					: "女");
			consultStr += "(" + genderStr + "," + info.consultContent.patientAge
					+ ")";
			reward = info.consultContent.reward;
		}

		// The pane must exist before the adapter draws row 0.
		questionPane = new ConsultQuestionPane(this);
		questionPane.setQuestion(consultStr);
		questionPane.setReward(reward);
		questionPane.setPhotoUrl(photoUrl);
		questionPane.setTime(consultTime);
		sessionAdapter = new SessionAdapter(this);
		listView = (PullToRefreshListView) findViewById(R.id.historyListView);
		// BOTH turns on both pull directions, which go to onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(sessionAdapter);
		listView.setOnRefreshListener(this);

		requestSessions();
	}

	final void requestSessions() {
		AppContextProvider.INSTANCE.getConsultService().getMyConsultationSessionsById(0, 10,
				consultId);
	}

	private void scheduleRefresh() {
		// Each message posts its own delayed run, so three quick messages cause three reloads
		// about one second later.
		listView.postDelayed(this.refreshTask, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Ensures the operation panel is closed whenever the screen comes back to the front.
		hideOperationPanel();
	}

	@Override
	public Drawable actionBarBackGroundColor() {
		return getResources().getDrawable(R.color.titlebg_color);
	}

	final void hideOperationPanel() {
		findViewById(R.id.operation).setVisibility(View.GONE);
	}

	/**
	 * Row 0 is the question pane and row n is itemList[n - 1], so two replies give three rows.
	 */
	final class SessionAdapter extends BaseAdapter {

		private Context context = null;

		SessionAdapter(Context ctx) {
			this.context = ctx;

		}

		@Override
		public final int getCount() {
			return itemList.size() + 1;
		}

		@Override
		public final Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup view) {
			if (position == 0) {
				// The pane replaces any recycled view, because it is a single shared instance.
				convertView = questionPane;
			} else {
				ConsultSessionItemView sessionItemView;
				// Only a session item view is reused, since a recycled view may be the question
				// pane.
				if (convertView != null
						&& convertView instanceof ConsultSessionItemView) {
					sessionItemView = (ConsultSessionItemView) convertView;
				} else {
					convertView = sessionItemView = new ConsultSessionItemView(
							this.context);
				}

				final AnswerItem item = (AnswerItem) itemList
						.get(position - 1);
				// The tag carries the AnswerItem for the click listeners and the static helpers.
				convertView.setTag(item);
				sessionItemView.setTime(AnswerItem.formatTime(item.time));
				sessionItemView
						.setUser(item.doctorUid,
								ConsultSessionItemView.UserType.DOCTOR);
				// Clears what a recycled view showed before; the accepted doctor's row then shows
				// the accepted mark instead of an unread count.
				sessionItemView.resetState();
				sessionItemView.setContent(item.lastAnswerContent);
				if (acceptDoctorUid == item.doctorUid) {
					sessionItemView.showAccepted();
				} else {
					sessionItemView.setUnreadCount(item.unReadCount);
				}
				convertView.setOnClickListener(new PayServiceClickListener(this));
				// Long-press is offered only while ConsultStatus.isClosed reports the consultation
				// open.
				if (!ConsultStatus.isClosed(consultStatus)) {
					convertView.setOnLongClickListener(new PayButtonClickListener(this));
				}
			}
			return convertView;
		}

		@Override
		public final void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}
}
