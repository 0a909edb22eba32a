/*
 * Groups channel event listeners as nested interfaces inside an outer interface that declares no
 * methods itself and acts only as a namespace. Each nested interface is a separate contract, from
 * joining and kick-off through sub-channels, text, audio, video, mic queue and media proxy hooks,
 * so an implementation can take on just the groups it needs. All methods return void, so data
 * reaches implementations only through arguments: TypeInfo types, longs, booleans, strings, byte
 * arrays or raw List and Map collections.
 */
package com.yy.sdk.callback;

import com.yy.sdk.TypeInfo;

import java.util.List;
import java.util.Map;

/**
 * ChannelCallback
 */

public interface ChannelCallback {

    /**
     * JoinQuitChannel
     */

    public interface JoinQuitChannel {
        /**
         * None of these methods has a default body, so an implementer must define all three, and
         * adding a method to this or any other nested interface here breaks every existing
         * implementer.
         */
        void onJoinChannel(TypeInfo.JoinChannelResult result, long resCode, long channelId);

        /**
         * Besides the typed reason, reasonCode, kickOffSeconds and operateID arrive as plain longs
         * with no range checked by the signature, so an implementation should be ready for
         * negative values.
         */
        void onKickOff(TypeInfo.ChannelKickOffReason reasonType, long channelId, long reasonCode, long kickOffSeconds, long operateID, String message);

        void onQuitChannel(boolean cause, long resCode);
    }

    /**
     * ChannelInfo
     */

    public interface ChannelInfo {
        void onChannelBasicInfo(long channelId);

        void onChannelFullInfo(long channelId);
    }

    /**
     * ChannelUserInfo
     */

    public interface ChannelUserInfo {
        /**
         * userInfos is a raw List, so its elements come out as Object and must be cast, and a
         * wrong cast fails only at run time with ClassCastException.
         */
        void onChannelUserInfo(List userInfos);

        void onUserCapabilityChanged(long channelId, long ts, TypeInfo.SessionUserCapability cap);
    }

    /**
     * SearchChannel
     */

    public interface SearchChannel {
        void onSearchChannelIdByName(List list, long reqId);
    }

    /**
     * UserCardInfo
     */

    public interface UserCardInfo {
        void onUserCardInfo(Map userCardInfoMap);
    }

    /**
     * SubChannel
     */

    public interface SubChannel {
        void onSubChannelChange(TypeInfo.SubChannelChangedResult result, long changedSubChannelsNum);

        /**
         * count and total arrive apart from the raw list, so an implementation can judge paging
         * progress from them without reading the list.
         */
        void onSubChannelUserPage(long count, long total, List bAudSimpleChannelUserInfos);

        void onChannelAdminList(long grp, List admins);

        void onSubChannelOnLineCount(List simpleSubChInfos);

        void onSubChannelDetailChanged(long sid);

        void onSubChannelDetailUpdated(long sid, long ssid, long isOnline, long flag);

        void onSubChannelUserList(long ssid);
    }

    /**
     * UserRole
     */

    public interface UserRole {
        /**
         * The old and new roles arrive both as enum values and as names, so a listener can compare
         * roles and show their names from one call.
         */
        void onSubChannelUpdateUserRole(long uid, TypeInfo.ChannelRole oldRole, TypeInfo.ChannelRole newRole, String oldRoleName, String newRoleName);

        void onSubChannelUpdateSelfRole();
    }

    /**
     * ChannelDisable
     */

    public interface ChannelDisable {
        /**
         * Both methods here share one signature, and userStatusMap is a raw Map, so neither its
         * key type nor its value type is checked at compile time.
         */
        void onDisableText(long sid, long ssid, long uid, boolean cause, Map userStatusMap);

        void onDisableVoice(long sid, long ssid, long uid, boolean cause, Map userStatusMap);
    }

    /**
     * ChannelText
     */

    public interface ChannelText {
        void onTextChatServiceResult(TypeInfo.ChannelTextReject channelTextReject);

        /**
         * Here ssid arrives as a String, unlike the long ssid taken by the other methods in this
         * file.
         */
        void onTextArrived(long sid, String ssid, long uid, String str, long unixTimstamp, TypeInfo.ChannelChatUserExtInfo channelChatUserExtInfo, Map map);

        void onWhisperChatNotify(long uid, String str, String str1);

        void onWhisperChatAuthNotify(long uid, TypeInfo.ChannelWhisperAuth channelWhisperAuth);

        void onSetChannelText(long sid, long ssid, TypeInfo.ChannelTextStatus status);
    }

    /**
     * SubscribeSession
     */

    public interface SubscribeSession {
        void onSubScribeSession(boolean cause);
    }

    /**
     * Audio
     */

    public interface Audio {
        void onAudioStop(long ssid);

        void onAudioStart(long ssid);

        void onAudioMicThresholdVolume(long volume);

        void onAudioMicSoundVolume(Map volumeMap);

        /**
         * This and the next three methods take no arguments, so an implementation learns from the
         * call only that the event happened.
         */
        void onHandsfreeStateEvent();

        void onAudioRenderErrorEvent();

        void onAudioCaptureErrorEvent();

        void onMicStateInfoEvent();
    }

    /**
     * Video
     */

    public interface Video {
        void onVideoStreamChange(long ssid);

        void onVideoInfo(TypeInfo.VideoStream videoStream);

        /**
         * Unlike onVideoStart, which receives a single stream, this receives a raw list, so one
         * call may report several stops.
         */
        void onVideoStop(List ssidList);

        void onVideoStart(TypeInfo.VideoStream videoStream);
    }

    /**
     * AudioPushing
     */

    public interface AudioPushing {
        void onClearMedia();
    }

    /**
     * Microphone
     */

    public interface Microphone {
        void onChannelMicClosed(long sid);
    }

    /**
     * MicQueue
     */

    public interface MicQueue {
        void onChannelChorusInvite(long sid, long ssid);

        void onChannelChorusInviteReply(long sid, long ssid, boolean cause);

        void onChorusTopMultiMicLeave(long sid, long ssid);

        void onMicQueue(TypeInfo.MicQueueEvent micQueueEvent);

        void onSessionChorusListChanged(TypeInfo.ChannelChorusListChangeType channelChorusListChangeType, long sid, long ssid, List list, long rev);
    }

    /**
     * SpeakStyle
     */

    public interface SpeakStyle {
        void onChannelSpeakStyel(TypeInfo.ChannelSpeakStyle channelSpeakStyle);
    }

    /**
     * KickOff
     */

    public interface KickOff {
        void onJoinChannelKickOff(long sid, byte[] bArr);
    }

    /**
     * UserChange
     */

    public interface UserChange {
        void onChannelUserRemove(List list);

        void onChannelUserAdded(List list);
    }

    /**
     * UserCtrl
     */

    public interface UserCtrl {
        void onQueryUserTextVoiceIsDisableRes(long sid, long ssid, boolean hasText, boolean hasVoice);
    }

    /**
     * ChannelSessionProxy
     */

    public interface ChannelSessionProxy {
        /**
         * This interface declares nineteen abstract methods, so an implementation must supply a
         * body for every one of them, even if that body is empty.
         */
        void onOpenVideoProxy(long sid, long ssid);

        void onCloseVideoProxy(long sid, long ssid);

        void onChangeSubChannelProxy(long sid, long ssid);

        void onSignal2MediaProxy(long uid, byte[] bArr);

        void onPrepareProxy(long sid, long ssid, long uid, byte[] bArr);

        void onSetApplicationType(long flag);

        void onSetAudioModeProxy(boolean mode);

        void onSwitchMediaVoiceProxy(boolean voice);

        void onOpenMicProxy();

        void onCloseMicProxy();

        void onUnPrepareProxy();

        void onResumeProxy();

        void onPauseProxy();

        void onVideoResumeProxy();

        void onVideoPauseProxy();

        void onSetLowLateNcyMode(boolean lowlatency);

        void onUpdateAuidoMinBuffer(long mode);

        void onReleasePictureData(long sampleTimeUs);

        void onSwitchNotifyPictureData(boolean mode);
    }
}
