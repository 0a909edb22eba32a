/*
 * Groups instant-messaging event listeners as nested interfaces inside an outer interface that
 * declares no methods itself. The groups cover login, buddy data, adding and verifying buddies,
 * portraits and pictures, blacklist moves, VIP and detail info, one-to-one and group messages,
 * system messages, and group membership, settings, invites and search. Each group is its own
 * contract, so an implementation takes on only what it handles. Every method returns void, so
 * results travel only in arguments: TypeInfo types, longs, booleans, strings, byte arrays, one
 * int, and raw List and Map collections. No shared state or required call order is declared.
 */
package com.yy.sdk.callback;

import com.yy.sdk.TypeInfo;

import java.util.List;
import java.util.Map;

/**
 * ImCallback
 */

public interface ImCallback {

    /**
     * ImLogin
     */

    public interface ImLogin {
        /**
         * The typed result and uuid arrive together, and the signature does not say what uuid
         * holds when the login fails.
         */
        void onImLoginAck(TypeInfo.LoginResult loginResult, long uuid);

        void onSetOnLineStatus(boolean cause);
    }

    /**
     * BuddyInfo
     */

    public interface BuddyInfo {
        /**
         * reqId is the only argument besides the user info, so pairing this answer with its
         * request can rest only on it.
         */
        void onUserInfoFromImidAck(long reqId, TypeInfo.UserInfo userInfo);

        void onUserInfo(List userInfoList);

        void onUserImid(Map userImidMap);

        void onBuddyStatusChange(long uid, TypeInfo.UserStatus userStatus);

        void onBuddyStatus(Map userStatusMap);

        void onBuddyList(Map userInfoMap);

        void onUpdateContactPhone(long uid, long phone);

        void onBuddyRemark(Map buddyRemarkMap);

        /**
         * cause and err are independent parameters, so an implementation should cope with err
         * being null or empty whatever the value of cause.
         */
        void onBuddyRemarkUpdate(boolean cause, long uid, String err);
    }

    /**
     * AddBuddy
     */

    public interface AddBuddy {
        void onAddBuddy(long uid, TypeInfo.AddBuddyResponse response, String err);

        void onAddBuddyResponseReq(long uid, String message, String name, String imid, String reason);

        void onBuddyAdded(TypeInfo.UserInfo userInfo);

        /**
         * Six values arrive here with reqId last; uid is a long while name and imid are Strings.
         */
        void onAddBuddyResponseAck(long uid, boolean cause, String err, String name, String imid, long reqId);

        void onAnswerQuestionRes(long reqId, TypeInfo.AddBuddyResponse response);
    }

    /**
     * UserPortrait
     */

    public interface UserPortrait {
        void onUserPortrait1x1Ack(List userPortraitList);

        void onUserPortrait1x1Change(TypeInfo.UserPortrait userPortrait);
    }

    /**
     * UserPic
     */

    public interface UserPic {
        void onFriendUserPic(long uid, List slaveIcons, List middleIcons, String tail);

        void onFriendRemoveMyPic(long uid, long cookie);
    }

    /**
     * UserChannel
     */

    public interface UserChannel {
        /**
         * cid is a long but sid is a String here, unlike the long sid taken by the group callbacks
         * in this file.
         */
        void onUserChannelChanged(long uid, long cid, String sid, boolean cause);

        void onUserSession(TypeInfo.UserSubSession userSubSession);
    }

    /**
     * MoveUser
     */

    public interface MoveUser {
        /**
         * This method and onRemoveFromBlack share one shape: a uid followed by a boolean outcome.
         */
        void onMoveToBlack(long uid, boolean cause);

        void onRemoveFromBlack(long uid, boolean cause);

        void onRemoveBuddy(long uid);
    }

    /**
     * UserVip
     */

    public interface UserVip {
        void onUserVipChange(TypeInfo.UserVipInfo userVipInfo);

        void onVipInfo(List userVipInfoList);
    }

    /**
     * UserDetail
     */

    public interface UserDetail {
        void onUserDetail(TypeInfo.UserDetailInfo userDetailInfo);

        void onUserDetailFail(long uid);
    }

    /**
     * BuddyVerify
     */

    public interface BuddyVerify {
        void onBuddyVerifyAck(long uid, long reqId, TypeInfo.BuddyVerify v);

        /**
         * logoArr is a byte array with no declared format or length, and the signature does not
         * rule out null.
         */
        void onGetBuddyVerifyRes(long uid, TypeInfo.BuddyVerifyType type, long proof, String question, String tips, byte[] logoArr);

        void onMyBuddyVerifyAck(long uid, TypeInfo.MyBuddyVerify v);
    }

    /**
     * UpdateMyPortrait
     */

    public interface UpdateMyPortrait {
        void onUpdateMyProtrait1x1Ack(String s);

        /**
         * cause is an int here rather than a boolean as elsewhere in this file, so it can carry
         * more than two outcomes.
         */
        void onUpdateMyPortrait1x1Result(int cause);
    }

    /**
     * GuildInfo
     */

    public interface GuildInfo {
        void onUserGuildReady(boolean cause, long uid, List guildInfoList);
    }

    /**
     * SearchUser
     */

    public interface SearchUser {
        /**
         * Mixes three longs, a String, a byte array and a final long, so the two time values can
         * be told apart only by their position.
         */
        void onSearchUidByImidRes(long uid, long proofId, long time, String solt, byte[] b, long ts);
    }

    /**
     * BuddyMove
     */

    public interface BuddyMove {
        void onMoveBuddy(long uid, long fromGroupId, long toGroupId);
    }

    /**
     * ImMsg
     */

    public interface ImMsg {
        /**
         * ImMsg declares eleven methods, and most of them pass messages as a raw List whose
         * elements the implementer must cast.
         */
        void onMsgPeerRead(List singleMsgList);

        void onMsgSyncReadAck(long uid, long seq, TypeInfo.ClientType type);

        /**
         * Both this method and onOfflineMsgReq pair lastimno with a raw list, so an implementation
         * can share one handler between them.
         */
        void onImLoginOfflineMsg(long lastimno, List singleMsgList);

        void onOfflineMsgReq(long lastimno, List singleMsgList);

        void onMsgSaveOnServer(List singleMsgList);

        void onMsgSendAck(List singleMsgList, boolean cause);

        void onMsgReceived(List singleMsgList);

        void onMsgReachedServer(List singleMsgList);

        void onImMsgSyncChatNotify(long uid, List singleMsgList);

        /**
         * The image and voice upload results share one signature: an outcome flag, uid, msgId and
         * a url String.
         */
        void onOnImageUploadResult(boolean cause, long uid, long msgId, String url);

        void onOnVoiceUploadResult(boolean cause, long uid, long msgId, String url);
    }

    /**
     * GroupMsg
     */

    public interface GroupMsg {
        void onGroupSyncRead(List groupSyncReadItemList);

        void onOnGroupImageUploadResult(boolean cause, long uid, long resCode, String url);

        void onOnGroupVoiceUploadResult(boolean cause, long uid, long resCode, String url);

        void onGroupMsgReceived(long uid, long sid, long seq, TypeInfo.GroupMsg groupMsg);

        /**
         * max and min are separate longs, and the signature does not enforce that max is at least
         * min.
         */
        void onGroupUnreadMsgAck(long max, long min, long uid, List groupUnreadMsgList);

        void onGroupUnReadMsgCountAck(long seq, long uid, long sid, long count);

        /**
         * Every argument is a long, so uid, sid, seq, resCode and time are told apart only by
         * their order.
         */
        void onGroupMsgSend(long uid, long sid, long seq, long resCode, long time);

        void onGroupSelfMsgReceived(TypeInfo.GroupMsg groupMsg);
    }

    /**
     * SystemMsg
     */

    public interface SystemMsg {
        void onSystemMsgInfo(long src, long dst, long ts, long seq, long msgId, String msgContent);
    }

    /**
     * JoinGroup
     */
    public interface JoinGroup {
        void onAddGroupAck(long retCode, long gid, long uid, long seq);

        void onGroupAddedRes(long sid, long uid, long seq);

        void onAddGroupReq(long retCode, long gid, long uid, String groupname);

        void onJoinGroupRequest(long groupId, long inviterUid, long subJoin, String message);

        void onGroupAddRequest(long groupId, long uid, boolean nJoin);

        void onGroupNewMember(long groupId, long uid, long departmentId, long uType);

        /**
         * Six values arrive here: destroyGroup is a boolean, invitationMessage is a String, and
         * the identifiers are longs.
         */
        void onGroupRejectedJoin(long groupId, long uid, long requesterUid, long joinMode, boolean destroyGroup, String invitationMessage);

        void onJoinGroupFailed(long src, long dst, TypeInfo.GroupJoinRes joinRes);
    }

    /**
     * GroupBanned
     */

    public interface GroupBanned {
        void onGroupBanned(long sid, long uid, long bannedUid, long bannedTime);
    }

    /**
     * GroupDisplayMode
     */

    public interface GroupDisplayMode {
        /**
         * The set and get results share an identical signature, so one handler body can serve
         * both.
         */
        void onSetGroupDisplayMode(long uid, long selfUid, TypeInfo.MsgNotifyMode mode);

        void onGetGroupDisplayMode(long uid, long selfUid, TypeInfo.MsgNotifyMode mode);
    }

    /**
     * GroupKickout
     */

    public interface GroupKickout {
        void onGroupKickoutNotify(long kickoutUid, long groupId, long kickoutTimes);
    }

    /**
     * NewGroup
     */

    public interface NewGroup {
        void onNewGroupNotify(long uid, long devId, String mGroupId);
    }

    /**
     * GroupDelete
     */

    public interface GroupDelete {
        void onGroupDelete(long sid, long ssid, String mGroupId);
    }

    /**
     * GroupInfo
     */
    public interface GroupInfo {
        void onGroupProperty(long resCode, List groupPropertyList);

        void onUpdateGFolder(long firstGroup, List groupList);

        void onGroupTail(String groupTail);

        void onUpdateGroupList(List groupInfoList);

        void onUpdateGroupMemberSum(long uid, long gid);

        void onSetGroupRemarkRes(long uid, long gid, String errorMsg);

        void onUpdateGroupLogoUrl();
    }

    /**
     * GMemberInfo
     */

    public interface GMemberInfo {
        void onGmemberDetailInfoRes(long resCode, List sureGMemberInfoList);
    }

    /**
     * GroupNickName
     */

    public interface GroupNickName {
        void onSetGroupNicknameRes(long timestamp, String nickname);

        void onGroupNicknameChange(long gid, String nickname);
    }

    /**
     * SearchGroup
     */

    public interface SearchGroup {
        void onGroupSearchRes(List groupSearchInfoList);
    }

    /**
     * QuitGroup
     */

    public interface QuitGroup {
        void onQuitGFolderRes(long uid, long gid, long groupId, long timestamp);
    }

    /**
     * GroupInvite
     */

    public interface GroupInvite {
        /**
         * gid is a long while groupId is a String, so the two arrive as different types in one
         * call.
         */
        void onInviteUserToGroupRequest(long uid, long resCode, long gid, long did, long operatorUid, String groupId, String msg);

        void onAcceptedInvitationToGroupRes(long uid, long gid, long reqUid, long resCode);
    }

    /**
     * MphotoListEx
     */

    public interface MphotoListEx {
        /**
         * resMap is raw, so its key and value types are not checked at compile time.
         */
        void onGetMphonePhotoListExRes(Map resMap);
    }

    /**
     * RecentList
     */
    public interface RecentList {
        /**
         * 如果listener已经被设置了,当listener中的数据改变的时候
         * 此接口会被调用
         */
        void onRecentListChanged();
    }
}
