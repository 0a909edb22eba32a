/*
 * Wraps the SDK channel model for the app: joining and leaving channels, switching sub channels,
 * the mic queue, chat text, favourites and guild channel lists. SDK, login and protocol callbacks
 * arrive through the implemented interfaces. Each handler updates channelStore (channel lists) or
 * currentChannelState (per-session state), then forwards the event to MChannelCallback listeners
 * fetched from DoctorCallbackRegistry. init must run before any callback can reach this object
 * because it registers it, and unInit removes it and drops the session state. Medical protocol
 * messages fill doctorInfo and isEnterMedicalChannel, which are read back through their getters.
 */
package com.yy.appmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.util.Log;

import com.yy.appmodel.channel.ChannelItem;
import com.yy.appmodel.channel.ChannelStore;
import com.yy.appmodel.channel.CurrentChannelState;
import com.yy.appmodel.channel.JoinResult;
import com.yy.appmodel.channel.MedicalChannelParser;
import com.yy.appmodel.channel.MedicalChannelProtoParser;
import com.yy.appmodel.channel.MedicalSubscribeParser;
import com.yy.appmodel.channel.XmlTextProcessor;
import com.yy.a.appmodel.ent.yyprotocol.ent.MedicalProtoParser;
import com.yy.app.appmodel.http.Http;
import com.yy.app.appmodel.http.HttpHelper;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.a.appmodel.notification.callback.MLoginCallback;
import com.yy.a.appmodel.notification.callback.MProtocolCallback;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser;
import com.yy.base.util.log.DebugLog;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.ChannelCallback;
import com.yy.sdk.callback.SelfInfoCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One instance receives login, protocol, channel and self-info callbacks, because it implements
 * every listener interface and init adds it to the registry.
 */
@SuppressLint("UseSparseArrays")
public class ChannelModel extends Model
		implements MLoginCallback.AccountChanged, MLoginCallback.Logout,
				MProtocolCallback.medicalChannelProtocolRecv, MProtocolCallback.medicalLiveProtocolRecv,
				ChannelCallback.ChannelInfo, ChannelCallback.ChannelText, ChannelCallback.JoinQuitChannel,
				ChannelCallback.KickOff,
				ChannelCallback.MicQueue, ChannelCallback.Microphone, ChannelCallback.SpeakStyle, ChannelCallback.SubChannel,
				ChannelCallback.UserCardInfo, SelfInfoCallback.Favorite, SelfInfoCallback.Guild {
	public static final String ANNOUNCEMENT_URL = "http://live.embed.example/live/notice?from=android&version=1&ticket=%s&uid=-1&lang=zh_CN&sid=%d&ssid=%d";
	/**
	 * Zero means "no channel": such a sid or subsid skips the sub channel switch in join and the
	 * member queries, and makes onSubChannelChange fall back to the saved target.
	 */
	private static final int INVALID_SID = 0;
	/**
	 * Sent as the last argument of the validateActivity request in queryActState; it is public and
	 * mutable, so other code can change what gets sent.
	 */
	public static int PLATFORM = 1;
	/**
	 * Set through setHttp; queryActState hands it to HttpHelper.get, so it must be set before that
	 * call.
	 */
	private Http http;
	/**
	 * Holds favourites, guild ("my") channels and search data; onLogout clears it.
	 */
	private final ChannelStore channelStore = new ChannelStore();
	/**
	 * Per-session state: target sid and subsid, last join result, chat texts and member lists;
	 * leave and unInit clear it.
	 */
	private final CurrentChannelState currentChannelState = new CurrentChannelState();
	private android.support.v4.util.LongSparseArray uidToFlowerCount = new android.support.v4.util.LongSparseArray();
	/**
	 * Runs over each incoming text list in onTextArrived and may empty that list to drop the
	 * message.
	 */
	private XmlTextProcessor xmlTextProcessor = new XmlTextProcessor();
	/**
	 * Result of join: JOINED means no request was sent, JOINING_SUB means a sub channel change was
	 * sent, JOINING_CHANNEL means a full join was sent; completion arrives later through
	 * callbacks.
	 */
	public enum NeedJoin {
		JOINED, JOINING_SUB, JOINING_CHANNEL
	}

	/**
	 * 是否有初始化成功的回调过，进过医疗频道频道
	 */
	private boolean isEnterMedicalChannel = false;
	
	/**
	 * 医生信息
	 */
	private DoctorInfo doctorInfo = new DoctorInfo();

	/**
	 * Returns the same mutable instance that the doctor info broadcast overwrites field by field,
	 * so callers see later updates without asking again.
	 */
	public DoctorInfo getDoctorInfo() {
		return doctorInfo;
	}

	/**
	 * Fields keep Java defaults (0 or null) until a doctor info broadcast fills them.
	 */
	public class DoctorInfo {
		public int uid;
		public String nickname;
		public String yynumber;
		public int gender;
		public int role;
		public int subscribe_flag;
	}
	
	/**
	 * Becomes true once an enter channel response arrives; nothing in this class sets it back to
	 * false.
	 */
	public boolean isMedicalChannel() {
		return isEnterMedicalChannel;
	}

	@Override
	public void init(final Application context, Handler handler) {
		// The SDK channel model is initialised before the callback type is registered and this
		// object is added as a listener.
		super.init(context, handler);
		com.yy.sdk.ChannelModel.init();
		DoctorCallbackRegistry.INSTANCE.registerCallbackType(ChannelCallback.class);
		DoctorCallbackRegistry.INSTANCE.addCallback(this);
	}

	@Override
	public void clear() {
	}

	@Override
	public void unInit() {
		
		// The listener is removed before the SDK is torn down, and then the session state is
		// dropped.
		DoctorCallbackRegistry.INSTANCE.removeCallback(this);
		com.yy.sdk.ChannelModel.uninit();
		currentChannelState.clear();
	}

	public void querySubOnline() {
		// Only the current sub channel is queried, under the current top channel sid.
		List<Long> list = new ArrayList<Long>();
		list.add(getSubSid());
		com.yy.sdk.ChannelModel.queryChannelOnlineCount(getSid(), list);
	}

	public void queryWonderVideo() {
		channelStore.getWinderVideoList();
	}

	public void queryRecentVideo() {
		// The recent channel lookup runs on the IO handler, not on the caller's thread.
		runInIoHandler(new RecentChannelsTask(channelStore));
	}

	/** The favourites come to the Favorites callback once the SDK has them. */
	public void queryFavorites() {
		SelfInfoModel.queryFavorite();
	}

	public void removeFavorite(long sid) {
		SelfInfoModel.removeFavorite(sid);
	}

	@Override
	public void onFavoriteReady() {
		// Refills the store's own favourites list in place, so a listener keeping this list object
		// sees later refreshes in it.
		List favorites = channelStore.getFavorites();
		favorites.clear();
		favorites.addAll(ChannelItem.of(SelfInfoModel.favorites()));
		DoctorCallbackRegistry.INSTANCE.getCallback(MChannelCallback.Favorites.class).onChannelFavorites(favorites);
	}

	@Override
	public void onAddFavorite(boolean successed, long channelId) {
		// A successful add reloads the whole list from SelfInfoModel instead of editing it
		// locally; a failure notifies nobody.
		if (successed) {
			onFavoriteReady();
		}
	}

	@Override
	public void onRemoveFavorite(boolean successed, long channelId) {
		// Same as adding: only success triggers a full reload.
		if (successed) {
			onFavoriteReady();
		}
	}

	/** The user's role channels, kept for the uid logged in. */
	@Override
	public void onGuildReady() {
		// Guild channels are stored under the uid logged in now, then read back through getMy,
		// which returns an empty list instead of null.
		long uid = SelfInfoModel.uid();
		channelStore.setMy((int) uid, ChannelItem.of(SelfInfoModel.guild()));
		DoctorCallbackRegistry.INSTANCE.getCallback(MChannelCallback.MyGuilds.class).onChannelGuilds(uid, getMy(uid));
	}

	@Override
	public void onLeaveGuild(boolean successed, long channelId) {
		// The channel leaves the local list before success is reported, so listeners that reload
		// see it gone.
		if (successed) {
			removeMyBySid((int) channelId);
			DoctorCallbackRegistry.INSTANCE.getCallback(MChannelCallback.GuildsLeave.class).onGuildsLeaveSuc();
		} else {
			DoctorCallbackRegistry.INSTANCE.getCallback(MChannelCallback.GuildsLeave.class).onGuildsLeaveFail();
		}
	}

	private void queryOnlineHttp() {
		final List sidToQueryOnline = channelStore.getSidToQueryOnline();
		if (null != sidToQueryOnline) {
			sidToQueryOnline.size();
		}
	}

	/**
	 * Never returns null: a missing entry gives a fresh empty list that is not kept in the store.
	 */
	public List getMy(long uid) {
		List videoList = channelStore.getMy(uid);
		if (null != videoList) {
			queryOnlineHttp();
		} else
			videoList = new ArrayList();
		return videoList;
	}

	public void quitMy(long sid) {
		SelfInfoModel.leaveGuild(sid);
	}

	public void removeMyBySid(int sid) {
		// Always works on the list of the uid logged in now.
		long uid = SelfInfoModel.uid();
		channelStore.removeMyBySid(uid, sid);
	}

	public long getSid() {
		return com.yy.sdk.ChannelModel.sid();
	}

	public long getSubSid() {
		return com.yy.sdk.ChannelModel.subSid();
	}

	public long getAsid() {
		return com.yy.sdk.ChannelModel.asid();
	}

	/**
	 * Clears all session state, including the target ids and join result; join depends on this
	 * running before it saves new targets.
	 */
	public void leave() {
		DebugLog.info(this, "Channel Model leave");
		com.yy.sdk.ChannelModel.quitChannel();
		currentChannelState.clear();
	}

	public List<CurrentChannelState.Text.Item> getLastText() {
		return currentChannelState.getTexts();
	}

	public long getToJoinSubSid() {
		return currentChannelState.getToJoinSubSid();
	}

	public long getToJoinSid() {
		return currentChannelState.getToJoinSid();
	}

	public NeedJoin join(long sid, long subsid) {
		return join(sid, subsid, false);
	}

	public NeedJoin joinAndKickOtherClient(long sid, long subSid) {
		return join(sid, subSid, true);
	}

	/**
	 * Same top channel while joined: saves the targets and changes sub channel only when subsid is
	 * non-zero and differs. Example: in 100/5, join(100,7) gives JOINING_SUB, join(100,0) gives
	 * JOINED, and join(200,7) quits, rejoins and gives JOINING_CHANNEL.
	 */
	public NeedJoin join(long sid, long subsid, boolean isKickOtherClient) {
		NeedJoin needJoin = NeedJoin.JOINED;
		TypeInfo.ChannelInfo currentChannelInfo = com.yy.sdk.ChannelModel.getChannelInfo();
		TypeInfo.ChannelState currentState = com.yy.sdk.ChannelModel.currentState();
		if (YYAppModel.INSTANCE.channelModel().isValid() && currentChannelInfo.topSid == sid) {
			currentChannelState.saveToJoinSid(sid);
			currentChannelState.saveToJoinSubSid(subsid);
			if (subsid != INVALID_SID && currentChannelInfo.currentSubSid != subsid) {
				DebugLog.debug(this, "change subsid from %d to %d", currentChannelInfo.currentSubSid, subsid);
				changeSubChannel(subsid, null);
				needJoin = NeedJoin.JOINING_SUB;
			}
		} else {
			// Leave clears the state first, so the targets must be saved after it or they would be
			// wiped.
			leave();
			currentChannelState.saveToJoinSid(sid);
			currentChannelState.saveToJoinSubSid(subsid);
			// The outcome comes back through onJoinChannel, or through onJoinChannelKickOff when
			// another client holds the account.
			com.yy.sdk.ChannelModel.joinChannel(sid, subsid, isKickOtherClient, "", null);
			needJoin = NeedJoin.JOINING_CHANNEL;
		}

		return needJoin;
	}

	public void queryAppInfo(int what) {
		long sid = com.yy.sdk.ChannelModel.sid();
		if (sid == INVALID_SID)
			DebugLog.warn(this, "querying app info with invalid sid: %d", sid);

	}

	public String sendText(String text) {
		// Passes text.length(), the UTF-16 char count, as the length; a null text throws here.
		final TypeInfo.SendTextResultInfo sendTextResultInfo = com.yy.sdk.ChannelModel.sendText(getSubSid(), text, text.length());
		final TypeInfo.SendTextResult sendTextResult = sendTextResultInfo.result;
		// Null on success, otherwise a localised message the caller can show.
		String toastMessage = sendTextResult != TypeInfo.SendTextResult.SendTextResultOk ?
				getSendTextErrorString(sendTextResult, sendTextResultInfo.waitingSecondsLeft) : null;
		return toastMessage;
	}

	public String getTitle() {
		final TypeInfo.SubChannelInfo subChannelInfo = com.yy.sdk.ChannelModel.currentChannelInfo();
		// An empty title, not null, when the SDK has no current sub channel info.
		return subChannelInfo != null ? subChannelInfo.description : "";
	}

	public boolean isValid() {
		return com.yy.sdk.ChannelModel.currentState() == TypeInfo.ChannelState.ChannelStateJoined;
	}

	public boolean isPause() {
		com.yy.sdk.ChannelModel.currentState();
		return false;
	}

	public TypeInfo.ChannelState getCurrent() {
		return com.yy.sdk.ChannelModel.currentState();
	}

	public void changeSubChannel(long subsid, String channelKey) {
		currentChannelState.saveToJoinSubSid(subsid);
		com.yy.sdk.ChannelModel.changeSubChannel(subsid, channelKey == null ? "" : channelKey);
	}

	public long firstMic() {
		// Head of the mic queue, or 0 when the queue is empty or missing.
		List<Long> uids = com.yy.sdk.ChannelModel.micQueueUids();
		long uid = 0;
		if (uids != null && uids.size() > 0) {
			uid = uids.get(0);
		}
		return uid;
	}

	public long getWaitingCount() {
		List<Long> uids = com.yy.sdk.ChannelModel.micQueueUids();
		// Counts everyone behind the head: a queue of 3 uids gives 2, an empty queue gives 0.
		return uids != null && uids.size() != 0 ? uids.size() - 1 : 0;
	}

	public long getGuestRoomSid() {
		final long guestRoomSid = com.yy.sdk.ChannelModel.guestRoomSid();
		return guestRoomSid;
	}

	public List searchChannel(String key) {
		return channelStore.searchChannel(key);
	}
	
	/**
	 * Maps each send failure to a localised string, filling in the limits the message needs.
	 */
	private String getSendTextErrorString(TypeInfo.SendTextResult result, int wiatingSeconds) {
		String resultStr;
		switch (result) {
			case SendTextResultChannelErr:
				resultStr = getString(R.string.channel_text_channelerr);		
				break;
			case SendTextResultDisableAll:
				resultStr = getString(R.string.channel_text_deny_all);
				break;
			case SendTextResultDisbaleGuest:
				resultStr = getString(R.string.channel_text_deny_guest);
				break;
			case SendTextResultForbiddenByAdmin:
				resultStr = getString(R.string.channel_text_deny_me);
				break;
			case SendTextResultMaxLengthErr: {
				// Reads the guest text length limit from the current sub channel so the message
				// shows it.
				final TypeInfo.SubChannelInfo channelInfo = com.yy.sdk.ChannelModel.currentChannelInfo();
				final long maxLength = channelInfo.guestLimit.guestMaxTextLength;
				resultStr = getString(R.string.channel_text_length_exceeded, maxLength);				
				break;
			}
			case SendTextResultNotInChannel:
				resultStr = getString(R.string.channel_text_notinchannel);
				break;
			case SendTextResultTimeLimit:
				resultStr = getString(R.string.channel_text_too_fast, wiatingSeconds);
				break;
			case SendTextResultWaitTime: {
				// Splits the wait into minutes and seconds: 125 gives m=2 and s=5, passed along
				// with the raw 125.
				final long m = wiatingSeconds / 60;
				final long s = wiatingSeconds % 60;
				resultStr = getString(R.string.channel_text_waiting, wiatingSeconds, m, s);			
				break;
			}
			default:
				// Results with no mapping give a fixed prefix plus the enum name.
				resultStr = "未知错误: " + result.name();
				break;

		}
		
		return resultStr;
	}

	@Override
	public void onLogout() {
		// Quits the channel and drops every stored channel list.
		leave();
		channelStore.clear();
	}

	@Override
	public void onAccountChange(long uid) {
		// The refreshed guild list arrives through onGuildReady.
		SelfInfoModel.queryGuild();
	}

	public void setHttp(Http http) {
		this.http = http;
	}

	/**
	 * Returns null when there is no sub channel or the member is not known locally.
	 */
	public TypeInfo.ChannelUserInformation getCurrentSubChannelMember(long uid) {
		TypeInfo.ChannelUserInformation result = null;
		final long subsid = getSubSid();
		if (subsid != INVALID_SID) {
			result = currentChannelState.getMember(subsid, uid);
		}
		return result;
	}

	public void querySubMembers(long subsid) {
		// Requests the user list with fixed arguments 0 and 100; pages come back to
		// onSubChannelUserPage.
		com.yy.sdk.ChannelModel.querySubChannelUserList(subsid, 0, 100);
	}

	public void queryCurrentSubMembers() {
		final long subSid = getSubSid();
		DebugLog.debug(this, "queryCurrentSubMembers %d", subSid);
		if (subSid != INVALID_SID) {
			querySubMembers(subSid);
		}

	}

	public void doEnQ() {
		com.yy.sdk.ChannelModel.joinMicQueue();
	}

	public void doDeQ() {
		com.yy.sdk.ChannelModel.leaveMicQueue();
	}

	public boolean isMicOpened() {
		boolean isMicOpened = com.yy.sdk.ChannelModel.isMicOpened();
		return isMicOpened;
	}

	public boolean isMicAble() {
		// False when the queue is muted or disabled.
		boolean isMicAble = !com.yy.sdk.ChannelModel.micQueueIsMute() && !com.yy.sdk.ChannelModel.micQueueIsDisable();
		return isMicAble;
	}

	public TypeInfo.ChannelSpeakStyle getChannelMicStyle() {
		// Falls back to Unknown when the SDK has no sub channel info.
		TypeInfo.ChannelSpeakStyle channelSpeakStyle = TypeInfo.ChannelSpeakStyle.ChannelSpeakStyleUnknown;
		final TypeInfo.SubChannelInfo subChannelInfo = com.yy.sdk.ChannelModel.currentChannelInfo();
		if (subChannelInfo != null) {
			channelSpeakStyle = subChannelInfo.style;
		}
		return channelSpeakStyle;
	}

	public void toggleMic() {
		DebugLog.debug(this, "toggle mic is %b", com.yy.sdk.ChannelModel.isMicOpened());
		// Opens with openMic here, while the openMic method of this class uses forceOpenMic.
		if (com.yy.sdk.ChannelModel.isMicOpened())
			com.yy.sdk.ChannelModel.closeMic();
		else {
			com.yy.sdk.ChannelModel.openMic();
		}
	}

	public void openMic() {
		// Forces the mic open only when it is closed, so repeat calls do nothing.
		if (!com.yy.sdk.ChannelModel.isMicOpened())
			com.yy.sdk.ChannelModel.forceOpenMic();
	}

	public void closeMic() {
		if (com.yy.sdk.ChannelModel.isMicOpened())
			com.yy.sdk.ChannelModel.closeMic();
	}

	public boolean isMicQueueStyle() {
		return getChannelMicStyle() == TypeInfo.ChannelSpeakStyle.ChannelSpeakStyleMicqueue;
	}

	public boolean canJoinMicQueue() {
		return TypeInfo.MicQueueResult.MicQueueResultOk == com.yy.sdk.ChannelModel.canJoinMicQueue();
	}

	@Override
	public void onTextChatServiceResult(TypeInfo.ChannelTextReject result) {
	}

	@Override
	public void onChannelBasicInfo(long sid) {
	}

	@Override
	public void onChannelFullInfo(long sid) {
		// 请求网络相关信息
		MedicalChannelParser.sendEnterChannelReq(sid, getSubSid());
		// Listeners hear of the detail before the mic state is recomputed.
		DoctorCallbackRegistry.INSTANCE.getCallback(MChannelCallback.SessionDetail.class).onSessionDetail(sid);
		notifyMicStateChanged();
	}

	@Override
	public void onSubChannelDetailChanged(long subsid) {
		DebugLog.info(this, "SUBSESSION_DETAIL_CHANGE %s", subsid);
		DoctorCallbackRegistry.INSTANCE.getCallback(MChannelCallback.SessionDetail.class).onSessionDetail(subsid);
		notifyMicStateChanged();
	}

	private void notifyMicMuteChanged() {
		notifySpeakStateChanged();
	}

	/**
	 * Index and queue availability are computed only in mic queue style; otherwise listeners get
	 * -1 and false.
	 */
	private void notifyMicStateChanged() {
		boolean micQAble = false;
		int index = -1;
		if (isMicQueueStyle()) {
			index = getMyMicIndex();
			micQAble = isMicQAble();
		}

		DoctorCallbackRegistry.INSTANCE.getCallback(MChannelCallback.MicState.class).onMicStateChanged(micQAble, index);
		
		// Sends the subscribe login request only when someone holds the mic and the user is logged
		// in.
		if(firstMic() > 0 && com.yy.sdk.LoginModel.isUserLogin()) {
			MedicalSubscribeParser.sendSubscribeLoginReq(getSid(), getSubSid());
		}
		
		// Always ends with a speak state notice, so callers that also notify speak state send it
		// twice.
		notifySpeakStateChanged();
	}

	private void notifySpeakStateChanged() {
		DoctorCallbackRegistry.INSTANCE.getCallback(MChannelCallback.SpeakState.class).onSpeakStateChanged();
	}

	@Override
	public void onJoinChannel(final TypeInfo.JoinChannelResult result, long asid, long subSid) {
		DebugLog.info(this, "join res=%s, sid=%d, asid=%d", result, subSid, asid);
		// The result is stored before listeners run, so getJoinResult can replay it to later
		// listeners.
		final JoinResult joinResult = new JoinResult(result, subSid, asid);
		currentChannelState.saveJoinResult(joinResult);
		DoctorCallbackRegistry.INSTANCE.getCallback(MChannelCallback.JoinComplete.class).onChannelJoinComplete(joinResult);
		// The gift query and the mic refresh run only on a successful join.
		if (result == TypeInfo.JoinChannelResult.JoinChannelResultSuccess) {
			MedicalProtoParser.getInstance().queryMedicalGifsInfo();
			notifyMicStateChanged();
		}
	}

	/**
	 * Linear scan for the own uid: queue [7, 42, 9] with own uid 42 gives 1; absent or empty gives
	 * -1.
	 */
	public int getMyMicIndex() {
		List<Long> uids = com.yy.sdk.ChannelModel.micQueueUids();
		int index = -1;
		if (null != uids && uids.size() != 0) {
			long uid = SelfInfoModel.uid();
			int size = uids.size();
			for (int i = 0; i < size; i++) {
				Long uid1 = uids.get(i);
				if (uid1.longValue() == uid) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * Same scan over the chorus list; true on the first match.
	 */
	public boolean isImInChorus() {
		boolean isInChorus = false;
		List<Long> uids = com.yy.sdk.ChannelModel.micQueueChorusMultis();
		if (null != uids && uids.size() != 0) {
			long uid = SelfInfoModel.uid();
			int size = uids.size();
			for (int i = 0; i < size; i++) {
				Long uid1 = uids.get(i);
				if (uid1.longValue() == uid) {
					isInChorus = true;
					break;
				}
			}
		}
		return isInChorus;
	}

	private boolean isMicQAble() {
		boolean isOpen = !com.yy.sdk.ChannelModel.micQueueIsDisable();
		return isOpen;
	}

	@Override
	public void onQuitChannel(boolean succ, long sid) {
		DebugLog.info(this, "quit res=%b, sid =%d", succ, sid);
		notifySpeakStateChanged();
	}

	@Override
	public void onJoinChannelKickOff(long nChannelId, byte[] ext) {
		// Stores the kick prompt as a join result with zero ids; the UI can answer with
		// joinAndKickOtherClient.
		JoinResult info = new JoinResult(TypeInfo.JoinChannelResult.JoinChannelResultProxyANeedKickOtherClient, 0, 0);
		currentChannelState.saveJoinResult(info);
		DoctorCallbackRegistry.INSTANCE.getCallback(MChannelCallback.JoinComplete.class).onChannelJoinComplete(info);
	}

	@Override
	public void onKickOff(TypeInfo.ChannelKickOffReason reason, long channelId, long subSid, long asid, long operatorUid, String extra) {
		// Listeners hear the channel id before leave clears the session state.
		DoctorCallbackRegistry.INSTANCE.getCallback(MChannelCallback.KickedBySelf.class).onKickedBySelf(channelId);
		leave();
	}

	/**
	 * Replays the stored join result to late listeners; when the SDK is not in a channel it asks
	 * them to join the saved targets instead. Returns whether a result was stored.
	 */
	public boolean getJoinResult() {
		JoinResult joinResult = currentChannelState.getJoinResult();
		boolean result = false;
		if (null == joinResult) {
			result = false;
		} else {
			final TypeInfo.ChannelState channelState = com.yy.sdk.ChannelModel.currentState();
			if (channelState == TypeInfo.ChannelState.ChannelStateNotJoin)
				DoctorCallbackRegistry.INSTANCE.getCallback(MChannelCallback.JoinComplete.class)
						.onChannelNeedJoin(currentChannelState.getToJoinSid(), currentChannelState.getToJoinSubSid());
			else
				DoctorCallbackRegistry.INSTANCE.getCallback(MChannelCallback.JoinComplete.class).onChannelJoinComplete(joinResult);
			result = true;
			notifyMicStateChanged();
		}
		return result;
	}

	@Override
	public void onSetChannelText(long channeId, long asid, TypeInfo.ChannelTextStatus status) {
	}

	@Override
	public void onTextArrived(long uid, String flag, long sid, String text, long textBackGround, TypeInfo.ChannelChatUserExtInfo charmInfo,
			Map charmValue) {
		// Wraps the message in a list so the processor can change or drop it; an emptied list
		// means nothing is saved or forwarded.
		final CurrentChannelState.Text.Item item = new CurrentChannelState.Text.Item(
				CurrentChannelState.Text.Item.Type.Normal, uid, text, textBackGround, flag);
		List<CurrentChannelState.Text.Item> xml = new ArrayList<CurrentChannelState.Text.Item>();
		xml.add(item);
		xmlTextProcessor.process(xml);
		if (!xml.isEmpty()) {
			// Stores the original item object, while listeners get the processed list.
			currentChannelState.saveTexts(item);
			DoctorCallbackRegistry.INSTANCE.getCallback(MChannelCallback.TextCall.class).onChannelTextReceived(xml);
		}
	}

	@Override
	public void onWhisperChatNotify(long lFromUid, String strNick, String strText) {
	}

	@Override
	public void onWhisperChatAuthNotify(long lAuthUid, TypeInfo.ChannelWhisperAuth status) {
	}

	@Override
	public void onSubChannelUserList(long channeId) {
	}

	@Override
	public void onSubChannelUserPage(long channelId, long subSid, List members) {
		// Null or empty pages are ignored, so an existing member list is not overwritten with
		// nothing.
		if (members != null && members.size() > 0) {
			currentChannelState.saveSubChannelUserList(channelId, members);			
		}
	}

	@Override
	public void onChannelAdminList(long nChannelId, List adminUids) {
	}

	@Override
	public void onSubChannelChange(TypeInfo.SubChannelChangedResult result, long lSubsid) {
		// 0 means the callback did not carry the sub channel, so fall back to the requested one
		if (lSubsid == INVALID_SID) {
			lSubsid = currentChannelState.getToJoinSubSid();
		}
		com.yy.sdk.ChannelModel.subSid();
		final long toJoinSubSid = lSubsid;
		// The outcome is saved on success and on failure; only success also clears the channel
		// contents and refreshes the mic state.
		currentChannelState.saveSubChannelChangedResult(result, toJoinSubSid);
		DebugLog.info(this, "cc %d", toJoinSubSid);
		if (result == TypeInfo.SubChannelChangedResult.SubChannelChangedResultSuccess) {
			currentChannelState.saveToJoinSubSid(toJoinSubSid);
			currentChannelState.clearContents();
			notifyMicStateChanged();
		}
	}

	/** A failed sub channel change points the join back at the top channel. */
	public void acceptSubChannelChangedFailure() {
		currentChannelState.clearSubChannelChangedFailure();
	}

	public void queryActState() {
		// Sends sid, subsid and PLATFORM; the reply goes to a ChannelActivityCallback that holds
		// this model.
		HttpHelper.get(http, "validateActivity", new ChannelActivityCallback(this), getSid(), getSubSid(), PLATFORM);
	}

	public boolean isRecording() {
		return false;
	}

	public void stopRecord() {
	}

	@Override
	public void onMicQueue(TypeInfo.MicQueueEvent event) {
		DebugLog.info(this, "notifyMicIndexChanged by MicQueueChanged");
		// Queue membership events notify queue, mic and speak listeners; disable refreshes only
		// the mic state; all other events are ignored.
		switch (event.type) {
			case MicqueueKickAll:
			case MicqueueKick:
			case MicqueueLeave:
			case MicqueueJoin:
			case MicqueueDrag:
			case MicqueueMove:
			case MicqueueNotify:
			case MicqueueAck:
			case MicqueueTop:
			case MicqueueTurn: {
				DoctorCallbackRegistry.INSTANCE.getCallback(MChannelCallback.MicQueue.class).onMicQueueChanged();
				notifyMicStateChanged();
				notifySpeakStateChanged();
				break;
			}
			case MicqueueDisable: {
				notifyMicStateChanged();
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onSubChannelOnLineCount(List members) {

	}

	public boolean getXiaomiConfig() {
		// Stored flag, false until setXiaomiConfig writes it.
		return getCommonPreference().getBoolean("xiaomihasset", false);
	}

	public void setXiaomiConfig(boolean hasset) {
		// commit writes the preference synchronously on the calling thread.
		getCommonPreference().edit().putBoolean("xiaomihasset", hasset).commit();
	}

	@Override
	public void onSubChannelDetailUpdated(long b, long subChannelId, long asid, long lUid) {

	}

	@Override
	public void onChannelChorusInvite(long nChannelId, long nFromUid) {
		Log.v("lianmai", "onChannelChorusInvite");
	}

	@Override
	public void onChannelChorusInviteReply(long nChannelId, long nFromUid, boolean bAgree) {
		Log.v("lianmai", "onChannelChorusInviteReply");
	}

	@Override
	public void onSessionChorusListChanged(TypeInfo.ChannelChorusListChangeType eType, long nSubChannelId, long nChannelId, List lstMulti, long nTargetUid) {
		Log.v("lianmai", "onSessionChorusListChanged");
		// The first argument is true only for a remove event.
		DoctorCallbackRegistry.INSTANCE.getCallback(MChannelCallback.medicalChannelInfo.class).onLinkStateChanged(eType == TypeInfo.ChannelChorusListChangeType.ChannelChorusRemove, nChannelId, nTargetUid);
	}

	@Override
	public void onChorusTopMultiMicLeave(long nChannelId, long nLeaveUid) {
		Log.v("lianmai", "onChorusTopMultiMicLeave");
	}

	@Override
	public void onUserCardInfo(Map mapChannelId2WebCardList) {
		// The casts assume Long keys and List values; any other types throw ClassCastException.
		for (Map.Entry entry : (Set<Map.Entry>) mapChannelId2WebCardList.entrySet()) {
			DebugLog.debug(this, "miccard onSessionCard %s", entry.getKey());
			DoctorCallbackRegistry.INSTANCE.getCallback(MChannelCallback.MicCard.class).onMicCard((Long) entry.getKey(), (List) entry.getValue());
		}
	}

	@Override
	public void onChannelSpeakStyel(TypeInfo.ChannelSpeakStyle style) {
	}

	@Override
	public void onChannelMicClosed(long nChannelId) {
	}

	@Override
	public void protocolRecv(MedicalChannelProtoParser.Medical medical) {
		// Dispatches by uri: the enter channel response marks the medical channel, the doctor
		// broadcast fills doctorInfo, and the link notice reports a link state change.
		switch(medical.getUri()) {
		case 302:
			if (medical.hasEnterChannelResp()) {
				medical.getEnterChannelResp();
				isEnterMedicalChannel = true;
			}
			break;
		case 307:
			// 医生信息
			if (medical.hasLiveStartBroadcast()) {
				DoctorInfo doctorInfo = getDoctorInfo();
				// Copies the broadcast fields into the shared instance; subscribe_flag is left as
				// it was.
				MedicalChannelProtoParser.DoctorInfo info = medical.getLiveStartBroadcast().getDoctorinfo();
				doctorInfo.uid = info.getUserId();
				doctorInfo.nickname = info.getNick();
				doctorInfo.yynumber = info.getYyNumber();
				doctorInfo.gender = info.getGender();
				doctorInfo.role = info.getRole();
			}			
			break;
		case 338:
			// 连麦状态变化
			if (medical.hasUserJoinMaiResNotice()) {
				MedicalChannelProtoParser.PCPS_UserJoinMaiResNotice userJoinMai = medical.getUserJoinMaiResNotice();
				// Falls back to 0 when the message carries no uid.
				int uid = 0;
				if (medical.hasUid()) {
					uid = medical.getUid();
				}
				// The first argument is true when the own uid is not in the chorus list.
				DoctorCallbackRegistry.INSTANCE.getCallback(MChannelCallback.medicalChannelInfo.class)
						.onLinkStateChanged(!isImInChorus(), userJoinMai.getToUid(), uid);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void protocolRecv(MedicalLiveProtoParser.MedicalLive medical) {
		switch(medical.getUri()) {
		case URI_ENTER_CHANNEL_RESP:
			// 活动信息
			MedicalLiveProtoParser.PEnterChannelResp enterChannelResp = medical.getEnterChannelResp();
			// Activity info is forwarded only when the response carries it.
			if (enterChannelResp.hasActInfo()) {
				MedicalLiveProtoParser.ActInfo actInfo = enterChannelResp.getActInfo();
				DoctorCallbackRegistry.INSTANCE.getCallback(MChannelCallback.ActInfoChanged.class).onActInfoChanged(actInfo.getActId(),
						actInfo.getActCreateUid(), actInfo.getActTitle());
			}
			break;
		default:
			break;
		}
	}
}
