/*
 * Runs the screen for one medical consult: the question pane, the message list and the status bar
 * showing whether the consult is open, accepted or auto-closed. onCreate reads the consult from
 * Intent extras, registers it as the model's current consult and starts a ConsultPullLoader.
 * Loader callbacks then fill and merge messageAdapter's shared message list, and ConsultUiCallback
 * events from the model update the status. sendMessage adds a local entry under a temporary id,
 * which onInsertSendConsultMessage later swaps for the server id. onResume and onDestroy set and
 * reset the model's current consult around the screen's life.
 */
package com.yy.medical.activity.consult;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.yy.a.appmodel.consult.ConsultClosedType;
import com.yy.a.appmodel.consult.ConsultIdentity;
import com.yy.a.appmodel.consult.ConsultInfo;
import com.yy.a.appmodel.consult.ConsultMutable;
import com.yy.a.appmodel.consult.ConsultStatus;
import com.yy.a.appmodel.db.consultmessagehistory.ConsultMessageHistoryReq;
import com.yy.a.appmodel.message.ChatItemType;
import com.yy.a.appmodel.message.ConsultMessage;
import com.yy.a.appmodel.message.MessageStatus;
import com.yy.a.appmodel.notification.callback.CallbackFromType;
import com.yy.a.appmodel.notification.callback.ConsultUiCallback;
import com.yy.a.appmodel.util.NotificationUtil;
import com.yy.a.widget.pulltorefresh.PullToRefreshBase;
import com.yy.a.widget.pulltorefresh.PullToRefreshListView;
import com.yy.androidlib.util.log.Logger;
import com.yy.b.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivityEx;
import com.yy.medical.activity.ActivityHelper;
import com.yy.medical.activity.navigation.ConsultNavigator;
import com.yy.medical.activity.consult.loader.AddConsultMessageLoader;
import com.yy.medical.activity.consult.loader.ConsultLoaderCallback;
import com.yy.medical.activity.consult.loader.ConsultMessageLoader;
import com.yy.medical.activity.consult.loader.ConsultPullLoader;
import com.yy.medical.widget.ConsultQuestionPane;
import com.yy.medical.widget.ConsultSessionItemView;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

public class ConsultActivity extends BaseFragmentActivityEx implements
		ConsultUiCallback.AcceptConsultation,
		ConsultUiCallback.ConsultationClosed,
		ConsultUiCallback.GetConsultationAdditionsById,
		ConsultUiCallback.GetConsultationById, PullToRefreshBase.OnRefreshListener2,
		ConsultLoaderCallback.QueryMessage,
		ConsultLoaderCallback.InsertMessage,
		ConsultLoaderCallback.NewMessage {

	/**
	 * Last status passed to updateStatus; send and receive paths only move it to STATUS_ANSWERED
	 * while it is neither STATUS_ACCEPTED nor STATUS_AUTO_CLOSED.
	 */
	ConsultStatus status;

	public enum ConsultScene {
		DoctorUnSolved, DoctorAnswered, Notify, PatientSession, PatientConsult;
	}

	private ConsultScene scene;
	long doctorUid;
	long patientUid;
	private long myUid;

	long consultId;
	long reward;
	long consultTime;
	private TextView noticeText;
	private View noticeView;
	ConsultMessage doctorReplyNotice;

	/**
	 * Plain holder for the values that describe one consult; the constructor always sets pending
	 * to false.
	 */
	public static final class ConsultArgs {

		public ConsultScene scene;
		public long consultId;
		public long doctorUid;
		public long patientUid;
		public long myUid;
		public long consultTime;
		public String content;
		public long reward;
		public String photoUrl;
		public ConsultStatus status;
		public boolean pending;
		public long unreadCount;

		public ConsultArgs(ConsultScene scene, long consultId, long doctorUid,
				long patientUid, long myUid, long consultTime, String content,
				long reward, String photoUrl, ConsultStatus status,
				long unreadCount) {

			this.scene = scene;
			this.consultId = consultId;
			this.doctorUid = doctorUid;
			this.patientUid = patientUid;
			this.myUid = myUid;
			this.consultTime = consultTime;
			this.content = content;
			this.reward = reward;
			this.photoUrl = photoUrl;
			this.status = status;
			this.unreadCount = unreadCount;
			this.pending = false;
		}

	}

	@Override
	public CharSequence titleText() {
		return getString(R.string.consulting_ask_history);
	}

	@Override
	public boolean isDark() {
		return true;
	}

	@Override
	public Drawable actionBarBackGroundColor() {
		return getResources().getDrawable(R.color.titlebg_color);
	}

	/**
	 * Request code that onActivityResult matches to route the follow-up question text back into
	 * sendMessage.
	 */
	private final int requestQuestionMore = 111;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

		case requestQuestionMore:

			if (resultCode == RESULT_OK) {

				String moreQuestion = data
						.getStringExtra("CONSULT_QUESTION_MORE");

				sendMessage(moreQuestion);
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Registers this consult again each time the screen returns, since onDestroy resets the
		// current consult to zeros.
		AppContextProvider.INSTANCE.consultModel().setCurrentConsult(consultId,
				doctorUid, patientUid, myUid);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

		// Hides the load-more header before loading; onQueryConsultMessage turns it back on only
		// when a batch of exactly five arrives.
		messageAdapter.setHasMore(false);
		messageAdapter.notifyDataSetChanged();

		// Once the full history is loaded there is nothing to fetch, so the refresh spinner is
		// just closed one second later.
		if (historyLoaded) {

			new Handler().postDelayed(new RefreshCompleteTask(this), 1000);

		} else if (pullLoader == null) {

			long srcMsgId = 0;
			long count = 0;

			// Starts from the first entry in the list, or 0 when the list is empty.
			if (!messageAdapter.getMessages().isEmpty()) {

				srcMsgId = messageAdapter.getMessages().get(0).mSrvMsgId;
			}

			// Counts only real chat messages, not Waiting, notice or tip rows; for [Tip, Receive,
			// Send, Waiting] the count is 2.
			for (ConsultMessage message : messageAdapter.getMessages()) {

				if (message.mChatItemType == ChatItemType.Receive
						|| message.mChatItemType == ChatItemType.Send) {

					++count;
				}
			}

			pullLoader = new ConsultPullLoader(srcMsgId, count, hasMoreHistory);
			pullLoader.load();
		}
	}

	// 上拉刷新暂时不做实现
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}

	PullToRefreshListView listView;

	@Override
	protected void onDestroy() {

		super.onDestroy();

		if (messageLoader != null)
			messageLoader.stop();

		// Clears shared cached state and points the model back at no consult (all ids 0) while
		// keeping the logged-in uid.
		ConsultCache.clear();
		AppContextProvider.INSTANCE.consultModel().setCurrentConsult(0, 0, 0,
				AppContextProvider.INSTANCE.loginModel().getUid());
	}

	@Override
	public void onConsultationClosed(ConsultIdentity consultIdentity,
			ConsultClosedType consultClosedType, long remainReward,
			String lastAnswerContent, CallbackFromType callbackFromType) {

		// Acts only on server-originated events for this consult, so events for other consults are
		// ignored.
		if (CallbackFromType.Server == callbackFromType
				&& consultIdentity.consultId == consultId) {

			Logger
					.info(ConsultActivity.class.getName(),
							ConsultActivity.class.getName()
									+ ".onConsultationClosed consultId=%d patientUid=%d doctorUid=%d consultClosedType=%s reward=%d content=%s",
							consultId, patientUid, doctorUid,
							consultClosedType.toString(), remainReward,
							lastAnswerContent);

			// STATUS_ANSWERED stays in place for any closed type the switch does not list.
			ConsultStatus consultStatus = ConsultStatus.STATUS_ANSWERED;
			ConsultNavigator consultNavigator = new ConsultNavigator();

			switch (consultClosedType) {

			case ACCEPT:
				consultStatus = ConsultStatus.STATUS_ACCEPTED;
				consultNavigator.showAcceptedTip(this, consultId);

				break;

			case NOT_ACCEPT:
				consultStatus = ConsultStatus.STATUS_ACCEPTED;

				// The thanks screen is shown at most once per consult; the model records that it
				// has been shown.
				if (!AppContextProvider.INSTANCE.consultModel()
						.isConsultClosedThanksShowBefore(
								consultIdentity.consultId)) {

					consultNavigator.showClosedThanks(this);

					AppContextProvider.INSTANCE.consultModel()
							.holdConsultClosedThanksShowBefore(
									consultIdentity.consultId);
				}

				break;

			case AUTO:
				consultStatus = ConsultStatus.STATUS_AUTO_CLOSED;

				break;

			case NOT_ANSWER:
				consultStatus = ConsultStatus.STATUS_ACCEPTED;
				break;
			default:
				break;
			}

			updateStatus(consultStatus);
		}
	}

	@Override
	public void onAcceptConsultation(long acceptDoctorUid, long consultId) {

		if (consultId == this.consultId) {

			updateStatus(ConsultStatus.STATUS_ACCEPTED);
		}
	}

	/**
	 * Shows the status pane for closed consults, shows the follow-up and accept buttons only when
	 * the viewer is the patient, and hides the pane for anyone else. Records the status
	 * afterwards.
	 */
	private void updateStatus(ConsultStatus consultStatus) {

		View consultStatusPane = findViewById(R.id.consult_status_pane);
		TextView statusClosed = (TextView) consultStatusPane
				.findViewById(R.id.status_closed);

		View unclosedStatus = consultStatusPane.findViewById(R.id.unclosed_status);

		switch (consultStatus) {

		case STATUS_ACCEPTED:
		case STATUS_AUTO_CLOSED:

			consultStatusPane.setVisibility(View.VISIBLE);
			unclosedStatus.setVisibility(View.GONE);

			statusClosed.setVisibility(View.VISIBLE);

			statusClosed.setText(getResources().getString(
					ConsultStatus.STATUS_ACCEPTED == consultStatus ? R.string.consult_status_accepted_tips
							: R.string.consult_status_auto_closed_tips));
			break;

		default:

			// Only the patient who asked may follow up or accept a reply.
			if (myUid == patientUid) {

				consultStatusPane.setVisibility(View.VISIBLE);
				unclosedStatus.setVisibility(View.VISIBLE);

				unclosedStatus
						.findViewById(R.id.question_more)
						.setOnClickListener(
								new QuestionMoreClickListener(this));

				unclosedStatus
						.findViewById(R.id.accept_reply)
						.setOnClickListener(
								new AcceptReplyClickListener(this));

				statusClosed.setVisibility(View.GONE);

			} else {

				consultStatusPane.setVisibility(View.GONE);
			}

			break;
		}

		status = consultStatus;
	}

	final void openQuestionMore() {

		startActivityForResult(new Intent(getActivity(),
				QuestionMoreActivity.class), requestQuestionMore);
	}

	final void openAcceptReply() {

		new ConsultNavigator().openAcceptReply(this, consultId, doctorUid);
	}

	@Override
	public void onGetConsultationById(long msgId, CallbackFromType fromType,
			List<ConsultInfo> consultInfoList) {

		// Uses the first ConsultInfo whose id matches this consult and ignores the rest.
		for (ConsultInfo consultInfo : consultInfoList) {

			if (consultInfo.consultIdentity.consultId != consultId)
				continue;

			String content = consultInfo.consultContent.content;

			Logger.info(ConsultActivity.class.getName(),
					"ConsultActivity.onGetConsultationById content=%s", content);

			reward = consultInfo.consultContent.reward;

			// Adds gender and age to the question, e.g. "headache" with a male patient aged 30
			// becomes "headache(男,30)"; any gender other than MALE gets 女.
			content += "("
					+ (consultInfo.consultContent.patientGender == TypeInfo.Gender.MALE ? "男"
							: "女") + "," + consultInfo.consultContent.patientAge
					+ ")";

			questionPane.setContent(content);
			questionPane.setReward(reward);
			questionPane.setPhotoUrl(consultInfo.consultContent.photoUrl);
			questionPane.setTime(consultInfo.consultIdentity.time);
			break;
		}
	}

	@Override
	protected void onResumeFragments() {

		super.onResumeFragments();
		// Clears this consult's system notification each time fragments resume, keyed by the
		// doctor's tag and the consult id.
		NotificationUtil.cancelNotify(this, NotificationUtil.getConsultMessageTag(doctorUid), consultId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Launches the follow-up screen before the extras are read; its result comes back through
		// onActivityResult.
		if (getIntent().getBooleanExtra("ConsultToQuestionMore", false))
			openQuestionMore();

		scene = ConsultScene.valueOf(getIntent().getStringExtra("Scene"));
		consultId = getIntent().getLongExtra("ConsultId", 0);
		doctorUid = getIntent().getLongExtra("ConsultDoctorUid", 0);
		patientUid = getIntent().getLongExtra("PatientUid", 0);
		consultTime = getIntent().getLongExtra("ConsultTime", 0);
		reward = getIntent().getLongExtra("ConsultReward", 0);

		myUid = AppContextProvider.INSTANCE.loginModel().getUid();
		AppContextProvider.INSTANCE.consultModel().setCurrentConsult(consultId,
				doctorUid, patientUid, myUid);
		NotificationUtil.cancelNotify(this,
				NotificationUtil.getConsultMessageTag(doctorUid), consultId);

		// A count of -1 skips the unread-count update and sets a fixed title instead; any other
		// value is subtracted from the model's unread count.
		long count = getIntent().getLongExtra("ConsultUnReadMsgCount", 0);

		if (count != -1)
			AppContextProvider.INSTANCE.consultModel().reduceUnReadConsultMessageCount(
					count);

		else
			setTitle("热点问题");

		setContentView(R.layout.activity_consult);

		String content = getIntent().getStringExtra("ConsultContent");

		// Prefers locally cached consult info for the gender/age suffix and the reward over the
		// Intent values.
		ConsultInfo consultInfo = AppContextProvider.INSTANCE.consultInfoModel()
				.getConsultInfoById(consultId);

		if (consultInfo != null) {

			content += "("
					+ (consultInfo.consultContent.patientGender == TypeInfo.Gender.MALE ? "男"
							: "女") + "," + consultInfo.consultContent.patientAge
					+ ")";

			reward = consultInfo.consultContent.reward;
		}

		Logger.info(ConsultActivity.class.getName(),
				"ConsultActivity.onCreate consultId=%d, doctorUid=%d, patientUid=%d, myUid=%d, content=%s",
				consultId, doctorUid, patientUid, myUid, content);

		questionPane = new ConsultQuestionPane(this);
		questionPane.setContent(content);
		questionPane.setTime(consultTime);
		questionPane.setPhotoUrl(getIntent().getStringExtra("ConsultPhotoUrl"));
		questionPane.setReward(reward);
		// The question pane and the notice view become list headers, above the messages.
		messageAdapter.addHeader(questionPane);
		noticeView = LayoutInflater.from(this).inflate(
				R.layout.consult_moer_message_notice, null);
		noticeText = (TextView) noticeView.findViewById(R.id.text_view);
		noticeView.setOnClickListener(null);
		messageAdapter.addHeader(noticeView);

		// When the Intent carries no question text or time, the consult is fetched from the server
		// and onGetConsultationById fills the pane.
		if (getIntent().getStringExtra("ConsultContent").compareTo("") == 0
				|| consultTime == 0) {

			List<Long> idList = new ArrayList<Long>();
			idList.add(consultId);

			AppContextProvider.INSTANCE.consultInfoModel().getConsultationById(idList,
					AppContextProvider.INSTANCE.isPatient());
		}

		if (scene == ConsultScene.Notify) {

			long acceptDoctorUid = getIntent().getLongExtra("ConsultAcceptDoctorUid",
					0);
			ConsultClosedType consultClosedType = ConsultClosedType.NOT_ACCEPT;
			// The status extra is an ordinal into ConsultStatus; a missing extra gives
			// values()[0].
			ConsultStatus level = ConsultStatus.values()[getIntent()
					.getIntExtra("ConsultStatus", 0)];

			switch (level) {

			case STATUS_ACCEPTED:

				// The accepting doctor's tip is ACCEPT; anyone else sees NOT_ACCEPT.
				consultClosedType = acceptDoctorUid == myUid ? ConsultClosedType.ACCEPT
						: ConsultClosedType.NOT_ACCEPT;

				scheduleClosedTip(consultClosedType,
						getIntent().getStringExtra("ConsultContent"));
				break;

			case STATUS_AUTO_CLOSED:

				consultClosedType = ConsultClosedType.AUTO;

				// Only the doctor gets a tip for an auto-closed consult.
				if (myUid == doctorUid) {

					scheduleClosedTip(consultClosedType,
							getIntent().getStringExtra("ConsultContent"));
				}

				break;

			case STATUS_ANSWERED:

				List<Long> idList = new ArrayList<Long>();
				idList.add(consultId);
				// Extras arrive through onGetConsultationAdditionsById, which decides on closed
				// tips or the status.
				AppContextProvider.INSTANCE.consultModel().getConsultExtraById(idList);
				break;

			default:
				break;
			}

		} else {

			List<Long> idList = new ArrayList<Long>();
			idList.add(consultId);
			AppContextProvider.INSTANCE.consultModel().getConsultExtraById(idList);
		}

		// Applies the status from the Intent first; later callbacks may replace it.
		updateStatus(ConsultStatus.values()[getIntent().getIntExtra(
				"ConsultStatus", 0)]);

		List<ConsultMessage> messages = new ArrayList<ConsultMessage>();

		messageAdapter.setMessages(messages);

		// One handler per ChatItemType row kind that the adapter renders.
		messageAdapter.addItemHandler(new SendItemHandler());
		messageAdapter.addItemHandler(new ReceiveItemHandler());
		messageAdapter.addItemHandler(new WaitingItemHandler(
				));
		messageAdapter.addItemHandler(new DoctorReplyNoticeItemHandler());
		messageAdapter.addItemHandler(new TipItemHandler());

		listView = (PullToRefreshListView) this
				.findViewById(R.id.consult_dialog);

		listView.setAdapter(messageAdapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);

		listView.setOnScrollListener(new ConsultListListener(this));

		// First load starts from message id 0 with count 0, i.e. the most recent page; results
		// arrive through the loader callbacks.
		pullLoader = new ConsultPullLoader(0, 0, hasMoreHistory);
		pullLoader.load();
	}

	private void scheduleClosedTip(final ConsultClosedType consultClosedType,
			final String lastAnswerContent) {

		// Posts the closed tip one second later on a new Handler instead of showing it at once.
		new Handler().postDelayed(new ClosedTipTask(this, consultClosedType,
				lastAnswerContent), 1000);
	}

	ConsultMessageLoader messageLoader;

	Handler handler;

	Runnable hideNoticeTask;

	// 用服务端的消息ID替换本地发送消息的临时ID
	@Override
	public void onInsertSendConsultMessage(long clientMessageId,
			long serverMessageId, MessageStatus messageStatus) {

		// Finds the local entry whose temporary id (the send-time millis from sendMessage)
		// matches, switches it to the server id and status, then acknowledges it as read.
		for (ConsultMessage message : messageAdapter.getMessages())
		{
			if (message.mSrvMsgId != clientMessageId)
				continue;

			message.mSrvMsgId = serverMessageId;
			message.mStatus = messageStatus;

			messageAdapter.notifyDataSetChanged();

			ackRead(serverMessageId, message.mCreatedAt);

			break;
		}
	}

	boolean hasMoreHistory = false;
	boolean isRefreshing = false;
	boolean isLoadingMore = false;
	boolean historyLoaded = false;

	@Override
	public void onQueryConsultMessage(List<ConsultMessage> messages,
			boolean hasMoreHistoryParam, boolean historyLoadedParam) {

		// Kept so the next ConsultPullLoader knows whether older history remains.
		hasMoreHistory = hasMoreHistoryParam;

		if (!messages.isEmpty()) {

			// Acknowledges the first message of the batch only if it has a delivered or read
			// status, not a sending or failed one.
			ConsultMessage message = messages.get(0);

			switch (message.mStatus) {

			case SENDED:
			case ARRIVED:
			case HAVE_READ:

				ackRead(message.mSrvMsgId, message.mCreatedAt);
				break;
			}
		}

		List<ConsultMessage> old = messageAdapter.getMessages();

		// True on the first fill, which is the only case that scrolls to the bottom.
		boolean init = old.isEmpty();

		// For a doctor whose first load shows existing messages, an open consult counts as
		// answered.
		if (old.isEmpty()
				&& !messages.isEmpty()
				&& !AppContextProvider.INSTANCE.isPatient()
				&& status != ConsultStatus.STATUS_ACCEPTED
				&& status != ConsultStatus.STATUS_AUTO_CLOSED) {

			updateStatus(ConsultStatus.STATUS_ANSWERED);
		}

		// Each message is inserted at index 0, so the batch is reversed and placed above older
		// entries: [a, b, c] becomes [c, b, a, ...existing].
		for (ConsultMessage messageVo : messages) {

			assignSenderType(messageVo);
			old.add(0, messageVo);
		}

		if (messages.size() == 5)
			messageAdapter.setHasMore(true);

		if (historyLoadedParam) {
			historyLoaded = true;
			addDoctorReplyNotice();
		}

		messageAdapter.notifyDataSetChanged();

		listView.onRefreshComplete();

		if (init)
			scrollToBottom();

		// Releases the pull lock so the next pull-down can start a load.
		pullLoader = null;
	}

	/**
	 * Stores the SenderType ordinal. myUid is checked first, so a doctor viewing their own consult
	 * is MYSELF, and anyone other than the viewer and the doctor is OTHER_PATIENT.
	 */
	private void assignSenderType(ConsultMessage messageVo) {

		if (messageVo.mFromId == myUid) {

			messageVo.senderType = ConsultSessionItemView.SenderType.MYSELF
					.ordinal();

		} else if (messageVo.mFromId == doctorUid) {

			messageVo.senderType = ConsultSessionItemView.SenderType.DOCTOR
					.ordinal();

		} else {

			messageVo.senderType = ConsultSessionItemView.SenderType.OTHER_PATIENT
					.ordinal();
		}
	}

	private void scrollToBottom() {

		// Deferred through a Handler so the scroll runs after the current call and its list update
		// return.
		new Handler().postDelayed(new ScrollToBottomTask(this), 1);
	}

	@Override
	public void onFirstServerMessageConsultMessage(
			List<ConsultMessage> messages, boolean hasMoreHistoryParam,
			boolean historyLoadedParam) {

		hasMoreHistory = hasMoreHistoryParam;

		if (!messages.isEmpty()) {

			ConsultMessage message = messages.get(0);
			// Acknowledges the first message in the batch, which ends up at the bottom of the
			// list.
			ackRead(message.mSrvMsgId, message.mCreatedAt);
		}

		List<ConsultMessage> old = messageAdapter.getMessages();

		ConsultMessage lastMessage = null;
		// Walks the current list from the end down to index 0; afterwards lastMessage holds the
		// first entry, or null if the list was empty.
		for (int i = old.size() - 1; i >= 0; --i) {

			lastMessage = old.get(i);

			// 更改消息状态在onInsertSendConsultMessage回调函数中处理。
			if (lastMessage.mChatItemType != ChatItemType.Receive
					&& lastMessage.mChatItemType == ChatItemType.Send
					&& lastMessage.mStatus != MessageStatus.SENDED
					&& lastMessage.mStatus != MessageStatus.HAVE_READ
					&& lastMessage.mStatus != (MessageStatus.ARRIVED)) {
			}
		}

		// Replaces the whole list, Waiting rows included, with the server's messages, added
		// last-to-first.
		old.clear();

		for (int i = messages.size() - 1; i >= 0; --i) {

			ConsultMessage messageVo = messages.get(i);
			assignSenderType(messageVo);

			old.add(messageVo);
		}

		if (historyLoadedParam) {
			historyLoaded = true;
			addDoctorReplyNotice();

		}

		messageAdapter.notifyDataSetChanged();

		pullLoader = null;

		scrollToBottom();

		// Starting id for the live loader: the first server message's id if there is one,
		// otherwise the first old entry's id, otherwise 0. Messages with ids 50, 49, 48 in that
		// order display as 48, 49, 50 and the loader starts at 50.
		long srcMsgId = lastMessage == null ? 0 : lastMessage.mSrvMsgId;

		long maxId = srcMsgId;

		if (!messages.isEmpty()) {

			maxId = messages.get(0).mSrvMsgId;
		}

		messageLoader = new ConsultMessageLoader(maxId);
		messageLoader.start();
	}

	/**
	 * Adds the doctor-reply notice once, only for the patient and only when the list has messages.
	 * It goes at index 1, after the first entry, and DoctorReplyNoticeTask runs five seconds
	 * later.
	 */
	private void addDoctorReplyNotice() {

		List<ConsultMessage> messages = messageAdapter.getMessages();

		if (messages.isEmpty() || doctorReplyNotice != null
				|| patientUid != myUid) {

			return;
		}

		doctorReplyNotice = new ConsultMessage();
		doctorReplyNotice.mChatItemType = ChatItemType.DoctorReplyNotice;

		messages.add(1, doctorReplyNotice);

		new Handler().postDelayed(new DoctorReplyNoticeTask(this),
				5 * 1000);
	}

	// 在原有信息基上便接收新消息，
	// 每次获得回复时，需要删除上一次Waiting消息
	@Override
	public void onNewConsultMessageComeNotify(long msgId,
			List<ConsultMessage> messages) {

		// Measured before the list changes: the view follows new messages only if the last visible
		// row is within two of the end, e.g. count 20 with row 18 visible.
		boolean doScrollToBottom = ((ListView) (listView.getRefreshableView())).getLastVisiblePosition()
				>= ((ListView) (listView
				.getRefreshableView()))
				.getCount() - 2;

		if (!messages.isEmpty()) {

			ConsultMessage message = messages.get(messages.size() - 1);

			// Calls the model directly rather than ackRead, so lastAckMsgId is not changed here.
			AppContextProvider.INSTANCE
					.consultModel()
					.ackConsultationImMsgRead(message.mSrvMsgId, message.mCreatedAt);
		}

		List<ConsultMessage> old = messageAdapter.getMessages();

		// Index of the entry whose id equals msgId, or the list size when none matches.
		int newPosition = 0;

		for (ConsultMessage messageVo : old) {

			if (messageVo.mSrvMsgId == msgId)
				break;

			++newPosition;
		}

		if (!AppContextProvider.INSTANCE.isPatient()) {

			if (status != ConsultStatus.STATUS_ACCEPTED
					&& status != ConsultStatus.STATUS_AUTO_CLOSED) {

				updateStatus(ConsultStatus.STATUS_ANSWERED);
			}

		} else if (!old.isEmpty()
				&& old.get(old.size() - 1).mChatItemType == ChatItemType.Waiting) {

			old.remove(old.size() - 1);
			newPosition = Math.min(newPosition, old.size());
		}

		// Skips ids already in the list. Each new message goes in at the same index, so a batch
		// [m1, m2] appended to [x, y] gives [x, y, m2, m1].
		for (ConsultMessage messageVo : messages) {

			boolean exists = false;

			for (ConsultMessage messageVo1 : old) {

				if (messageVo1.mSrvMsgId == messageVo.mSrvMsgId) {

					exists = true;
					break;
				}
			}

			if (!exists) {

				assignSenderType(messageVo);
				old.add(newPosition, messageVo);
			}

		}

		messageAdapter.notifyDataSetChanged();

		if (doScrollToBottom)
			scrollToBottom();
	}

	ConsultPullLoader pullLoader;
	private ConsultQuestionPane questionPane;

	@Override
	public void onGetConsultationAdditionsById(long msgId,
			List<ConsultMutable> consultMutableList) {

		for (ConsultMutable consultMutable : consultMutableList) {

			if (consultMutable.consultIdentity.consultId != consultId)
				continue;

			// The accepting doctor gets the ACCEPT tip only when office equals -1.
			if (consultMutable.consultExtra.acceptDoctorUid == myUid) {
				if (consultMutable.consultExtra.office == -1) {
					scheduleClosedTip(ConsultClosedType.ACCEPT,
							consultMutable.consultExtra.lastAnswerContent);
				}

			} else if (consultMutable.consultExtra.acceptDoctorUid != 0) {

				if (scene == ConsultScene.DoctorAnswered) {

					scheduleClosedTip(ConsultClosedType.NOT_ACCEPT,
							consultMutable.consultExtra.lastAnswerContent);
				}

			} else {

				// No accepting doctor, so the server's status is shown as it is.
				updateStatus(consultMutable.consultExtra.consultStatus);
			}

			break;
		}
	}

	/**
	 * Highest server id already acknowledged; ackRead sends only larger ids, so with 100 stored an
	 * ack for 90 is dropped.
	 */
	private long lastAckMsgId = 0;

	private void ackRead(long serverMessageId, long createdAt) {

		if (serverMessageId > lastAckMsgId) {

			lastAckMsgId = serverMessageId;
			AppContextProvider.INSTANCE.consultModel()
					.ackConsultationImMsgRead(lastAckMsgId, createdAt);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// Menu id 1 opens the doctor's profile.
		case 1:

			ActivityHelper.toDoctorInfo(this, doctorUid);
			return true;

		default:

			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	public final boolean sendMessage(String content) {

		// Returns false and adds nothing when the navigator blocks the send.
		if (ConsultNavigator.interceptSend(this)) {
			return false;
		}

		// The send time in milliseconds doubles as the temporary message id, the created time and
		// the request ids until the server id replaces it.
		long currentMessageId = System.currentTimeMillis();

		Logger.info(ConsultActivity.class.getClass().getName(),
				ConsultActivity.class.getClass().getName()
						+ ".sendMessage clientMessageId=%d", currentMessageId);

		ConsultMessage messageVo = new ConsultMessage();

		messageVo.mSrvMsgId = currentMessageId;
		messageVo.mFromId = myUid;
		// The recipient is the other party: the patient when the viewer is the doctor, otherwise
		// the doctor.
		messageVo.mToId = myUid == doctorUid ? patientUid : doctorUid;
		messageVo.mMsg = content;
		messageVo.mChatItemType = ChatItemType.Send;
		messageVo.mStatus = MessageStatus.SENDING;
		messageVo.mCreatedAt = currentMessageId;

		assignSenderType(messageVo);
		List<ConsultMessage> old = messageAdapter.getMessages();

		// 医生端
		if (!AppContextProvider.INSTANCE.isPatient()) {

			old.add(messageVo);

			if (status != ConsultStatus.STATUS_ACCEPTED
					&& status != ConsultStatus.STATUS_AUTO_CLOSED) {

				updateStatus(ConsultStatus.STATUS_ANSWERED);
			}
		} else {

			ConsultMessage waitingMessage;

			// On an empty list a new Waiting row is created. Otherwise the last row is reused and
			// re-added after the new message only if it is a Waiting row, so Waiting always stays
			// at the tail.
			if (old.isEmpty()) {

				waitingMessage = new ConsultMessage();
				waitingMessage.mChatItemType = ChatItemType.Waiting;

			} else {

				waitingMessage = old.get(old.size() - 1);

				if (waitingMessage.mChatItemType == ChatItemType.Waiting) // 移除最后一条Waiting消息
				{
					old.remove(old.size() - 1);
				}
			}

			old.add(messageVo);

			if (waitingMessage.mChatItemType == ChatItemType.Waiting) // 再次添加一条Waiting消息
			{
				old.add(waitingMessage);

				if (handler == null)
					handler = new Handler();

				// Cancels the previous hide timer, so only the latest send's five-second timer
				// removes the Waiting row.
				if (hideNoticeTask != null)
					handler.removeCallbacks(hideNoticeTask);

				hideNoticeTask = new HideWaitingTask(this);

				handler.postDelayed(hideNoticeTask, 5000);
			}
		}

		messageAdapter.notifyDataSetChanged();

		scrollToBottom();

		ConsultMessageHistoryReq.AddConsultMessage request = new ConsultMessageHistoryReq.AddConsultMessage(
				currentMessageId, currentMessageId, currentMessageId,
				consultId, messageVo.mFromId, messageVo.mToId, content,
				MessageStatus.SENDING, currentMessageId, 0);

		// Saves the outgoing message; its result returns through onInsertSendConsultMessage with
		// the server id.
		new AddConsultMessageLoader(request).load();
		return true;
	}

	ConsultMessageAdapter messageAdapter = new ConsultMessageAdapter();
}
