/*
 * ImModel sits between the IM SDK (com.yy.sdk.ImModel and SelfInfoModel) and the app's listeners.
 * It forwards queries and sends to the SDK. Once init has registered it in DoctorCallbackRegistry,
 * it takes the SDK's answers (self info ready, user info, portraits, messages, logout) and passes
 * them on to app callbacks fetched from the same registry. selfInfoReady gates every getter about
 * the current user: onSelfInfoReady sets it and onLogout clears it. imStore must be set through
 * setImStore before getUserImid, getUserPortrait or a portrait ack runs, since each of them reads
 * or writes it.
 */
package com.yy.appmodel;

import android.app.Application;
import android.os.Handler;
import android.os.SystemClock;

import com.duowan.mobile.utils.StringUtils;
import com.yy.a.appmodel.bs2.Bs2FileUD;
import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.im.ImStore;
import com.yy.a.appmodel.im.SendMessage;
import com.yy.a.appmodel.message.ImMessage;
import com.yy.a.appmodel.message.MessageStatus;
import com.yy.a.appmodel.message.MessageType;
import com.yy.a.appmodel.notification.callback.MImCallback.ImBuddyListCallback;
import com.yy.a.appmodel.notification.callback.MImCallback.ImQueryUserInfoAckCallback;
import com.yy.a.appmodel.notification.callback.MImCallback.ImQueryUserInfoEmptyAckCallback;
import com.yy.a.appmodel.notification.callback.MImCallback.ImUserPortraitAckCallback;
import com.yy.a.appmodel.notification.callback.MImCallback.MessageCallback;
import com.yy.a.appmodel.notification.callback.MLoginCallback;
import com.yy.a.appmodel.util.MapWithIndex;
import com.yy.a.appmodel.util.TimeUtils;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.base.util.log.DebugLog;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.ImCallback;
import com.yy.sdk.callback.SelfInfoCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImModel extends Model implements SelfInfoCallback.SelfInfo, ImCallback.UserDetail, ImCallback.UserPortrait,
        ImCallback.BuddyInfo, ImCallback.UpdateMyPortrait, ImCallback.ImMsg, MLoginCallback.Logout {

    /**
     * Keys in the common preferences for the buddy verification rule and its minimum experience;
     * setBuddyVerify writes both and the two getters read them back.
     */
    private static final String PREFERENCE_FRIEND_VERIFY = "friends_verify_data";
    private static final String PREFERENCE_FRIEND_VERIFY_EXP = "friends_verify_min_exp";

    private ImStore imStore;
    private Http http;
    /**
     * The user's own portrait path on this device; getMyProtrait prefers it over the SDK URL. It
     * is reset on init, logout and unInit.
     */
    private String protraitLocalPath;
    private Set receivedMsgFilter = new HashSet();
    /**
     * Positions of the friend groups the user has expanded. Because this is a Set, remove(index)
     * removes the boxed Integer value, not an element at that position, and expanding twice keeps
     * one entry.
     */
    private Set expandedFriendGroupIndex = new HashSet();
    private Bs2FileUD fileOp = new Bs2FileUD();
    /**
     * Read and written only through userInfoNeedSet and setUserInfoNeedSet.
     */
    private boolean mUserInfoNeedSet = false;
    /**
     * True between onSelfInfoReady and onLogout; every self-info getter and updateMyPortrait
     * return null or false while it is false.
     */
    private boolean selfInfoReady = false;
    /**
     * Pending sends keyed by the caller's key; addSendMessageList refuses a key that is already
     * present.
     */
    HashMap sendMessageList = new HashMap ();

    public ImModel() {
    }

    public void setHttp(Http http) {
        this.http = http;

    }

    private static Comparator userInfoComparator = new ZeroComparator();
    private static Comparator groupInfoComparator = new BuddyGroupComparator();

    public int getAllMsgCountByUid(int id) {
        return 0;
    }

    public MapWithIndex getFriendList() {
        MapWithIndex connectedMap = new MapWithIndex();

        return connectedMap;
    }

    private void notifyFriendList() {
        // The callback is looked up in the registry on each call rather than held, so whatever is
        // registered at that moment receives the list.
        final ImBuddyListCallback cb = DoctorCallbackRegistry.INSTANCE.getCallback(ImBuddyListCallback.class);
        cb.onImBuddyList(getFriendList());
    }

    /**
     * Builds a fresh UserInfo from SelfInfoModel's static getters on each call. It returns null
     * until self info is ready and whenever the uid is not positive, so callers must handle null.
     */
    public TypeInfo.UserInfo getMyInfo() {
        if (selfInfoReady && SelfInfoModel.uid() > 0) {
            TypeInfo.UserInfo info = new TypeInfo.UserInfo();
            info.fansCount = SelfInfoModel.fans();
            info.imId = SelfInfoModel.imid();
            info.pid = SelfInfoModel.pid();
            info.exp = SelfInfoModel.experience();
            info.signature = SelfInfoModel.signature();
            info.baseInfo = new TypeInfo.UserBaseInfo();
            info.baseInfo.uid = SelfInfoModel.uid();
            info.baseInfo.gender = SelfInfoModel.gender();
            info.baseInfo.nick = SelfInfoModel.nickName();
            return info;
        }
        return null;
    }

    /**
     * Fills the embedded userInfo the same way getMyInfo does, then adds the detail-only fields.
     * It has the same null cases.
     */
    public TypeInfo.UserDetailInfo getMyDetailInfo() {
        if (selfInfoReady && SelfInfoModel.uid() > 0) {
            TypeInfo.UserDetailInfo info = new TypeInfo.UserDetailInfo();
            info.userInfo = new TypeInfo.UserInfo();
            info.userInfo.fansCount = SelfInfoModel.fans();
            info.userInfo.imId = SelfInfoModel.imid();
            info.userInfo.pid = SelfInfoModel.pid();
            info.userInfo.exp = SelfInfoModel.experience();
            info.userInfo.signature = SelfInfoModel.signature();
            info.userInfo.baseInfo = new TypeInfo.UserBaseInfo();
            info.userInfo.baseInfo.uid = SelfInfoModel.uid();
            info.userInfo.baseInfo.gender = SelfInfoModel.gender();
            info.userInfo.baseInfo.nick = SelfInfoModel.nickName();

            info.birthday = SelfInfoModel.birthday();
            info.province = SelfInfoModel.province();
            info.city = SelfInfoModel.city();
            info.version = SelfInfoModel.version();
            info.intro = SelfInfoModel.selfIntroduction();

            return info;
        }
        return null;
    }

    public void queryMyBuddyVerify() {
        com.yy.sdk.ImModel.queryMyVerify();
    }

    /**
     * Packs the arguments into one MyBuddyVerify: isToBuddy becomes the question and check becomes
     * the answer. The SDK call is fire-and-forget here.
     */
    public void updateMyBuddyVerify(int qualification, int exp, String isToBuddy, String check, boolean hasVerify) {
        TypeInfo.MyBuddyVerify verify = new TypeInfo.MyBuddyVerify();
        verify.qualification = qualification;
        verify.exp = exp;
        verify.question = isToBuddy;
        verify.answer = check;
        verify.hasVerify = hasVerify;
        com.yy.sdk.ImModel.updateMyVerify(verify);
    }

    public TypeInfo.UserInfo getUserInfo(long toId) {
        return getUserInfo(toId, true);
    }

    /**
     * Returns the SDK's cached info at once; a uid of zero or below gives null without a query. On
     * a cache miss with query set, the call returns null now, and the answer arrives later through
     * onUserInfo as ImQueryUserInfoAckCallback.onImQueryUserInfoAck.
     */
    public TypeInfo.UserInfo getUserInfo(long uid, boolean query) {
        if (uid <= 0) {
            return null;
        }
        TypeInfo.UserInfo info = com.yy.sdk.ImModel.getUserInfo(uid);
        // query the SDK only when the info is not cached yet
        if (info == null && query) {
            List<Long> no_ImId_UidList = new ArrayList<Long>();
            no_ImId_UidList.add(uid);
            com.yy.sdk.ImModel.queryUserInfo(no_ImId_UidList);
        }
        return info;
    }

    public int getUserImid(long uid) {
        // The store's value is trusted only when positive. Any value of zero or below starts an
        // SDK query and is reported as 0, so callers see 0 until the store holds a positive id.
        int imid = imStore.getImid(uid);
        if (imid <= 0) {
            queryImid(uid);
            imid = 0;
        }
        return imid;
    }

    public void queryFullUserInfo(long uid) {
        com.yy.sdk.ImModel.queryUserFullInfo(uid);
    }

    public void queryImid(long uid) {
        List<Long> uids = new ArrayList<Long>();
        uids.add(uid);
        com.yy.sdk.ImModel.queryUserImId(uids);
        DebugLog.debug(this, "dev to query im id for %d end.", uid);
    }

    /**
     * A null update is ignored, and no SDK call is made.
     */
    public void updateMyInfo(SelfInfoModel.UpdateInfo info) {
        if (info != null) {
            SelfInfoModel.updateSelfInfo(info);
        }
    }

    public void setMyProtraitLocalPath(String path) {
        protraitLocalPath = path;
    }

    /**
     * Priority order is the local path first, then the SDK's 1x1 URL. When both are empty it asks
     * the SDK for the user's own portrait and returns null; the answer later lands in imStore
     * through onUserPortrait1x1Ack. The result is always null while self info is not ready.
     */
    public String getMyProtrait() {
        if (selfInfoReady && SelfInfoModel.uid() > 0) {
            if (!StringUtils.isEmpty(protraitLocalPath)) {
                return protraitLocalPath;
            }
            String img = SelfInfoModel.getMyProtrait1x1();
            if (!StringUtils.isEmpty(img)) {
                return img;
            }
            queryUserPortraits(new long[]{SelfInfoModel.uid()});
        }
        return null;
    }

    /**
     * True only when self info is ready and the SDK accepted the request (ModelCallResultOk). The
     * outcome of the change itself arrives later through onUpdateMyPortrait1x1Result.
     */
    public boolean updateMyPortrait(String path) {
        if (selfInfoReady && SelfInfoModel.uid() > 0) {
            return com.yy.sdk.ImModel.changeMyProtrait1x1(path) == TypeInfo.ModelCallResult.ModelCallResultOk;
        }
        return false;
    }

    public void queryUserPortraits(long[] uids){
        // The SDK takes a List<Long>, so the array is copied in order; an empty array sends an
        // empty list.
        List<Long> no_URL_UidList = new ArrayList<Long>();
        for (long uid:uids){
            no_URL_UidList.add(uid);
        }
        com.yy.sdk.ImModel.queryUserProtrait1x1(no_URL_UidList);
    }

    public void queryUserByImid(long imid) {
        // The imid is narrowed to int, so a value beyond int range wraps before it reaches the
        // SDK.
        com.yy.sdk.ImModel.queryUserInfoFromImId((int) imid);
    }

    public void queryBuddyVerify(long uid) {
        com.yy.sdk.ImModel.queryUserVerify(uid);
    }

    public boolean isFriend(long uid) {
        return false;
    }

    /**
     * The rule saved on this device, or null before the first save.
     */
    public String getBuddyVerifyData() {
        return getCommonPreference().getString(PREFERENCE_FRIEND_VERIFY, null);
    }

    public int getBuddyVerifyExp() {
        return getCommonPreference().getInt(PREFERENCE_FRIEND_VERIFY_EXP, 0);
    }

    public void setBuddyVerify(String data, int exp) {
        // Both values go into one editor and are written together by the synchronous commit(), so
        // the rule and its experience cannot be saved apart.
        getCommonPreference().edit().putString(PREFERENCE_FRIEND_VERIFY, data)
                .putInt(PREFERENCE_FRIEND_VERIFY_EXP, exp).commit();
    }

    public void addBuddy(int imid, String greeting, int type, String answer) {
    }

    public void removeBuddy(long uid) {
    }

    public void expandFriendGroup(int index) {
        expandedFriendGroupIndex.add(index);
    }

    public void collapseFriendGroup(int index) {
        expandedFriendGroupIndex.remove(index);
    }

    public boolean isFriendGroupExpanded(int index) {
        return expandedFriendGroupIndex.contains(index);
    }

    /******************************************************************
     *                              user info
     ******************************************************************/
    @Override
    public void onUserPortrait1x1Change(TypeInfo.UserPortrait userPortrait) {
    }

    @Override
    public void onUserPortrait1x1Ack(List imgs) {
        if (!imgs.isEmpty()) {
            android.support.v4.util.LongSparseArray items = new android.support.v4.util.LongSparseArray();
            Iterator iter = imgs.iterator();
            while (iter.hasNext()) {
                TypeInfo.UserPortrait img = (TypeInfo.UserPortrait) iter.next();
                items.put(img.uid, img.portraitUrl);
                imStore.setPortrait(img.uid, img.portraitUrl);
            }
            final ImUserPortraitAckCallback cb = DoctorCallbackRegistry.INSTANCE.getCallback(ImUserPortraitAckCallback.class);
            cb.onImUserPortraitAck(items);
        }
    }

    @Override
    public void onUserDetail(TypeInfo.UserDetailInfo uInfo) {
        // Full detail is forwarded unchanged to the same ack callback family that onUserInfo uses.
        final ImQueryUserInfoAckCallback cb = DoctorCallbackRegistry.INSTANCE.getCallback(
                ImQueryUserInfoAckCallback.class);
        cb.onImQueryUserDetailAck(uInfo);
    }

    @Override
    public void onUserDetailFail(long l) {
    }

    @Override
    public void onUpdateMyPortrait1x1Result(int i) {
    }

    @Override
    public void onUpdateMyProtrait1x1Ack(String s) {
    }

    @Override
    public void onUserImid(Map map) {
    }

    @Override
    public void onUserInfo(List list) {
        // An empty result fires the separate empty-ack callback, so a waiting screen still gets an
        // answer. Otherwise each UserInfo gets its own onImQueryUserInfoAck call, in list order.
        if (StringUtils.isEmpty(list)) {
            ImQueryUserInfoEmptyAckCallback cb = DoctorCallbackRegistry.INSTANCE.getCallback(ImQueryUserInfoEmptyAckCallback.class);
            cb.onImQueryUserInfoEmptyAck();
        } else {
            for (Object info : list) {
                ImQueryUserInfoAckCallback cb = DoctorCallbackRegistry.INSTANCE.getCallback(ImQueryUserInfoAckCallback.class);
                cb.onImQueryUserInfoAck((TypeInfo.UserInfo) info);
            }
        }
    }

    @Override
    public void onUserInfoFromImidAck(long l, TypeInfo.UserInfo userInfo) {
    }

    /******************************************************************
     *                              buddy callback
     ******************************************************************/
    @Override
    public void onBuddyList(Map map) {
    }

    @Override
    public void onBuddyRemark(Map map) {
    }

    @Override
    public void onBuddyRemarkUpdate(boolean b, long l, String s) {
    }

    @Override
    public void onUpdateContactPhone(long l, long l1) {
    }

    @Override
    public void onBuddyStatus(Map statuses) {
    }

    @Override
    public void onBuddyStatusChange(long uid, TypeInfo.UserStatus userStatus) {
    }

    /*******************************************************************************************************************
     * 消息处理
     *******************************************************************************************************************/
    private long mLastSendTime;
    /**
     * Hands a text to the SDK for the peer; true when the SDK took it. The SDK acknowledges it
     * later, reported through MessageCallback.onMessageSend as SENDED or FAILED.
     */
    public boolean sendMessage(String message, long toId) {
        // elapsedRealtime keeps counting regardless of wall-clock changes, so the throttle cannot
        // be dodged or stuck by a clock change. For example, with the last send at 10000 ms, a
        // call at 11200 gives 1200, which is not over 1500, so it returns false; a call at 11600
        // gives 1600 and goes through.
        final long now = SystemClock.elapsedRealtime();
        final int nowSec = TimeUtils.curSec();
        // throttle: at most one message every 1.5 seconds
        if ((now - mLastSendTime) > 1500) {
            // The stamp moves as soon as the throttle passes, even if the SDK then refuses the
            // message. A refused or throttled text is not queued.
            mLastSendTime = now;
            DebugLog.debug(this,"sendMessage %s ,%s ,%s",message,toId,nowSec);

            // The current user is the sender, and toId is passed both as the peer and as the last
            // argument.
            return com.yy.sdk.ImModel.sendTextMsg(SelfInfoModel.uid(), toId, message, true, toId)
                    == TypeInfo.ModelCallResult.ModelCallResultOk;
        }
        else
        {
            return false;
        }
    }
    public void sendMessage(String message) {
    }

    @Override
    public void onMsgSendAck(List singleMsgList, boolean cause) {
        // One batch shares a single outcome. cause true marks every listed message SENDED and
        // false marks them all FAILED; each is reported by the identifier's uid, with null as the
        // message.
        MessageCallback cb = DoctorCallbackRegistry.INSTANCE.getCallback(MessageCallback.class);
        for (Object sent : singleMsgList) {
            cb.onMessageSend(((TypeInfo.ImMsgIdentifier) sent).uid, null,
                    cause ? MessageStatus.SENDED : MessageStatus.FAILED);
        }
    }

    @Override
    public void onMsgReceived(List singleMsgList) {
        // Each SDK ImMsg becomes an ImMessage: seq becomes the server id and time becomes
        // mCreatedAt, with status ARRIVED. The whole batch goes out in one onMessageReceived call,
        // even when it is empty.
        List<ImMessage> messages = new ArrayList<ImMessage>();
        for (Object received : singleMsgList) {
            TypeInfo.ImMsg msg = (TypeInfo.ImMsg) received;
            ImMessage message = new ImMessage();
            message.mFromId = msg.fromUid;
            message.mToId = msg.toUid;
            message.mSrvMsgId = msg.seq;
            message.mCreatedAt = msg.time;
            message.mMsg = msg.text;
            message.mStatus = MessageStatus.ARRIVED;
            messages.add(message);
        }
        DoctorCallbackRegistry.INSTANCE.getCallback(MessageCallback.class).onMessageReceived(messages);
    }

    /** The messages kept for the user while away come as received ones. */
    @Override
    public void onImLoginOfflineMsg(long lastimno, List singleMsgList) {
        onMsgReceived(singleMsgList);
    }

    @Override
    public void onOfflineMsgReq(long lastimno, List singleMsgList) {
    }

    @Override
    public void onMsgPeerRead(List singleMsgList) {
    }

    @Override
    public void onMsgSyncReadAck(long uid, long seq, TypeInfo.ClientType type) {
    }

    @Override
    public void onMsgSaveOnServer(List singleMsgList) {
    }

    @Override
    public void onMsgReachedServer(List singleMsgList) {
    }

    @Override
    public void onImMsgSyncChatNotify(long uid, List singleMsgList) {
    }

    @Override
    public void onOnImageUploadResult(boolean cause, long uid, long msgId, String url) {
    }

    @Override
    public void onOnVoiceUploadResult(boolean cause, long uid, long msgId, String url) {
    }

    public void localRead(List localUnReadList) {
    }

    public void localReadAndNotify(List localUnReadList) {
    }

    public void syncReadStatus(long uid, int notifyId) {
    }
    /*******************************************************************************************************************
     * 历史消息读取
     *******************************************************************************************************************/

    public void asyncGetLatestMessages(long id,int num) {
        // Loading runs as a MessagesLoadTask on the model's IO handler, not on the caller's
        // thread.
        runInIoHandler(new MessagesLoadTask(this, id, num));
    }

    public void asyncGetMoreMessages(long id, int maxMsgId, int num) {
    }

    final List getMessagesFromDB(long id, int count, int imid) {
        return new ArrayList<ImMessage>();
    }

    public String getUserPortrait(long uid) {
        return imStore.getPortrait(uid);
    }

    /*******************************************************************************************************************
     * 处理消息登录、登出
     *******************************************************************************************************************/
    @Override
    public void onLogout() {
        // Only per-user UI state is reset here. imStore and sendMessageList keep their contents
        // across logout.
        selfInfoReady = false;
        receivedMsgFilter.clear();
        expandedFriendGroupIndex.clear();
        setMyProtraitLocalPath("");
    }

    /*******************************************************************************************************************
     * 其他
     *******************************************************************************************************************/
    @Override
    public void init(Application app, Handler handler) {
        // super.init runs first so the base model has its app and handler. The SDK and self-info
        // modules are then initialised before the callback types and this object are registered,
        // which is what routes SDK events to the overrides here.
        super.init(app, handler);
        setMyProtraitLocalPath("");
        com.yy.sdk.ImModel.init();
        SelfInfoModel.init();
        DoctorCallbackRegistry.INSTANCE.register(SelfInfoCallback.class);
        DoctorCallbackRegistry.INSTANCE.register(ImCallback.class);
        DoctorCallbackRegistry.INSTANCE.register(this);
    }

    @Override
    public void clear() {
    }

    @Override
    public void unInit() {
        // Unregistering comes first, so no SDK callback reaches this object while the SDK modules
        // shut down.
        DoctorCallbackRegistry.INSTANCE.unregister(this);
        com.yy.sdk.ImModel.uninit();
        SelfInfoModel.uninit();
        setMyProtraitLocalPath("");
    }

    @Override
    public void onSelfInfoReady() {
        // The flag must be set before getMyInfo, which returns null while it is false. The user's
        // own info is then broadcast through the same ack callback as any queried user.
        selfInfoReady = true;

        TypeInfo.UserInfo info = getMyInfo();
        if (info != null) {
            ImQueryUserInfoAckCallback cb = DoctorCallbackRegistry.INSTANCE.getCallback(ImQueryUserInfoAckCallback.class);
            cb.onImQueryUserInfoAck(info);
        }
    }

    @Override
    public void onUpdateMyInfo(boolean successed) {
        // Only a successful update re-reads self info and broadcasts it; a failure is silent.
        if (successed) {
            TypeInfo.UserInfo info = getMyInfo();
            if (info != null) {
                ImQueryUserInfoAckCallback cb = DoctorCallbackRegistry.INSTANCE.getCallback(ImQueryUserInfoAckCallback.class);
                cb.onImQueryUserInfoAck(info);
            }
        }
    }

    public void setImStore(ImStore imStore) {
        this.imStore = imStore;
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs ImModel, so construction
     * must happen on a thread that has one, and SendMessageTask runs on that thread.
     */
    private Handler mHandle = new Handler();
    /**
     * Returns -1 for a null message or a key already present, in which case the first entry stays.
     * Otherwise it stores the message, posts a SendMessageTask for the key and returns 0.
     */
    public int addSendMessageList(Long key,SendMessage sm) {
    	if (sm ==null)
    		return -1;
    	if (sendMessageList.containsKey(key)){
    		return -1;
    	}
    	else{
    		sendMessageList.put(key, sm);
    		mHandle.post(new SendMessageTask(this, key));
    		return 0;
    	}
    }
    
    /**
     * Null is ignored. Otherwise one ImMessage from the current user, in SENDING state with
     * mCreatedAt in wall-clock milliseconds, is handed to MessageCallback.onMessageReceived.
     */
    void sendMessage(SendMessage sms) {
    	if(sms!=null)
    	{

        ImMessage msg = new ImMessage();
        msg.mFromId = SelfInfoModel.uid();
          msg.mToId = 0;
          msg.mStatus = MessageStatus.SENDING;
          msg.mType = MessageType.MSG;
          msg.mCreatedAt = System.currentTimeMillis();
          msg.mMsg = "xxxxx";

          MessageCallback cb = DoctorCallbackRegistry.INSTANCE.getCallback(
                  MessageCallback.class);

          cb.onMessageReceived(Collections.singletonList(msg));
    	}
    }
	
	public String uploadImage (String Path) {
		// Delegates to Bs2FileUD and returns its result string unchanged.
		return fileOp.uploadImage(Path);
	}
	
	public void downloadImage (String Path) {
		fileOp.downloadImage(Path);
	}
	
	/**
	 * A plain flag that this class never changes itself; it only stores and reports what
	 * setUserInfoNeedSet was given.
	 */
	public boolean userInfoNeedSet () {
		return mUserInfoNeedSet;
	}
	
	public void setUserInfoNeedSet (boolean value) {
		mUserInfoNeedSet = value;
	}
}
