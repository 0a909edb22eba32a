/*
 * Wraps the SDK's login, channel and video models behind static calls and relays their events to
 * an app-supplied YysdkCallBack. init must run first: it sets up the core and the models,
 * registers the callback interfaces, adds one JoinResult observer and starts a guest login. If
 * joinChannel is called before login, it stores the target channel in mSid and mSubSid and starts
 * a guest login. JoinResult.onGuestLogin then completes that join, or reports a failure, through
 * mHandler. attachMedia stores the opened stream in mStream so that detachMedia can later close
 * it.
 */
package com.yy.sdk;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.duowan.media.YYMediaGLSurfaceView;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.sdk.TypeInfo.*;
import com.yy.sdk.callback.ChannelCallback;
import com.yy.sdk.callback.LoginCallback;

import java.util.List;
import java.util.Map;

public class YysdkForBaidu {

    /**
     * Used only by onGuestLogin, to post the deferred join, or its failure report, as a separate
     * message.
     */
    private static Handler mHandler;
    /**
     * The single observer added in init; it receives every model event and forwards it.
     */
    private static YysdkForBaidu.JoinResult mResult = null;
    /**
     * Channel id saved by joinChannel while not logged in; a value of 0 means no join is pending,
     * and onGuestLogin checks for that.
     */
    static long mSid = 0;
    static long mSubSid = 0;
    /**
     * Stream last opened by attachMedia; detachMedia closes it.
     */
    private static VideoStream mStream = null;
    /**
     * Set before any setup work, so a second call returns at once, even with a different handler
     * or identifier.
     */
    private static boolean mHaveInit = false;

    public static void init(Context mContext,Handler handler,String identifier){
        if (mHaveInit) {
            return;
        }
        mHaveInit = true;
        // A null identifier selects the Core.init overload without one; both use the
        // ProxyBProtocol type.
        if(identifier == null) {
            Core.init(mContext,handler, TypeInfo.ProtocolType.ProxyBProtocol);
        } else {
            Core.init(mContext,handler,identifier, TypeInfo.ProtocolType.ProxyBProtocol);
        }

        // The handler is kept even when identifier is null, because guest-login follow-ups are
        // posted to it.
        mHandler = handler;
        AppModel.init();
        AppModel.setAppName("YYLiveShow");
        AppModel.setAppIdentifier("YOUR_APP_ID");
        AppModel.setAppVersion("YOUR_APP_ID9.0.0");
        LoginModel.init();
        ChannelModel.init();

        // The observer is built before registration and added after the callback classes are
        // registered, just before the guest login that can trigger its first event.
        mResult = new YysdkForBaidu.JoinResult();

        DoctorCallbackRegistry.INSTANCE.registerCallback(LoginCallback.class);
        DoctorCallbackRegistry.INSTANCE.registerCallback(LoginCallback.Login.class);
        DoctorCallbackRegistry.INSTANCE.registerCallback(ChannelCallback.class);
        DoctorCallbackRegistry.INSTANCE.registerCallback(ChannelCallback.JoinQuitChannel.class);
        DoctorCallbackRegistry.INSTANCE.registerCallback(ChannelCallback.ChannelText.class);
        DoctorCallbackRegistry.INSTANCE.registerCallback(ChannelCallback.Video.class);
        DoctorCallbackRegistry.INSTANCE.registerCallback(ChannelCallback.MicQueue.class);
        DoctorCallbackRegistry.INSTANCE.addObserver(mResult);
        //游客登录
        LoginModel.guestLogin();
    }

    /**
     * Logs in with the online status; the result arrives later through JoinResult.onLogin, not as
     * a return value.
     */
    public static void login(String userName, String password) {
        TypeInfo.LoginOption loginOption = new LoginOption();
        loginOption.onlineStatus = OnLineStatus.OnlineStatusOnline;
        LoginModel.login(userName, password, loginOption);
    }

    public static void logout() {
        LoginModel.logout();
    }

    public static ModelCallResult answerImageCodeVerify(String verifyCode, String imagecodeID, byte[] iamgeToken) {
        return LoginModel.answerImageCodeVerify(verifyCode, imagecodeID, iamgeToken);
    }

    public static ModelCallResult refreshPicCode() {
        return LoginModel.refreshPicCode();
    }
    //加入房间
    public static void joinChannel(long sid, long subSid){
        if(LoginModel.isLogined()){
            ChannelModel.joinChannel(sid, subSid,true, "", "");
        }else{
            mSid = sid;
            mSubSid = subSid;
            LoginModel.guestLogin();
        }
    }

    //离开房间
    public static void quitChannel(){
        ChannelModel.quitChannel();
    }

    public static SendTextResultInfo sendText(long toUid, String content,  int timestamp) {
        return ChannelModel.sendText(toUid,content,timestamp);
    }

    /**
     * Returns false, touching nothing, when no stream exists. Otherwise it closes every stream,
     * opens one and links the view to it. The opened stream is the last one that
     * isActiveVideoStream marks as active for the first mic-queue uid, or stream 0 if none
     * matches. For example, with three streams, a queue of [77, 80] and only stream 2 active for
     * 77, streams 0 to 2 are closed and stream 2 is opened.
     */
    public static boolean attachMedia(YYMediaGLSurfaceView mMediaView){
        int videoStreamNum = ChannelModel.videoStreamsCount();
        if(videoStreamNum <= 0) {
            return false;
        }
        List<VideoStream> streams = ChannelModel.videoStreams();
        VideoStream videoStream = streams.get(0);

        List<Long> mixUserList = ChannelModel.micQueueUids();
        // -1 is passed as the uid when the mic queue is null or empty.
        long activeUid = -1;
        if (mixUserList != null && !mixUserList.isEmpty()) {
            activeUid = mixUserList.get(0);
        }

        for (int idx = 0; idx < videoStreamNum; ++idx) {
            VideoStream stream = streams.get(idx);
            ChannelModel.closeVideo(stream);
            if (mMediaView != null) {
                // The view is unlinked on each pass, so it is unlinked even if the view was linked
                // to none of the streams; a null view is allowed and only skips the linking.
                mMediaView.unlinkFromStream();
            }
            if (ChannelModel.isActiveVideoStream(stream.streamId, activeUid)) {
                videoStream = stream;
            }
        }
        mStream = videoStream;
        ChannelModel.openVideo(videoStream);
        if (mMediaView != null) {
            mMediaView.linkToStream(videoStream.userGroupId,videoStream.streamId);
        }
        return true;
    }

    /**
     * Does nothing unless attachMedia has stored a stream and the view is non-null; mStream is
     * left set afterwards.
     */
    public static void detachMedia(YYMediaGLSurfaceView mMediaView) {
        if (null != mStream && null != mMediaView) {
            ChannelModel.closeVideo(mStream);
            mMediaView.unlinkFromStream();
        }
    }

    /**
     * Implemented by the app; JoinResult looks it up in the registry on each event and calls it
     * directly, so if the lookup returns null, the call throws a NullPointerException.
     */
    public interface YysdkCallBack {

        void onJoinChannel(JoinChannelResult result,long sid, long subSid);

        void onQuitChannel(boolean forceQuit, long sid);

        void onKickOff(ChannelKickOffReason reason, long sid, long uid, long adminUid, long rsvd, String message);

        void onTextArrived(long sid, String channelName, long uid, String nickName, long timestamp, TypeInfo.ChannelChatUserExtInfo extInfo, Map text);

        void onTextChatServiceResult(TypeInfo.ChannelTextReject channelTextReject);

        void onLogin(String accountId, LoginResult result);

        void onLoginBroken(String accountId,LoginResult result);

        void onKickOff(KickOffReason reason, String message);

        void onImageCodeVerify( String imagecodeID, byte[] iamgeToken, byte[] imageBuffer, String reason);

        void onLinkStatusChanged(LinkState linkState);

        void onMicQueueEvent();

        void onVideoStreamChanged(long channelID);
    }

    /**
     * Receives the login, link, channel, text, mic-queue and video events. Each handled event is
     * logged and passed to the current YysdkCallBack; the video start, stop and info events and
     * the chorus, whisper and set-text events are ignored.
     */
    static class JoinResult implements ChannelCallback.ChannelText, ChannelCallback.JoinQuitChannel,  ChannelCallback.MicQueue, LoginCallback.CurLinkState, LoginCallback.ImageCodeVerify, LoginCallback.KickOff, LoginCallback.Login, ChannelCallback.Video {
        private JoinResult(){
        }
        public void onLogin(String identify, LoginResult loginResult) {
            Log.i("YY_SDK_FORBAIDU", String.format("user[%s] login result[%s]", identify, loginResult.name()));
            YysdkCallBack callBack = DoctorCallbackRegistry.INSTANCE.getObserver(YysdkCallBack.class);
            callBack.onLogin(identify,loginResult);
        }

        @Override
        public void onLoginBroken(String s1, LoginResult loginResult) {
            Log.i("YY_SDK_FORBAIDU", String.format("login broken user[%s] login result[%s]", s1, loginResult.name()));
            YysdkCallBack callBack = DoctorCallbackRegistry.INSTANCE.getObserver(YysdkCallBack.class);
            callBack.onLoginBroken(s1,loginResult);
        }

        @Override
        public void onKickOff(KickOffReason reason, String message) {
            Log.i("YY_SDK_FORBAIDU", String.format("kick off reason[%s] message[%s]", reason.name(), message));
            YysdkCallBack callBack = DoctorCallbackRegistry.INSTANCE.getObserver(YysdkCallBack.class);
            callBack.onKickOff(reason,message);
        }

        @Override
        public void onImageCodeVerify(String imagecodeID, byte[] iamgeToken, byte[] imageBuffer, String reason) {
            Log.i("YY_SDK_FORBAIDU", String.format("image code verify id[%s] reason[%s]", imagecodeID, reason));
            YysdkCallBack callBack = DoctorCallbackRegistry.INSTANCE.getObserver(YysdkCallBack.class);
            callBack.onImageCodeVerify(imagecodeID,iamgeToken,imageBuffer,reason);
        }

        @Override
        public void onLinkStatusChanged(LinkState linkState) {
            Log.i("YY_SDK_FORBAIDU", String.format("on link status changed linkState[%s]", linkState.name()));
            YysdkCallBack callBack = DoctorCallbackRegistry.INSTANCE.getObserver(YysdkCallBack.class);
            callBack.onLinkStatusChanged(linkState);
        }

        @Override
        public void onGuestLogin(LoginResult loginResult) {
            Log.i("YY_SDK_FORBAIDU", String.format("guest login result[%s]", loginResult.name()));
            if (mSid != 0) {
                if (loginResult == LoginResult.LoginResultSucceeded)
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ChannelModel.joinChannel(mSid, mSubSid, false, "", "");
                        }
                    }, 1);
                else
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The failure goes through the JoinQuitChannel observer the registry
                            // returns, so the app sees it through the same onJoinChannel path as a
                            // real join result.
                            DoctorCallbackRegistry.INSTANCE.getObserver(ChannelCallback.JoinQuitChannel.class).onJoinChannel(JoinChannelResult.JoinChannelResultFail, mSid, mSubSid);
                        }
                    }, 1);
            }
        }

        @Override
        public void onJoinChannel(JoinChannelResult result,long sid, long subSid) {
            Log.i("YY_SDK_FORBAIDU", String.format("join Channel %s, asid=[%d], sid=[%d]", result.name(), sid, subSid));
            YysdkCallBack callBack = DoctorCallbackRegistry.INSTANCE.getObserver(YysdkCallBack.class);
            callBack.onJoinChannel(result,sid, subSid);
        }

        @Override
        public void onQuitChannel(boolean forceQuit, long sid) {
            // The log labels forceQuit true as success and false as failed; the flag itself is
            // forwarded unchanged.
            Log.i("YY_SDK_FORBAIDU", String.format("quit Channel %s, sid=[%d]", forceQuit==true?"success":"failed", sid));
            YysdkCallBack callBack = DoctorCallbackRegistry.INSTANCE.getObserver(YysdkCallBack.class);
            callBack.onQuitChannel(forceQuit,sid);
        }

        @Override
        public void onKickOff(ChannelKickOffReason reason, long sid, long uid, long adminUid, long rsvd, String message) {
            Log.i("YY_SDK_FORBAIDU", String.format("kick off Channel %s, reason=[%s], sid=[%s], uid=[%s], adminUid=[%s], toChannel=[%s], message=[%s]", reason, sid, uid, adminUid, rsvd, message));
            YysdkCallBack callBack = DoctorCallbackRegistry.INSTANCE.getObserver(YysdkCallBack.class);
            callBack.onKickOff(reason,sid,uid,adminUid,rsvd,message);
        }

        @Override
        public void onVideoStart(VideoStream videoStream) {

        }

        @Override
        public void onVideoStop(List list) {

        }

        @Override
        public void onVideoStreamChange(long channelID) {
            Log.i("YY_SDK_FORBAIDU", String.format("on video stream change subSid=[%s]", channelID));
            YysdkCallBack callBack = DoctorCallbackRegistry.INSTANCE.getObserver(YysdkCallBack.class);
            callBack.onVideoStreamChanged(channelID);
        }

        @Override
        public void onVideoInfo(VideoStream videoStream) {

        }

        @Override
        public void onChannelChorusInvite(long l, long l1) {

        }

        @Override
        public void onChannelChorusInviteReply(long l, long l1, boolean b) {

        }

        @Override
        public void onSessionChorusListChanged(ChannelChorusListChangeType channelChorusListChangeType, long l, long l1, List list, long l2) {

        }

        @Override
        public void onChorusTopMultiMicLeave(long l, long l1) {

        }

        @Override
        public void onSetChannelText(long channelId, long timestamp, ChannelTextStatus channelTextStatus) {

        }

        @Override
        public void onTextArrived(long channelId, String channelName, long timestamp, String text, long from, ChannelChatUserExtInfo extInfo, Map ext) {
            // All seven arguments are forwarded in the order they are received.
            YysdkCallBack callBack = DoctorCallbackRegistry.INSTANCE.getObserver(YysdkCallBack.class);
            callBack.onTextArrived(channelId, channelName, timestamp,text,from,extInfo,ext);
        }

        @Override
        public void onTextChatServiceResult(ChannelTextReject channelTextReject) {
            YysdkCallBack callBack = DoctorCallbackRegistry.INSTANCE.getObserver(YysdkCallBack.class);
            callBack.onTextChatServiceResult(channelTextReject);
        }

        @Override
        public void onWhisperChatNotify(long l, String s, String s1) {

        }

        @Override
        public void onWhisperChatAuthNotify(long l, ChannelWhisperAuth channelWhisperAuth) {

        }

        @Override
        public void onMicQueue(TypeInfo.MicQueueEvent micQueueEvent) {
            Log.i("xxxxxx","public void onMicQueueEvent(TypeInfo.MicQueueEvent micEvent)" + micQueueEvent.type.name());
            // Only Ack and Notify events reach the app, and with no details; every other mic-queue
            // event type is only logged.
            if (micQueueEvent.type == TypeInfo.MicqueueEventType.MicqueueAck
                    || micQueueEvent.type == TypeInfo.MicqueueEventType.MicqueueNotify) {
                YysdkCallBack callBack = DoctorCallbackRegistry.INSTANCE.getObserver(YysdkCallBack.class);
                callBack.onMicQueueEvent();
            }
        }
    }

}
