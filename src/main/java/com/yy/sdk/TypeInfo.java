/*
 * Holds the SDK types as static nested types, named from outside as TypeInfo.X. Two private
 * helpers carry the enum rule: code turns a constant into its position, or -1 for null, and at
 * turns a position back into a constant or null after a bounds check. Structs nest: a field that
 * is itself a Packable is written with push and read with popPackable, whose new instance replaces
 * the field's default. MyChannel and HistoryChannelInfo inherit FavoriteChannel's packing
 * unchanged. SendTextResultInfo and HttpResponse are plain holders outside the Packable scheme.
 */
package com.yy.sdk;

/**
 * The SDK's shared types: the enums that results and events carry, and the structs that cross
 * to the native side. An enum travels as its position in its list (what getValue() gives) and
 * comes back through valueOf(int), which gives null for a value it doesn't know. A struct writes
 * its fields in marshal and reads them back in unmarshal, in the same order; a null enum field
 * travels as -1.
 */
public class TypeInfo {

    /**
     * Checks both ends so that any int maps to a constant or to null and never throws. With Gender
     * {MALE, FEMALE}: 1 gives FEMALE, 2 gives null and -1 gives null.
     */
    private static <E> E at(E[] values, int value) {
        return value >= 0 && value < values.length ? values[value] : null;
    }

    /**
     * Inverse of at: FEMALE gives 1 and null gives -1, which at turns back into null, so a missing
     * enum field comes through a write and a read unchanged.
     */
    private static int code(Enum<?> value) {
        return value != null ? value.ordinal() : -1;
    }

    /**
     * Only ModelCallResultOk, at 0; every other code gives null from valueOf(int).
     */
    public enum ModelCallResult {
        ModelCallResultOk;

        public static ModelCallResult valueOf(int value) {
            return at(values(), value);
        }
    }

    /**
     * Positions are the codes: LoginResultSucceeded 0, LoginResultPasswdError 1,
     * LoginResultTimeout 10, LoginUdbServerBanned 13. Reordering the constants or inserting one
     * changes which constant each existing code maps to, so new ones belong at the end.
     */
    public enum LoginResult {
        LoginResultSucceeded, LoginResultPasswdError, LoginResultUserNonexist,
        LoginResultUserFreeze, LoginResultUserKick, LoginResultRetryFreeze,
        LoginResultPicCodeFailed, LoginResultUnknownError, LoginResultNoNetwork,
        LoginResultRetryVerify, LoginResultTimeout, LoginResultUserGlobalban, LoginUdbAnonymBanIp,
        LoginUdbServerBanned;

        /**
         * Gives the same number as code for a constant; it can never give -1, because it is called
         * on a real constant.
         */
        public int getValue() {
            return ordinal();
        }

        /**
         * Overloads the valueOf(String) that every enum has. The String form looks up by name and
         * throws for an unknown one; this form takes the position and gives null below 0 or from
         * 14 on.
         */
        public static LoginResult valueOf(int value) {
            return at(values(), value);
        }
    }

    /**
     * Only MicQueueResultOk, at 0; any other value reads back as null.
     */
    public enum MicQueueResult {
        MicQueueResultOk;

        public static MicQueueResult valueOf(int value) {
            return at(values(), value);
        }
    }

    /**
     * MALE is 0 and FEMALE is 1; UserBaseInfo.gender travels as one of these, or as -1 when it is
     * null.
     */
    public enum Gender {
        MALE, FEMALE;

        public int getValue() {
            return ordinal();
        }

        public static Gender valueOf(int value) {
            return at(values(), value);
        }
    }

    /**
     * Codes 0 to 4, for example SubChannelChangedResultSubFull is 3. An out-of-range 5 gives null,
     * not SubChannelChangedResultUnknownError.
     */
    public enum SubChannelChangedResult {
        SubChannelChangedResultSuccess, SubChannelChangedResultPasswordError,
        SubChannelChangedResultAccessDenied, SubChannelChangedResultSubFull,
        SubChannelChangedResultUnknownError;

        public static SubChannelChangedResult valueOf(int value) {
            return at(values(), value);
        }
    }

    /**
     * 0 is not connected and 1 is connected; it has no getValue, so it is only ever read from an
     * int here.
     */
    public enum LinkState {
        LinkStateNotConnected, LinkStateConnected;

        public static LinkState valueOf(int value) {
            return at(values(), value);
        }
    }

    /**
     * Nineteen constants, codes 0 to 18: JoinChannelResultSuccess 0, JoinChannelResultFull 7,
     * JoinChannelResultTimeout 14, JoinChannelVipLimit 18. Code 19 or more gives null.
     */
    public enum JoinChannelResult {
        JoinChannelResultSuccess, JoinChannelResultFail, JoinChannelUserNeedPasswd,
        JoinChannelResultProxyANeedKickOtherClient, JoinChannelChargeLimit,
        JoinChannelGuestAccessLimit, JoinChannelResultFrozen, JoinChannelResultFull,
        JoinChannelResultJoinedTooOften, JoinChannelResultNonexistent,
        JoinChannelResultProxyAInvalidReq, JoinChannelResultProxyANonExistent,
        JoinChannelResultProxyASessionRemoved, JoinChannelResultServerBusy,
        JoinChannelResultTimeout, JoinChannelSubSidFull, JoinChannelSubSidLimit,
        JoinChannelUserTopSidLimit, JoinChannelVipLimit;

        public static JoinChannelResult valueOf(int value) {
            return at(values(), value);
        }
    }

    /**
     * Has neither getValue nor valueOf(int); nothing in this class converts it to or from an int.
     */
    public enum ChannelAppType {
        ChannelApp7
    }

    /**
     * Codes run from 0 for ChannelRoleNulRole to 13 for ChannelRoleSA, for example ChannelRoleVip
     * is 5 and ChannelRoleOWner is 11; FavoriteChannel.role is packed as this number.
     */
    public enum ChannelRole {
        ChannelRoleNulRole, ChannelRoleDeleted, ChannelRoleVisitor, ChannelRoleNormal,
        ChannelRoleTmpVip, ChannelRoleVip, ChannelRoleMember, ChannelRolePManager,
        ChannelRoleCManager, ChannelRoleManager, ChannelRoleViceOwner, ChannelRoleOWner,
        ChannelRoleKefu, ChannelRoleSA;

        public int getValue() {
            return ordinal();
        }

        public static ChannelRole valueOf(int value) {
            return at(values(), value);
        }
    }

    /**
     * ChannelEventUnkownError is code 0, but an out-of-range value such as 5 gives null, not that
     * constant.
     */
    public enum ChannelKickOffReason {
        ChannelEventUnkownError, ChannelEventKickOut, ChannelEventKickUp, ChannelEventBanId,
        ChannelEventBanIp;

        public static ChannelKickOffReason valueOf(int value) {
            return at(values(), value);
        }
    }

    /**
     * 0 is not joined and 1 is joined; other values give null.
     */
    public enum ChannelState {
        ChannelStateNotJoin, ChannelStateJoined;

        public static ChannelState valueOf(int value) {
            return at(values(), value);
        }
    }

    /**
     * Like ChannelAppType, it has no int conversion in this class.
     */
    public enum ProtocolType {
        ProxyBProtocol
    }

    /**
     * Codes 0 to 2; SubChannelInfo.style travels as one of these, or as -1 when it is null.
     */
    public enum ChannelSpeakStyle {
        ChannelSpeakStyleUnknown, ChannelSpeakStyleChairman, ChannelSpeakStyleMicqueue;

        public static ChannelSpeakStyle valueOf(int value) {
            return at(values(), value);
        }
    }

    /**
     * OnlineStatusOnline is 0 and OnLineStatusHide is 1; LoginOption.onlineStatus is packed this
     * way.
     */
    public enum OnLineStatus {
        OnlineStatusOnline, OnLineStatusHide;

        public int getValue() {
            return ordinal();
        }

        public static OnLineStatus valueOf(int value) {
            return at(values(), value);
        }
    }

    /**
     * No constants, so values() is empty and valueOf(int) gives null for every int, 0 included;
     * the same holds for each enum below declared with a bare semicolon.
     */
    public enum ChannelTextStatus {
        ;

        public static ChannelTextStatus valueOf(int value) {
            return at(values(), value);
        }
    }

    public enum MsgNotifyMode {
        ;

        public int getValue() {
            return ordinal();
        }

        public static MsgNotifyMode valueOf(int value) {
            return at(values(), value);
        }
    }

    public enum GroupUserRole {
        ;

        public static GroupUserRole valueOf(int value) {
            return at(values(), value);
        }
    }

    public enum ChannelTextReject {
        ;

        public static ChannelTextReject valueOf(int value) {
            return at(values(), value);
        }
    }

    /**
     * A single constant at 0; every other value reads back as null.
     */
    public enum ChannelChorusListChangeType {
        ChannelChorusRemove;

        public static ChannelChorusListChangeType valueOf(int value) {
            return at(values(), value);
        }
    }

    public enum AddBuddyResponse {
        ;

        public static AddBuddyResponse valueOf(int value) {
            return at(values(), value);
        }
    }

    public enum SubChannelPermission {
        ;

        public static SubChannelPermission valueOf(int value) {
            return at(values(), value);
        }
    }

    /**
     * Codes 0 to 8: SendTextResultOk 0, SendTextResultMaxLengthErr 5, SendTextResultWaitTime 8. 9
     * or more gives null.
     */
    public enum SendTextResult {
        SendTextResultOk, SendTextResultChannelErr, SendTextResultDisableAll,
        SendTextResultDisbaleGuest, SendTextResultForbiddenByAdmin, SendTextResultMaxLengthErr,
        SendTextResultNotInChannel, SendTextResultTimeLimit, SendTextResultWaitTime;

        public static SendTextResult valueOf(int value) {
            return at(values(), value);
        }
    }

    public enum LoginState {
        ;

        public static LoginState valueOf(int value) {
            return at(values(), value);
        }
    }

    public enum ImLoginState {
        ;

        public static ImLoginState valueOf(int value) {
            return at(values(), value);
        }
    }

    public enum ClientType {
        ;

        public int getValue() {
            return ordinal();
        }

        public static ClientType valueOf(int value) {
            return at(values(), value);
        }
    }

    public enum ChannelWhisperAuth {
        ;

        public static ChannelWhisperAuth valueOf(int value) {
            return at(values(), value);
        }
    }

    public enum SessionUserCapability {
        ;

        public static SessionUserCapability valueOf(int value) {
            return at(values(), value);
        }
    }

    /**
     * Codes 0 to 10: MicqueueJoin 0, MicqueueKickAll 3, MicqueueTurn 7, MicqueueAck 10.
     * MicQueueEvent.type is packed as this number.
     */
    public enum MicqueueEventType {
        MicqueueJoin, MicqueueLeave, MicqueueKick, MicqueueKickAll, MicqueueDrag, MicqueueMove,
        MicqueueTop, MicqueueTurn, MicqueueDisable, MicqueueNotify, MicqueueAck;

        public static MicqueueEventType valueOf(int value) {
            return at(values(), value);
        }
    }

    public enum KickOffReason {
        ;

        public static KickOffReason valueOf(int value) {
            return at(values(), value);
        }
    }

    public enum HttpMethod {
    }

    public enum GroupJoinRes {
        ;

        public static GroupJoinRes valueOf(int value) {
            return at(values(), value);
        }
    }

    public enum BuddyVerifyType {
        ;

        public static BuddyVerifyType valueOf(int value) {
            return at(values(), value);
        }
    }

    public enum YYFeedbackStatus {
        ;

        public static YYFeedbackStatus valueOf(int value) {
            return at(values(), value);
        }
    }

    public enum EntPaidGiftResult {
        ;

        public static EntPaidGiftResult valueOf(int value) {
            return at(values(), value);
        }
    }

    public enum EntGiftMoneyConfirmType {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    public enum EntFreeGiftResult {
        ;

        public static EntFreeGiftResult valueOf(int value) {
            return at(values(), value);
        }
    }

    public enum ClientShowType {
        ;

        public int getValue() {
            return ordinal();
        }
    }

    /**
     * Packed as uid, then the gender code, then nick.
     */
    public static class UserBaseInfo implements Packable {
        public long uid;
        public Gender gender;
        public String nick;

        @Override
        public void marshal(PackHelper pack) {
            // Write and read kinds pair up throughout this class: pushUint with popUint,
            // push(long) with popLong, push(int) with popInt, push(boolean) with popBool, and
            // push(String) with popString.
            pack.pushUint(uid);
            pack.push(code(gender));
            pack.push(nick);
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
            uid = unpack.popUint();
            // An out-of-range code, -1 included, leaves gender null rather than throwing.
            gender = Gender.valueOf(unpack.popInt());
            nick = unpack.popString();
        }
    }

    public static class UserInfo implements Packable {
        /**
         * Starts as a new instance, so marshal on a freshly made UserInfo has a baseInfo to push;
         * unmarshal replaces it with the instance that popPackable returns instead of filling it
         * in.
         */
        public UserBaseInfo baseInfo = new UserBaseInfo();
        public long imId;
        public long pid;
        public long exp;
        public long fansCount;
        public String signature;

        @Override
        public void marshal(PackHelper pack) {
            // baseInfo goes first as a whole struct, so its uid, gender and nick come before imId.
            pack.push(baseInfo);
            pack.pushUint(imId);
            pack.pushUint(pid);
            pack.pushUint(exp);
            pack.pushUint(fansCount);
            pack.push(signature);
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
            baseInfo = unpack.popPackable(UserBaseInfo.class);
            imId = unpack.popUint();
            pid = unpack.popUint();
            exp = unpack.popUint();
            fansCount = unpack.popUint();
            signature = unpack.popString();
        }
    }

    public static class UserDetailInfo implements Packable {
        /**
         * Nesting two levels deep gives the full order: uid, gender, nick, imId, pid, exp,
         * fansCount, signature, birthday, province, city, version, intro.
         */
        public UserInfo userInfo = new UserInfo();
        public String birthday;
        public int province;
        public int city;
        public int version;
        public String intro;

        @Override
        public void marshal(PackHelper pack) {
            pack.push(userInfo);
            pack.push(birthday);
            // province, city and version go through push(int) and popInt, not the Uint pair that
            // the ids use.
            pack.push(province);
            pack.push(city);
            pack.push(version);
            pack.push(intro);
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
            userInfo = unpack.popPackable(UserInfo.class);
            birthday = unpack.popString();
            province = unpack.popInt();
            city = unpack.popInt();
            version = unpack.popInt();
            intro = unpack.popString();
        }
    }

    public static class ChannelUserInformation implements Packable {
        /**
         * Carries only a nested UserBaseInfo, so it packs exactly uid, gender and nick.
         */
        public UserBaseInfo userInfo = new UserBaseInfo();

        @Override
        public void marshal(PackHelper pack) {
            pack.push(userInfo);
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
            userInfo = unpack.popPackable(UserBaseInfo.class);
        }
    }

    public static class VideoStream implements Packable {
        public long streamId;
        public long userGroupId;

        @Override
        public void marshal(PackHelper pack) {
            // Both ids use push(long) and popLong, not pushUint.
            pack.push(streamId);
            pack.push(userGroupId);
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
            streamId = unpack.popLong();
            userGroupId = unpack.popLong();
        }
    }

    /**
     * Packed as uid, name, password, portraitUrl. LoginPortraitView matches name ignoring case and
     * loads portraitUrl, skipping a null URL.
     */
    public static class AccountInfo implements Packable {
        public long uid;
        public String name;
        public String password;
        public String portraitUrl;

        @Override
        public void marshal(PackHelper pack) {
            pack.pushUint(uid);
            pack.push(name);
            pack.push(password);
            pack.push(portraitUrl);
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
            uid = unpack.popUint();
            name = unpack.popString();
            password = unpack.popString();
            portraitUrl = unpack.popString();
        }
    }

    public static class EntGiftInfo implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }

    public static class SubChannelInfo implements Packable {
        public String description;
        public ChannelSpeakStyle style;
        public GuestLimit guestLimit = new GuestLimit();

        @Override
        public void marshal(PackHelper pack) {
            // description, then the style code (-1 for null), then the nested GuestLimit;
            // unmarshal replaces guestLimit with the instance it reads.
            pack.push(description);
            pack.push(code(style));
            pack.push(guestLimit);
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
            description = unpack.popString();
            style = ChannelSpeakStyle.valueOf(unpack.popInt());
            guestLimit = unpack.popPackable(GuestLimit.class);
        }
    }

    public static class GuestLimit implements Packable {
        /**
         * Its single field goes through pushUint and popUint.
         */
        public long guestMaxTextLength;

        @Override
        public void marshal(PackHelper pack) {
            pack.pushUint(guestMaxTextLength);
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
            guestMaxTextLength = unpack.popUint();
        }
    }

    public static class LoginOption implements Packable {
        public boolean isAutoLogin;
        public OnLineStatus onlineStatus;

        @Override
        public void marshal(PackHelper pack) {
            // A boolean followed by the status code; a null onlineStatus is written as -1 and
            // reads back as null.
            pack.push(isAutoLogin);
            pack.push(code(onlineStatus));
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
            isAutoLogin = unpack.popBool();
            onlineStatus = OnLineStatus.valueOf(unpack.popInt());
        }
    }

    public static class GroupMsg implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }

    /** A one-to-one message: sender, receiver, the server's id for it, its time in ms and its text. */
    public static class ImMsg implements Packable {
        public long fromUid;
        public long toUid;
        public long seq;
        public long time;
        public String text;

        @Override
        public void marshal(PackHelper pack) {
            pack.pushUint(fromUid);
            pack.pushUint(toUid);
            pack.pushUint(seq);
            // time uses push(long) and popLong, while the three ids before it use the Uint pair.
            pack.push(time);
            pack.push(text);
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
            fromUid = unpack.popUint();
            toUid = unpack.popUint();
            seq = unpack.popUint();
            time = unpack.popLong();
            text = unpack.popString();
        }
    }

    public static class BuddyGroup implements Packable {
        public long groupId;
        public String groupName;

        @Override
        public void marshal(PackHelper pack) {
            // groupId first through the Uint pair, then groupName.
            pack.pushUint(groupId);
            pack.push(groupName);
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
            groupId = unpack.popUint();
            groupName = unpack.popString();
        }
    }

    public static class UserPortrait implements Packable {
        public long uid;
        public String portraitUrl;

        @Override
        public void marshal(PackHelper pack) {
            // uid, then portraitUrl; the same two-field order must hold on both sides.
            pack.pushUint(uid);
            pack.push(portraitUrl);
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
            uid = unpack.popUint();
            portraitUrl = unpack.popString();
        }
    }

    public static class MicQueueEvent implements Packable {
        public MicqueueEventType type;

        @Override
        public void marshal(PackHelper pack) {
            // Only the type code; a null type is written as -1.
            pack.push(code(type));
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
            type = MicqueueEventType.valueOf(unpack.popInt());
        }
    }

    public static class GroupFullProps implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }

    public static class GFolderFullProps implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }

    public static class ChannelOnlineCount implements Packable {
        public long sid;
        public long count;

        @Override
        public void marshal(PackHelper pack) {
            // sid then count, both through the Uint pair.
            pack.pushUint(sid);
            pack.pushUint(count);
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
            sid = unpack.popUint();
            count = unpack.popUint();
        }
    }

    public static class ChannelInfo implements Packable {
        public long topSid;
        public long currentSubSid;

        @Override
        public void marshal(PackHelper pack) {
            // topSid is written before currentSubSid and read back in the same order.
            pack.pushUint(topSid);
            pack.pushUint(currentSubSid);
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
            topSid = unpack.popUint();
            currentSubSid = unpack.popUint();
        }
    }

    public static class UserStatus implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }

    /** Names a sent message by the peer it went to. */
    public static class ImMsgIdentifier implements Packable {
        public long uid;

        @Override
        public void marshal(PackHelper pack) {
            pack.pushUint(uid);
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
            uid = unpack.popUint();
        }
    }

    public static class ChannelChatUserExtInfo implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }

    public static class BuddyInfo implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }

    public static class BPDSendPropsInfo implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }

    public static class UserVipInfo implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }

    public static class RecentContactItem implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }

    public static class MyBuddyVerify implements Packable {
        public int qualification;
        public int exp;
        public String question;
        public String answer;
        public boolean hasVerify;

        @Override
        public void marshal(PackHelper pack) {
            // Two ints, two strings and a boolean, in the order qualification, exp, question,
            // answer, hasVerify.
            pack.push(qualification);
            pack.push(exp);
            pack.push(question);
            pack.push(answer);
            pack.push(hasVerify);
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
            qualification = unpack.popInt();
            exp = unpack.popInt();
            question = unpack.popString();
            answer = unpack.popString();
            hasVerify = unpack.popBool();
        }
    }

    public static class EntGiftMoneyConfig implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }

    public static class UserSubSession implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }

    /**
     * Pairs a SendTextResult with an int; it isn't a Packable, so it has no pack order.
     */
    public static class SendTextResultInfo {
        public SendTextResult result;
        public int waitingSecondsLeft;
    }

    /**
     * Adds nothing to FavoriteChannel, so it packs the same four fields the same way.
     */
    public static class MyChannel extends FavoriteChannel {
    }

    public static class HttpResponse {
    }

    public static class EntComboGiftInfo implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }

    public static class EntComboAllGiftInfo implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }

    public static class BuddyVerify implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }

    public static class VideoFrameDataInfo implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }

    public static class LogoDataInfo implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }

    /**
     * Adds nothing to FavoriteChannel, so it packs the same four fields the same way.
     */
    public static class HistoryChannelInfo extends FavoriteChannel {
    }

    public static class GroupProperty implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }

    public static class GSearchResult implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }

    public static class GMemberInfoDetail implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }

    public static class FriendPictrueInfo implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }

    /** A channel of the user's favourites; its role channels and recent channels carry the same fields. */
    public static class FavoriteChannel implements Packable {
        public long sid;
        public long asid;
        public String name;
        /** The user's role in the channel. */
        public ChannelRole role;

        @Override
        public void marshal(PackHelper pack) {
            pack.pushUint(sid);
            pack.pushUint(asid);
            pack.push(name);
            // role goes last as its code, for example ChannelRoleVip as 5; a null role is written
            // as -1.
            pack.push(code(role));
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
            sid = unpack.popUint();
            asid = unpack.popUint();
            name = unpack.popString();
            // A code outside 0 to 13 leaves role null.
            role = ChannelRole.valueOf(unpack.popInt());
        }
    }

    public static class ChannelVipUser implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }

    public static class ChannelSearchInfo implements Packable {
        @Override
        public void marshal(PackHelper pack) {
        }

        @Override
        public void unmarshal(UnPackHelper unpack) {
        }
    }
}
