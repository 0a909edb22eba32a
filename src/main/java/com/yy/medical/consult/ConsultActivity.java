/*
 * Shows one consultation as a question header above a paged conversation, and lets the current
 * user send text replies. onCreate reads the consult's identity from intent extras, registers it
 * as the current consult with the app model, fills the question pane and starts the first page
 * query. The model then answers through the notify and UI callbacks, which add messages, swap
 * temporary ids and change the closed or accepted status. Every callback edits the adapter's one
 * message list, kept oldest first, and reads the status field, which updateStatus keeps in step
 * with the status pane; onDestroy cancels the new-message task and resets the current consult to
 * zeros.
 */
package com.yy.medical.consult;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.consult.ConsultClosedType;
import com.yy.a.appmodel.consult.ConsultIdentity;
import com.yy.a.appmodel.consult.ConsultInfo;
import com.yy.a.appmodel.consult.ConsultMutable;
import com.yy.a.appmodel.consult.ConsultStatus;
import com.yy.a.appmodel.consult.transaction.ConsultTransactionNotify;
import com.yy.a.appmodel.consult.transaction.InsertSendConsultMessage;
import com.yy.a.appmodel.consult.transaction.NewConsultMessageCome;
import com.yy.a.appmodel.consult.transaction.QueryConsultMessageByPage;
import com.yy.a.appmodel.db.consultmessagehistory.ConsultMessageHistoryReq;
import com.yy.a.appmodel.message.ChatItemType;
import com.yy.a.appmodel.message.ConsultMessage;
import com.yy.a.appmodel.message.MessageStatus;
import com.yy.a.appmodel.notification.callback.CallbackFromType;
import com.yy.a.appmodel.notification.callback.ConsultUiCallback;
import com.yy.a.appmodel.util.NotificationUtil;
import com.yy.a.widget.pulltorefresh.PullToRefreshBase;
import com.yy.a.widget.pulltorefresh.PullToRefreshListView;
import com.duowan.mobile.utils.Logger;
import com.yy.medical.R;
import com.yy.medical.util.DialogUtil;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.ConsultQuestionPane;
import com.yy.medical.widget.ConsultSessionItemView;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the listener for every message transaction and consult UI callback it implements, and as
 * the pull-to-refresh listener of its own list, so all of them edit the same fields on this
 * instance.
 */
public class ConsultActivity extends BaseFragmentActivityEx implements
		ConsultTransactionNotify.InsertSendConsultMessageNotify, ConsultTransactionNotify.NewConsultMessageComeNotify,
		ConsultTransactionNotify.QueryConsultMessageNotify, ConsultUiCallback.AcceptConsultation,
		ConsultUiCallback.ConsultationClosed, ConsultUiCallback.GetConsultationAdditionsById,
		ConsultUiCallback.GetConsultationById, PullToRefreshBase.OnRefreshListener2 {

	/**
	 * 入口场景
	 */
	public enum ConsultScene {
		DoctorUnSolved, // 医生未解决
		DoctorAnswered, // 医生已回复
		Notify, // 通知消息过来
		PatientSession, // 患者消息入口
		PatientConsult// 患者咨询入口
	}
	
	@Override
	public CharSequence titleText() {
		return getString(R.string.consulting_ask_history);
	}
	
	/**
	 * Holds a consult's entry values as public fields; the constructor always sets closed to false
	 * and leaves questionMore at its default of false.
	 */
	public static final class ConsultSnapshot {
		public ConsultSnapshot(ConsultScene scene, long consultId, long patientUid, long doctorUid, long consultTime,
				long reward, String content, long createdAt, String photoUrl, ConsultStatus status, long unreadCount) {

			this.scene = scene;
			this.consultId = consultId;
			this.patientUid = patientUid;
			this.doctorUid = doctorUid;
			this.consultTime = consultTime;
			this.reward = reward;
			this.content = content;
			this.createdAt = createdAt;
			this.photoUrl = photoUrl;
			this.status = status;
			this.unreadCount = unreadCount;
			this.closed = false;
		}

		public ConsultScene scene;
		public long consultId;
		public long patientUid;
		public long doctorUid;
		public long consultTime;
		public long reward;
		public String content;
		public long createdAt;
		public String photoUrl;
		public ConsultStatus status;
		public long unreadCount;
		public boolean closed;
		public boolean questionMore;
	}

	/**
	 * Holds the two header views (question pane, then notice view) and the message list that every
	 * callback reads and changes.
	 */
	ConsultMessageAdapter adapter = new ConsultMessageAdapter();
	/**
	 * The doctor reply notice row; once it is set, addDoctorNotice adds no second one.
	 */
	ConsultMessage tipMessage;
	PullToRefreshListView listView;
	/**
	 * Non-null while a page query is running; each query callback sets it back to null, and
	 * pull-down starts a new query only when it is null.
	 */
	QueryConsultMessageByPage messageQuery;
	/**
	 * Started only after the first server page arrives, so onDestroy checks it for null before
	 * cancelling.
	 */
	NewConsultMessageCome newMessageTask;
	/**
	 * Copied from each query result and passed into the next page query.
	 */
	boolean hasMore = false;
	boolean loaded = false;
	boolean noticeShown = false;
	/**
	 * Set when a query result asks for the tip; from then on pull-down retries after one second
	 * instead of querying.
	 */
	boolean waitingServer = false;
	private ConsultQuestionPane questionPane;
	private View noticeView;
	private TextView noticeText;
	private ConsultScene scene;

	long consultId;
	long doctorUid;
	long patientUid;
	/**
	 * Read from the login model in onCreate and compared with patientUid and doctorUid to decide
	 * roles and message direction.
	 */
	private long myUid;
	/**
	 * Last status given to updateStatus; callers compare against it so that ACCEPTED or
	 * AUTO_CLOSED is never turned back into ANSWERED.
	 */
	ConsultStatus status;
	long consultTime;
	long reward;
	
	/**
	 * Request code that openQuestionMore passes to startActivityForResult and that
	 * onActivityResult matches to send the returned text.
	 */
	private final int requestQuestionMore = 111;

	/**
	 * Boolean intent extra; when true, onCreate opens the question-more screen before anything
	 * else is set up.
	 */
	private static final String EXTRA_CONSULT_TO_QUESTION_MORE = "ConsultToQuestionMore";

	/**
	 * Opens the accept-reply dialog for the activity's current consult and doctor.
	 */
	static void showAcceptReplyDialog(ConsultActivity activity) {
		new DialogUtil().accept_consult_reply(activity, activity.consultId, activity.doctorUid);
	}

	/**
	 * ACCEPTED and AUTO_CLOSED show only the closed text; any other status shows the question-more
	 * and accept buttons to the patient and hides the whole pane for anyone else. For example, a
	 * doctor with STATUS_ANSWERED sees no pane at all.
	 */
	private void updateStatus(ConsultStatus status) {
		View statusPane = findViewById(R.id.consult_status_pane);
		TextView closedView = (TextView) statusPane.findViewById(R.id.status_closed);
		View unclosedView = statusPane.findViewById(R.id.unclosed_status);

		switch (status) {
		case STATUS_ACCEPTED:
		case STATUS_AUTO_CLOSED:
			statusPane.setVisibility(View.VISIBLE);
			unclosedView.setVisibility(View.GONE);
			closedView.setVisibility(View.VISIBLE);
			closedView.setText(getResources().getString(
					ConsultStatus.STATUS_ACCEPTED == status ? R.string.consult_status_accepted_tips
							: R.string.consult_status_auto_closed_tips));
			break;
		default:
			if (myUid == patientUid) {
				statusPane.setVisibility(View.VISIBLE);
				unclosedView.setVisibility(View.VISIBLE);

				// Listeners are attached again on every call; each new one replaces the one set
				// before.
				unclosedView.findViewById(R.id.question_more).setOnClickListener(new ConsultQuestionMoreListener(this));
				unclosedView.findViewById(R.id.accept_reply).setOnClickListener(new ConsultAcceptReplyListener(this));
				closedView.setVisibility(View.GONE);
			} else {
				statusPane.setVisibility(View.GONE);
			}
			break;
		}

		// Stored after the views change, so later callers compare against what is on screen.
		this.status = status;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the question-more result is handled here, by sending its text as a message; every
		// other request code goes to the input fragment.
		switch (requestCode) {
			case requestQuestionMore:
				if (resultCode == Activity.RESULT_OK) {
					String content = data.getStringExtra("CONSULT_QUESTION_MORE");
					sendMessage(content);
				}
				break;
			default:
				getSupportFragmentManager().findFragmentById(R.id.consult_input).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this consult as current each time the screen comes back to the foreground,
		// because onDestroy resets it to zeros.
		YYAppModel.INSTANCE.consultModel().setCurrentConsult(consultId, doctorUid, patientUid, myUid);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase source) {
		// Hides the load-more indicator first; onQueryConsultMessage turns it back on when a full
		// page comes back.
		adapter.setHasMore(false);
		adapter.notifyDataSetChanged();

		if (waitingServer) {
			new Handler().postDelayed(new ConsultRefreshTask(this), 1000);
		} else if (messageQuery == null) {
			// Index 0 is the oldest loaded message, because the list is kept oldest first; an
			// empty list starts from 0.
			long leastClientMsgId = adapter.getMessages().isEmpty() ? 0
					: ((ConsultMessage) adapter.getMessages().get(0)).mSrvMsgId;
			long skipCount = 0;
			// count only Receive/Send messages as the page offset
			for (ConsultMessage item : (List<ConsultMessage>) adapter.getMessages()) {
				if ((item.mChatItemType == ChatItemType.Receive) || (item.mChatItemType == ChatItemType.Send)) {
					++skipCount;
				}
			}

			// The 5 here matches the size check in onQueryConsultMessage that turns the load-more
			// indicator back on.
			messageQuery = new QueryConsultMessageByPage(leastClientMsgId, 0, 5, skipCount, hasMore);
			messageQuery.execute();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase source) {
		// ignore.
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The task exists only once a first server page has been handled.
		if (newMessageTask != null) {
			newMessageTask.cancel();
		}
		ConsultSessionState.clear();
		// reset
		YYAppModel.INSTANCE.consultModel().setCurrentConsult(0, 0, 0, YYAppModel.INSTANCE.loginModel().getUid());
	}

	@Override
	public void onConsultationClosed(ConsultIdentity consultIdentity, ConsultClosedType consultClosedType, long reward,
			String content, CallbackFromType callbackFromType) {
		// Callback from server.
		if (CallbackFromType.Server == callbackFromType && consultIdentity.consultId == consultId) {
			Logger.info(ConsultActivity.class.getName(), ConsultActivity.class.getName()
					+ ".onConsultationClosed consultId=%d patientUid=%d doctorUid=%d consultClosedType=%s reward=%d content=%s",
					consultId, patientUid, doctorUid, consultClosedType.toString(), reward, content);

			// Stays ANSWERED if no case below matches.
			ConsultStatus newStatus = ConsultStatus.STATUS_ANSWERED;
			new DialogUtil();
			// ACCEPT, NOT_ACCEPT and NOT_ANSWER all become ACCEPTED; AUTO becomes AUTO_CLOSED.
			switch (consultClosedType) {
			case ACCEPT:
				newStatus = ConsultStatus.STATUS_ACCEPTED;
				break;
			case NOT_ACCEPT:
				newStatus = ConsultStatus.STATUS_ACCEPTED;
				// Records the thanks flag only the first time for this consult.
				if (!YYAppModel.INSTANCE.consultModel().isConsultClosedThanksShowBefore(consultId)) {
					YYAppModel.INSTANCE.consultModel().holdConsultClosedThanksShowBefore(consultId);
				}
				break;
				
			case AUTO:
				newStatus = ConsultStatus.STATUS_AUTO_CLOSED;
				break;
				
			case NOT_ANSWER:
				newStatus = ConsultStatus.STATUS_ACCEPTED;
				break;
			}
			updateStatus(newStatus);
		}
	}

	@Override
	public void onAcceptConsultation(long doctorUid, long consultId) {
		// Matches on the consult id alone; the doctorUid argument is not checked.
		if (consultId == this.consultId) {
			updateStatus(ConsultStatus.STATUS_ACCEPTED);
		}
	}

	final void openQuestionMore() {
		// The entered text comes back through onActivityResult in the CONSULT_QUESTION_MORE extra.
		Intent i = new Intent(getActivity(), QuestionMoreActivity.class);
		startActivityForResult(i, requestQuestionMore);
	}

	@Override
	public void onGetConsultationAdditionsById(long requestId, List consults) {
		for (ConsultMutable consult : (List<ConsultMutable>) consults) {
			if (consult.consultIdentity.consultId != consultId) {
				continue;
			}

			if (consult.consultExtra.acceptDoctorUid == myUid) {
				if (consult.consultExtra.office == -1) {
					showClosedAfterDelay(ConsultClosedType.ACCEPT, consult.consultExtra.lastAnswerContent);
				}
			} else {
				if (consult.consultExtra.acceptDoctorUid != 0) {
					if (scene == ConsultScene.DoctorAnswered) {
						showClosedAfterDelay(ConsultClosedType.NOT_ACCEPT, consult.consultExtra.lastAnswerContent);
					}
				} else {
					updateStatus(consult.consultExtra.consultStatus);
				}
			}
			break;
		}
	}

	private void showClosedAfterDelay(ConsultClosedType type, String content) {
		// new Handler() binds to the calling thread's Looper, so this must run on the UI thread;
		// ConsultClosedDelayTask runs after 1000 ms.
		new Handler().postDelayed(new ConsultClosedDelayTask(this, type, content), 1000);
	}

	@Override
	public void onGetConsultationById(long requestId, CallbackFromType fromType, List consults) {
		// Updates the pane with the server copy of the consult. Example: content "headache" for a
		// male aged 30 becomes "headache(男,30)", and the reward field is overwritten too.
		for (ConsultInfo consult : (List<ConsultInfo>) consults) {
			if (consult.consultIdentity.consultId != consultId) {
				continue;
			}

			String content = consult.consultContent.content;
			Logger.info(ConsultActivity.class.getName(), "ConsultActivity.onGetConsultationById content=%s", content);
			reward = consult.consultContent.reward;

			String genderStr = consult.consultContent.patientGender == TypeInfo.Gender.MALE ? "男" : "女";
			content += "(" + genderStr + "," + consult.consultContent.patientAge + ")";

			questionPane.setContent(content);
			questionPane.setReward(reward);
			questionPane.setImages(consult.consultContent.photoUrl);
			questionPane.setTime(consult.consultIdentity.time);
			break;
		}
	}

	@Override
	protected void onResumeFragments() {
		// Clears this consult's notification again on every resume, not only in onCreate.
		super.onResumeFragments();

		// clear notification
		NotificationUtil.cancelNotify(this, NotificationUtil.getConsultMessageTag(doctorUid), consultId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent().getBooleanExtra(EXTRA_CONSULT_TO_QUESTION_MORE, false)) {
			openQuestionMore();
		}

		// The Scene extra must hold an exact ConsultScene constant name, or Enum.valueOf throws.
		scene = ConsultScene.valueOf(getIntent().getStringExtra("Scene"));

		// Read consult info from the intent
		consultId = getIntent().getLongExtra("ConsultId", 0);
		doctorUid = getIntent().getLongExtra("ConsultDoctorUid", 0);
		patientUid = getIntent().getLongExtra("PatientUid", 0);
		consultTime = getIntent().getLongExtra("ConsultTime", 0);
		reward = getIntent().getLongExtra("ConsultReward", 0);
		myUid = YYAppModel.INSTANCE.loginModel().getUid();
		YYAppModel.INSTANCE.consultModel().setCurrentConsult(consultId, doctorUid, patientUid, myUid);
		// clear notification
		NotificationUtil.cancelNotify(this, NotificationUtil.getConsultMessageTag(doctorUid), consultId);

		// A count of -1 skips the unread reduction and sets a fixed title instead.
		long unreadCount = getIntent().getLongExtra("ConsultUnReadMsgCount", 0);
		if (unreadCount != -1) {
			YYAppModel.INSTANCE.consultModel().reduceUnReadConsultMessageCount(unreadCount);
		} else {
			setTitle("热点问题");
		}

		setContentView(R.layout.activity_consult);

		// The ConsultContent extra must be present, since it is concatenated here and compared at
		// the fetch check below.
		String content = getIntent().getStringExtra("ConsultContent");
		ConsultInfo consultInfo = YYAppModel.INSTANCE.questionModel().getConsultInfoById(consultId);
		// A locally cached consult appends gender and age and overrides the reward that came with
		// the intent.
		if (consultInfo != null) {
			String genderStr = consultInfo.consultContent.patientGender == TypeInfo.Gender.MALE ? "男" : "女";
			content += "(" + genderStr + "," + consultInfo.consultContent.patientAge + ")";
			reward = consultInfo.consultContent.reward;
		}

		Logger.info(ConsultActivity.class.getName(),
				"ConsultActivity.onCreate consultId=%d, doctorUid=%d, patientUid=%d, myUid=%d, content=%s", consultId, doctorUid,
				patientUid, myUid, content);

		// Header order matters: the question pane sits above the notice view.
		questionPane = new ConsultQuestionPane(this);
		questionPane.setContent(content);

		questionPane.setTime(consultTime);
		questionPane.setImages(getIntent().getStringExtra("ConsultPhotoUrl"));
		questionPane.setReward(reward);
		adapter.addHeaderView(questionPane);

		// Prepare notice field
		noticeView = LayoutInflater.from(this).inflate(R.layout.consult_moer_message_notice, null);
		noticeText = (TextView) noticeView.findViewById(R.id.text_view);
		noticeView.setOnClickListener(null);
		adapter.addHeaderView(noticeView);

		// Empty content or a zero time means the intent was incomplete, so the consult is fetched;
		// the reply fills the pane in onGetConsultationById.
		if (getIntent().getStringExtra("ConsultContent").compareTo("") == 0 || consultTime == 0) {
			List<Long> ids = new ArrayList<Long>();
			ids.add(consultId);
			YYAppModel.INSTANCE.questionModel().getConsultationById(ids, false);
		}

		// Coming from a notification, the intent's status decides the outcome. An accepted consult
		// shows a delayed ACCEPT to the accepting doctor and NOT_ACCEPT to everyone else. An
		// auto-closed one shows only to the doctor. An answered one fetches extras. Every other
		// scene always fetches extras, and the reply comes back through
		// onGetConsultationAdditionsById.
		if (scene == ConsultScene.Notify) {
			long acceptDoctorUid = getIntent().getLongExtra("ConsultAcceptDoctorUid", 0);
			ConsultClosedType closeType = ConsultClosedType.NOT_ACCEPT;
			// The status is passed as an ordinal; a missing extra gives 0, the first ConsultStatus
			// constant.
			ConsultStatus status = ConsultStatus.values()[getIntent().getIntExtra("ConsultStatus", 0)];
			switch (status) {
			case STATUS_ACCEPTED:
				closeType = (acceptDoctorUid == myUid) ? ConsultClosedType.ACCEPT : ConsultClosedType.NOT_ACCEPT;
				showClosedAfterDelay(closeType, getIntent().getStringExtra("ConsultContent"));
				break;
			case STATUS_AUTO_CLOSED:
				closeType = ConsultClosedType.AUTO;
				if (myUid == doctorUid) {
					showClosedAfterDelay(closeType, getIntent().getStringExtra("ConsultContent"));
				}
				break;
			case STATUS_ANSWERED:
				List<Long> ids = new ArrayList<Long>();
				ids.add(consultId);
				YYAppModel.INSTANCE.consultModel().getConsultExtraById(ids);
				break;
			default:
				break;
			}
		} else {
			List<Long> ids = new ArrayList<Long>();
			ids.add(consultId);
			YYAppModel.INSTANCE.consultModel().getConsultExtraById(ids);
		}

		// The initial status comes from the intent; server callbacks may replace it later.
		updateStatus(ConsultStatus.values()[getIntent().getIntExtra("ConsultStatus", 0)]);

		List<ConsultMessage> messages = new ArrayList<ConsultMessage>();
		adapter.setMessages(messages);

		// Registers the four row renderers the adapter picks from for each message.
		adapter.addItemType(new ConsultQuestionItem());
		adapter.addItemType(new ConsultPatientItem());
		adapter.addItemType(new ConsultNoticeItem());
		adapter.addItemType(new ConsultReplyItem());

		listView = (PullToRefreshListView) findViewById(R.id.consult_dialog);
		listView.setAdapter(adapter);
		listView.setMode(com.yy.a.widget.pulltorefresh.PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2) this);
		listView.setOnScrollListener(new ConsultListScrollListener(this));

		// First query, from the newest end with nothing skipped; its results come back through the
		// query notify callbacks.
		messageQuery = new QueryConsultMessageByPage(0, 0, 5, 0, hasMore);
		messageQuery.execute();
	}

	@Override
	public boolean isDark() {
        return true;
    }

    @Override
    public Drawable actionBarBackGroundColor() {
        return getResources().getDrawable(R.color.titlebg_color);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Menu item id 1 opens the doctor's profile.
		case 1:
			NavigationUtil.toDoctorProfileActivity(this, doctorUid);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Replaces the client message id with the stored message id and updates
	 * its status.
	 */
	@Override
	public void onInsertSendConsultMessage(long mClientMsgId, long mMsgId, MessageStatus status) {
		// The temporary id is the send time in milliseconds set by sendMessage; only the first
		// match is swapped for the stored id, and the message is then acked as read.
		for (ConsultMessage message : (List<ConsultMessage>) adapter.getMessages()) {
			if (message.mSrvMsgId != mClientMsgId) {
				continue;
			}

			message.mSrvMsgId = mMsgId;
			message.mStatus = status;
			adapter.notifyDataSetChanged();

			ackReadMessage(mMsgId, message.mCreatedAt);
			break;
		}
	}

	@Override
	public void onQueryConsultMessage(List messages, boolean mHasMore, boolean showTip) {
		// Handles an older page whose list is newest first; each item is inserted at index 0, so
		// the adapter stays oldest first. Example: adapter [m10] plus page [m9, m8, m7] becomes
		// [m7, m8, m9, m10].
		hasMore = mHasMore;

		if (!messages.isEmpty()) {
			ConsultMessage latestMessage = (ConsultMessage) messages.get(0);
			// ack the newest message as read
			switch (latestMessage.mStatus) {
			case SENDED:
			case ARRIVED:
			case HAVE_READ:
				ackReadMessage(latestMessage.mSrvMsgId, latestMessage.mCreatedAt);
				break;
			}
		}

		List<ConsultMessage> adapterData = adapter.getMessages();
		// Scrolls only when the list was empty before this page, so paging older history keeps the
		// user's position.
		boolean autoScrollBottom = adapterData.isEmpty();
		// A first page with messages promotes an open consult to ANSWERED; closed or accepted
		// states are kept.
		if (adapterData.isEmpty() && !messages.isEmpty() && status != ConsultStatus.STATUS_ACCEPTED
				&& status != ConsultStatus.STATUS_AUTO_CLOSED) {
			updateStatus(ConsultStatus.STATUS_ANSWERED);
		}

		for (ConsultMessage item : (List<ConsultMessage>) messages) {
			markSenderType(item);
			adapterData.add(0, item);
		}

		// Exactly 5 messages means a full page, so more may exist.
		if (messages.size() == 5) {
			adapter.setHasMore(true);
		}

		if (showTip) {
			waitingServer = true;
			addDoctorNotice();
		}

		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();

		// scroll to the bottom.
		if (autoScrollBottom) {
			scrollToBottom();
		}

		// Cleared last, which lets the next pull-down start a new query.
		messageQuery = null;
	}
	
	private void markSenderType(ConsultMessage message) {
		// myUid is checked first, so one's own messages are MYSELF even when one is the doctor.
		if (message.mFromId == myUid) {
			message.senderType = ConsultSessionItemView.SessionRole.MYSELF.ordinal();
		} else if (message.mFromId == doctorUid) {
			message.senderType = ConsultSessionItemView.SessionRole.DOCTOR.ordinal();
		} else {
			message.senderType = ConsultSessionItemView.SessionRole.OTHER_PATIENT.ordinal();
		}
	}

	private void scrollToBottom() {
		// The 1 ms delay lets the list apply the data change before ScrollToBottomTask runs.
		new Handler().postDelayed(new ScrollToBottomTask(this), 1);
	}

	/**
	 * 处理第一步load和服务器同步出来的数据
	 */
	@Override
	public void onFirstServerMessageConsultMessage(List messages, boolean mHasMore, boolean showTip) {
		// The page is newest first; its newest message is acked right away.
		hasMore = mHasMore;
		if (!messages.isEmpty()) {
			ConsultMessage first = (ConsultMessage) messages.get(0);
			ackReadMessage(first.mSrvMsgId, first.mCreatedAt);
		}

		ConsultMessage param = null;
		List<ConsultMessage> adapterData = adapter.getMessages();
		// The loop never breaks, so param ends as the oldest entry of the old list, or null if
		// that list was empty; its server id is the fallback start id below.
		for (int j = adapterData.size() - 1; j >= 0; --j) {
			param = adapterData.get(j);
			if (param.mChatItemType == ChatItemType.Receive) {
				continue;
			}

			if (param.mChatItemType == ChatItemType.Send) {
				if (param.mStatus != MessageStatus.SENDED && param.mStatus != MessageStatus.HAVE_READ) {
					if (param.mStatus != MessageStatus.ARRIVED) {
					}
				}
			}
		}

		// Replaces the whole list with the page reversed into oldest-first order.
		adapterData.clear();
		for (int i = messages.size() - 1; i >= 0; --i) {
			ConsultMessage item = (ConsultMessage) messages.get(i);
			markSenderType(item);
			adapterData.add(item);
		}

		if (showTip) {
			waitingServer = true;
			addDoctorNotice();
		}

		adapter.notifyDataSetChanged();

		messageQuery = null;

		// scroll to bottom
		scrollToBottom();
		// The new-message task starts from the newest id in this page, or from the fallback when
		// the page is empty.
		long previousSrvMsgId = param == null ? 0 : param.mSrvMsgId;
		newMessageTask = new NewConsultMessageCome(messages.isEmpty() ? previousSrvMsgId
				: ((ConsultMessage) messages.get(0)).mSrvMsgId);
		newMessageTask.execute();
	}

	/**
	 * Shows the doctor reply notice once to the patient.
	 */
	private void addDoctorNotice() {
		// Adds the notice only for the patient, only when messages exist, and only once; it goes
		// in at index 1, after the first entry, and DoctorNoticeTask runs after 5 seconds.
		if (!adapter.getMessages().isEmpty() && tipMessage == null && patientUid == myUid) {
			tipMessage = new ConsultMessage();
			tipMessage.mChatItemType = ChatItemType.DoctorReplyNotice;
			adapter.getMessages().add(1, tipMessage);
			new Handler().postDelayed(new DoctorNoticeTask(this), 5000);
		}
	}

	/**
	 * Highest message id acked so far; ackReadMessage sends only larger ids, so its acks never go
	 * backwards.
	 */
	long lastAckedMsgId = 0;

	private void ackReadMessage(long messageId, long messageCreateAt) {
		if (messageId > lastAckedMsgId) {
			lastAckedMsgId = messageId;
			YYAppModel.INSTANCE.consultModel().ackConsultationImMsgRead(lastAckedMsgId, messageCreateAt);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onNewConsultMessageComeNotify(long startId, List messages) {
		int listViewPosition = listView.getRefreshableView().getLastVisiblePosition();
		// The user counts as at the bottom when the last visible position is within 2 of the
		// count. Example: count 12 and last visible 10 gives true.
		boolean atListViewBottom = (listView.getRefreshableView().getCount() - 2 <= listViewPosition);

		if (!messages.isEmpty()) {
			ConsultMessage latestMessage = (ConsultMessage) messages.get(messages.size() - 1);
			// Acks the last item of this list directly through the model, without updating
			// lastAckedMsgId.
			YYAppModel.INSTANCE.consultModel().ackConsultationImMsgRead(latestMessage.mSrvMsgId, latestMessage.mCreatedAt);
		}

		int insertIndex = 0;
		List<ConsultMessage> adapterData = adapter.getMessages();
		Iterator<ConsultMessage> it = adapterData.iterator();
		// insertIndex stops at the entry whose id is startId; if none matches, it ends at the list
		// size and the new messages are appended.
		while (it.hasNext() && it.next().mSrvMsgId != startId) {
			++insertIndex;
		}

		if (status != ConsultStatus.STATUS_ACCEPTED && status != ConsultStatus.STATUS_AUTO_CLOSED) {
			updateStatus(ConsultStatus.STATUS_ANSWERED);
		}

		boolean existed = false;
		// Items already in the list by server id are skipped, and every new one is added at the
		// same insertIndex.
		for (ConsultMessage item : (List<ConsultMessage>) messages) {
			existed = false;
			for (ConsultMessage message : adapterData) {
				if (message.mSrvMsgId == item.mSrvMsgId) {
					existed = true;
					break;
				}
			}

			if (!existed) {
				markSenderType(item); 
				adapterData.add(insertIndex, item);
			}
		}

		adapter.notifyDataSetChanged();

		// Scrolls only if the user was already at the bottom, so reading older messages is not
		// interrupted.
		if (atListViewBottom) {
			scrollToBottom();
		}
	}

	/**
	 * Sends a text message; returns false when the user is not logged in.
	 */
	public final boolean sendMessage(String content) {
		boolean sended = true;

		// Init basic message
		do {
			if (DialogUtil.showNoLoginMessage(this)) {
				sended = false;
				break;
			}

			// The current time in milliseconds serves as both the temporary id and the creation
			// time until onInsertSendConsultMessage swaps the id.
			long clientMessageId = System.currentTimeMillis();
			Logger.info(ConsultActivity.class.getClass().getName(), ConsultActivity.class.getClass()
					.getName() + ".sendMessage clientMessageId=%d", clientMessageId);

			ConsultMessage message = new ConsultMessage();
			message.mSrvMsgId = clientMessageId;
			message.mFromId = myUid;
			message.mToId = myUid == doctorUid ? patientUid : doctorUid;
			message.mMsg = content;
			message.mChatItemType = ChatItemType.Send;
			message.mStatus = MessageStatus.SENDING;
			message.mCreatedAt = clientMessageId;
			markSenderType(message);

			adapter.getMessages().add(message);
			// A sent message promotes an open consult to ANSWERED; closed or accepted states are
			// kept.
			if (status != ConsultStatus.STATUS_ACCEPTED && status != ConsultStatus.STATUS_AUTO_CLOSED) {
				updateStatus(ConsultStatus.STATUS_ANSWERED);
			}

			adapter.notifyDataSetChanged();

			scrollToBottom();

			// The stored record reuses the temporary id; onInsertSendConsultMessage matches on
			// that id to put in the stored one.
			ConsultMessageHistoryReq.AddConsultMessage addRequest = new ConsultMessageHistoryReq.AddConsultMessage(
					clientMessageId, clientMessageId, clientMessageId, consultId, message.mFromId,
					message.mToId, content, MessageStatus.SENDING, clientMessageId, 0);
			InsertSendConsultMessage insertSendText = new InsertSendConsultMessage(addRequest);
			insertSendText.execute();
		} while (false);

		return sended;
	}

}
