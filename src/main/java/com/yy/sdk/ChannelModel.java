/*
 * Exposes channel, mic-queue, audio and video operations of a native core as static wrappers. Each
 * wrapper serializes its arguments with PackHelper in a fixed order, passes the bytes and a
 * numeric command id to Core.callNative, and decodes any reply with UnPackHelper. No state is kept
 * on the Java side, so the order and width of the pushed values must match what the native handler
 * for that id reads. When callNative returns null, the wrappers return null for objects, enums,
 * lists and byte arrays, 0 for numbers and false for booleans. Three methods are declared native
 * directly, and one protected hook forwards render requests to YYMediaOutput.
 */
package com.yy.sdk;

import com.duowan.media.YYMediaOutput;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

/**
 * Channel calls into the native core; each call is identified by a command id
 * and exchanges packed arguments and results.
 */
public class ChannelModel {
    /**
     * Sends asid, gid, microLink, uinfo and token in that order and decodes the first int of the
     * reply into a ModelCallResult. Returns null when the native side gives no reply, so callers
     * must check for null before using the result.
     */
    public static TypeInfo.ModelCallResult joinChannel(long asid, long gid, boolean microLink, String uinfo, String token) {
        // A new PackHelper is built for each call, so no argument buffer is shared between calls.
        PackHelper In = new PackHelper();
        // The long is narrowed to an int, which keeps only the low 32 bits. For example,
        // (int)3000000000L is -1294967296, so an id above Integer.MAX_VALUE is sent as those bits
        // and not as its numeric value.
        In.push((int)asid);
        In.push((int)gid);
        In.push(microLink);
        In.push(uinfo);
        In.push(token);
        // The native handler for this id reads the fields in the order they were pushed, so
        // swapping two pushes of the same type would silently swap their meaning.
        byte[] Rt = Core.callNative(30001, In.array());
        TypeInfo.ModelCallResult Ret = null;
        if(Rt != null) {
            // Only one int is read from the reply; any bytes after it are ignored.
            Ret = TypeInfo.ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Takes no arguments, so null is passed in place of a packed buffer. The reply is decoded the
     * same way as in joinChannel.
     */
    public static TypeInfo.ModelCallResult quitChannel() {
        byte[] Rt = Core.callNative(30002, null);
        TypeInfo.ModelCallResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Writes the uid as an int, followed by the map serialized by pushUintKeyMap. With the raw Map
     * type, the compiler does not check the key or value types.
     */
    public static TypeInfo.ModelCallResult updateChannelInfo(long uid, Map uinfo) {
        PackHelper In = new PackHelper();
        In.push((int)uid);
        In.pushUintKeyMap(uinfo);
        byte[] Rt = Core.callNative(30003, In.array());
        TypeInfo.ModelCallResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Packs duration, top_sid, uid and reason in that order. kickOffChannel uses the same layout,
     * so only the command id tells the two requests apart.
     */
    public static TypeInfo.ModelCallResult kickToTopChannel(long duration, long top_sid, long uid, String reason) {
        PackHelper In = new PackHelper();
        In.push((int)duration);
        In.push((int)top_sid);
        In.push((int)uid);
        In.push(reason);
        byte[] Rt = Core.callNative(30004, In.array());
        TypeInfo.ModelCallResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Same four fields and order as kickToTopChannel, sent under a different command id.
     */
    public static TypeInfo.ModelCallResult kickOffChannel(long duration, long top_sid, long uid, String reason) {
        PackHelper In = new PackHelper();
        In.push((int)duration);
        In.push((int)top_sid);
        In.push((int)uid);
        In.push(reason);
        byte[] Rt = Core.callNative(30005, In.array());
        TypeInfo.ModelCallResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Sends only the narrowed sid and returns the decoded ModelCallResult, or null when there is
     * no reply.
     */
    public static TypeInfo.ModelCallResult querySubChannelDetail(long sid) {
        PackHelper In = new PackHelper();
        In.push((int)sid);
        byte[] Rt = Core.callNative(30006, In.array());
        TypeInfo.ModelCallResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Has no arguments; it returns null when there is no reply.
     */
    public static TypeInfo.ModelCallResult queryChannelInfo() {
        byte[] Rt = Core.callNative(30007, null);
        TypeInfo.ModelCallResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * The list, named sids here, is written as one collection with pushUintCollection. The raw
     * List type gives no compile-time check on its elements.
     */
    public static TypeInfo.ModelCallResult queryUserInfo(List sids) {
        PackHelper In = new PackHelper();
        In.pushUintCollection(sids);
        byte[] Rt = Core.callNative(30008, In.array());
        TypeInfo.ModelCallResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Writes gid as an int first, then the uid collection. The native side depends on that order.
     */
    public static TypeInfo.ModelCallResult queryChannelOnlineCount(long gid, List uids) {
        PackHelper In = new PackHelper();
        In.push((int)gid);
        In.pushUintCollection(uids);
        byte[] Rt = Core.callNative(30009, In.array());
        TypeInfo.ModelCallResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Has no arguments. The admin data itself is not returned here, only a ModelCallResult status.
     */
    public static TypeInfo.ModelCallResult queryChannelAdmins() {
        byte[] Rt = Core.callNative(30010, null);
        TypeInfo.ModelCallResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Three longs are each narrowed to int. A limit above Integer.MAX_VALUE, for example, would
     * arrive as a negative int.
     */
    public static TypeInfo.ModelCallResult querySubChannelUserList(long gid, long uid, long limit) {
        PackHelper In = new PackHelper();
        In.push((int)gid);
        In.push((int)uid);
        In.push((int)limit);
        byte[] Rt = Core.callNative(30011, In.array());
        TypeInfo.ModelCallResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Packs the target gid, then the token string, and returns the status code as a
     * ModelCallResult.
     */
    public static TypeInfo.ModelCallResult changeSubChannel(long gid, String token) {
        PackHelper In = new PackHelper();
        In.push((int)gid);
        In.push(token);
        byte[] Rt = Core.callNative(30012, In.array());
        TypeInfo.ModelCallResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Sends tgid, then userid, each narrowed to 32 bits. Only a status is returned, not the
     * disabled flags.
     */
    public static TypeInfo.ModelCallResult queryUserTextVoiceIsDisable(long tgid, long userid) {
        PackHelper In = new PackHelper();
        In.push((int)tgid);
        In.push((int)userid);
        byte[] Rt = Core.callNative(30013, In.array());
        TypeInfo.ModelCallResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Sends the flag as a boolean under its own id. The no-argument disbaleChannelChat and
     * enableChannelChat use separate ids, so they are distinct native commands.
     */
    public static TypeInfo.ModelCallResult setEnableChat(boolean enable) {
        PackHelper In = new PackHelper();
        In.push(enable);
        byte[] Rt = Core.callNative(30014, In.array());
        TypeInfo.ModelCallResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Has no arguments. The method name is used exactly as spelled, so callers must use the same
     * spelling.
     */
    public static TypeInfo.ModelCallResult disbaleChannelChat() {
        byte[] Rt = Core.callNative(30015, null);
        TypeInfo.ModelCallResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Has no arguments and returns the status code, or null when there is no reply.
     */
    public static TypeInfo.ModelCallResult enableChannelChat() {
        byte[] Rt = Core.callNative(30016, null);
        TypeInfo.ModelCallResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Packs the narrowed stid before the text.
     */
    public static TypeInfo.ModelCallResult sendWhisperText(long stid, String text) {
        PackHelper In = new PackHelper();
        In.push((int)stid);
        In.push(text);
        byte[] Rt = Core.callNative(30017, In.array());
        TypeInfo.ModelCallResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * A single boolean argument. The result is a ModelCallResult, or null when there is no reply.
     */
    public static TypeInfo.ModelCallResult subBroadcastOnlineUser(boolean enable) {
        PackHelper In = new PackHelper();
        In.push(enable);
        byte[] Rt = Core.callNative(30018, In.array());
        TypeInfo.ModelCallResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Mic-queue wrappers decode the first reply int with MicQueueResult.valueOf instead of
     * ModelCallResult.
     */
    public static TypeInfo.MicQueueResult joinMicQueue() {
        byte[] Rt = Core.callNative(30019, null);
        TypeInfo.MicQueueResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.MicQueueResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Has no arguments; it returns null when there is no reply.
     */
    public static TypeInfo.MicQueueResult leaveMicQueue() {
        byte[] Rt = Core.callNative(30020, null);
        TypeInfo.MicQueueResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.MicQueueResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Sends only the narrowed stid.
     */
    public static TypeInfo.MicQueueResult kickOffMicQueue(long stid) {
        PackHelper In = new PackHelper();
        In.push((int)stid);
        byte[] Rt = Core.callNative(30021, In.array());
        TypeInfo.MicQueueResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.MicQueueResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Has no arguments and no target id; a single MicQueueResult is returned.
     */
    public static TypeInfo.MicQueueResult kickOffAllMicQueue() {
        byte[] Rt = Core.callNative(30022, null);
        TypeInfo.MicQueueResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.MicQueueResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * One boolean argument; the status comes back as a MicQueueResult.
     */
    public static TypeInfo.MicQueueResult muteMicQueue(boolean mute) {
        PackHelper In = new PackHelper();
        In.push(mute);
        byte[] Rt = Core.callNative(30023, In.array());
        TypeInfo.MicQueueResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.MicQueueResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Same shape as muteMicQueue but under a different id.
     */
    public static TypeInfo.MicQueueResult disableMicQueue(boolean disable) {
        PackHelper In = new PackHelper();
        In.push(disable);
        byte[] Rt = Core.callNative(30024, In.array());
        TypeInfo.MicQueueResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.MicQueueResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Sends only the narrowed stid. The name is used as spelled.
     */
    public static TypeInfo.MicQueueResult tuorenMicQueue(long stid) {
        PackHelper In = new PackHelper();
        In.push((int)stid);
        byte[] Rt = Core.callNative(30025, In.array());
        TypeInfo.MicQueueResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.MicQueueResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Same packing as tuorenMicQueue, sent under its own id.
     */
    public static TypeInfo.MicQueueResult moveTopMicQueue(long stid) {
        PackHelper In = new PackHelper();
        In.push((int)stid);
        byte[] Rt = Core.callNative(30026, In.array());
        TypeInfo.MicQueueResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.MicQueueResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Has no arguments.
     */
    public static TypeInfo.MicQueueResult doubleTimeMicQueue() {
        byte[] Rt = Core.callNative(30027, null);
        TypeInfo.MicQueueResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.MicQueueResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * The boolean direction is pushed before the id, so the native side must read a bool first,
     * then an int.
     */
    public static TypeInfo.MicQueueResult moveMicQueue(boolean dirUp, long stid) {
        PackHelper In = new PackHelper();
        In.push(dirUp);
        In.push((int)stid);
        byte[] Rt = Core.callNative(30028, In.array());
        TypeInfo.MicQueueResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.MicQueueResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Packs the inviter id before the join flag.
     */
    public static TypeInfo.MicQueueResult inviteChorusMicQueue(long inviter, boolean join) {
        PackHelper In = new PackHelper();
        In.push((int)inviter);
        In.push(join);
        byte[] Rt = Core.callNative(30029, In.array());
        TypeInfo.MicQueueResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.MicQueueResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Packs the chorus id as an int, then the start flag.
     */
    public static TypeInfo.MicQueueResult adminModChorusMicQueue(long chorus, boolean start) {
        PackHelper In = new PackHelper();
        In.push((int)chorus);
        In.push(start);
        byte[] Rt = Core.callNative(30030, In.array());
        TypeInfo.MicQueueResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.MicQueueResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Both values are narrowed to int, including result, so a result code outside the int range
     * loses its high bits.
     */
    public static TypeInfo.MicQueueResult inviteChorusResMicQueue(long inviter, long result) {
        PackHelper In = new PackHelper();
        In.push((int)inviter);
        In.push((int)result);
        byte[] Rt = Core.callNative(30031, In.array());
        TypeInfo.MicQueueResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.MicQueueResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Has no arguments; it returns null when there is no reply.
     */
    public static TypeInfo.MicQueueResult kickAllByStyleChanged() {
        byte[] Rt = Core.callNative(30032, null);
        TypeInfo.MicQueueResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.MicQueueResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Reports eligibility as a MicQueueResult code, not as a boolean.
     */
    public static TypeInfo.MicQueueResult canJoinMicQueue() {
        byte[] Rt = Core.callNative(30033, null);
        TypeInfo.MicQueueResult Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.MicQueueResult.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Fire-and-forget: the reply from callNative is discarded, so the caller cannot see whether
     * the change was accepted.
     */
    public static void sendUinfoModify(long index, long delta, Map nameMap) {
        PackHelper In = new PackHelper();
        In.push((int)index);
        In.push((int)delta);
        In.pushUintKeyMap(nameMap);
        Core.callNative(30034, In.array());
    }

    /**
     * Has no arguments and no result. Any native reply is dropped.
     */
    public static void kickOffInChannel() {
        Core.callNative(30035, null);
    }

    /**
     * popList decodes a sequence of ChannelAppType values. The raw List returned carries no
     * element type, so callers must cast.
     */
    public static List subChannelAppTypes() {
        byte[] Rt = Core.callNative(30036, null);
        List Ret = null;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popList(TypeInfo.ChannelAppType.class);
        }
        return Ret;
    }

    /**
     * Returns the value read by popUint. 0 is returned both for a missing reply and, if the native
     * side sends it, for a real 0, so the two cannot be told apart.
     */
    public static long sid() {
        byte[] Rt = Core.callNative(30037, null);
        long Ret = 0;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popUint();
        }
        return Ret;
    }

    /**
     * Same decoding and 0 fallback as sid, under its own id.
     */
    public static long asid() {
        byte[] Rt = Core.callNative(30038, null);
        long Ret = 0;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popUint();
        }
        return Ret;
    }

    /**
     * Same decoding and 0 fallback as sid.
     */
    public static long subSid() {
        byte[] Rt = Core.callNative(30039, null);
        long Ret = 0;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popUint();
        }
        return Ret;
    }

    /**
     * Maps the first reply int to a ChannelState; the result is null when there is no reply.
     */
    public static TypeInfo.ChannelState currentState() {
        byte[] Rt = Core.callNative(30040, null);
        TypeInfo.ChannelState Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.ChannelState.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Same popUint decoding and 0 fallback.
     */
    public static long guestRoomSid() {
        byte[] Rt = Core.callNative(30041, null);
        long Ret = 0;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popUint();
        }
        return Ret;
    }

    /**
     * Decodes a list of SubChannelInfo objects, or returns null when there is no reply.
     */
    public static List subChannelList() {
        byte[] Rt = Core.callNative(30042, null);
        List Ret = null;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popList(TypeInfo.SubChannelInfo.class);
        }
        return Ret;
    }

    /**
     * Decodes a list of ChannelUserInformation objects. The native side decides which users it
     * includes.
     */
    public static List subChannelUserList() {
        byte[] Rt = Core.callNative(30043, null);
        List Ret = null;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popList(TypeInfo.ChannelUserInformation.class);
        }
        return Ret;
    }

    /**
     * Packs the narrowed uid and decodes one ChannelUserInformation object from the reply with
     * popPackable.
     */
    public static TypeInfo.ChannelUserInformation channelUserInfo(long uid) {
        PackHelper In = new PackHelper();
        In.push((int)uid);
        byte[] Rt = Core.callNative(30044, In.array());
        TypeInfo.ChannelUserInformation Ret = null;
        if(Rt != null) {
            // popPackable returns an instance of the class argument, so the cast always holds.
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popPackable(TypeInfo.ChannelUserInformation.class);
        }
        return Ret;
    }

    /**
     * Has no arguments and returns the role code as a ChannelRole, or null when there is no reply.
     */
    public static TypeInfo.ChannelRole userChannelRole() {
        byte[] Rt = Core.callNative(30045, null);
        TypeInfo.ChannelRole Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.ChannelRole.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Same decoding as userChannelRole, but for a specific uid sent as an int.
     */
    public static TypeInfo.ChannelRole userChannelRoleByUid(long uid) {
        PackHelper In = new PackHelper();
        In.push((int)uid);
        byte[] Rt = Core.callNative(30046, In.array());
        TypeInfo.ChannelRole Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.ChannelRole.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Packs uid before gid. Both are narrowed, and the order must not be swapped because both are
     * ints.
     */
    public static TypeInfo.ChannelRole userChannelRoleByUidAndSid(long uid, long gid) {
        PackHelper In = new PackHelper();
        In.push((int)uid);
        In.push((int)gid);
        byte[] Rt = Core.callNative(30047, In.array());
        TypeInfo.ChannelRole Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.ChannelRole.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Decodes one ChannelInfo object, or returns null when there is no reply.
     */
    public static TypeInfo.ChannelInfo getChannelInfo() {
        byte[] Rt = Core.callNative(30048, null);
        TypeInfo.ChannelInfo Ret = null;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popPackable(TypeInfo.ChannelInfo.class);
        }
        return Ret;
    }

    /**
     * Maps the first reply int to a ChannelTextStatus.
     */
    public static TypeInfo.ChannelTextStatus getChannelTextStatus() {
        byte[] Rt = Core.callNative(30049, null);
        TypeInfo.ChannelTextStatus Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.ChannelTextStatus.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Decodes one SubChannelInfo, using the same popPackable path as subChannelInfoBySid but with
     * no id argument.
     */
    public static TypeInfo.SubChannelInfo currentChannelInfo() {
        byte[] Rt = Core.callNative(30050, null);
        TypeInfo.SubChannelInfo Ret = null;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popPackable(TypeInfo.SubChannelInfo.class);
        }
        return Ret;
    }

    /**
     * Returns a raw list of ChannelVipUser objects, or null when there is no reply.
     */
    public static List channelVipList() {
        byte[] Rt = Core.callNative(30051, null);
        List Ret = null;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popList(TypeInfo.ChannelVipUser.class);
        }
        return Ret;
    }

    /**
     * Narrows uid and returns the popUint value. 0 means either no reply or a real 0 grade.
     */
    public static long userVipGrade(long uid) {
        PackHelper In = new PackHelper();
        In.push((int)uid);
        byte[] Rt = Core.callNative(30052, In.array());
        long Ret = 0;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popUint();
        }
        return Ret;
    }

    /**
     * Same shape as userVipGrade under its own id, with the same 0 ambiguity.
     */
    public static long userVipType(long uid) {
        PackHelper In = new PackHelper();
        In.push((int)uid);
        byte[] Rt = Core.callNative(30053, In.array());
        long Ret = 0;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popUint();
        }
        return Ret;
    }

    /**
     * Same element type as subChannelUserList, but for the sid passed in.
     */
    public static List subChannelOnlineUserList(long sid) {
        PackHelper In = new PackHelper();
        In.push((int)sid);
        byte[] Rt = Core.callNative(30054, In.array());
        List Ret = null;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popList(TypeInfo.ChannelUserInformation.class);
        }
        return Ret;
    }

    /**
     * The count is read with popUint into a long; 0 is also the no-reply fallback.
     */
    public static long subChannelOnlineCount(long sid) {
        PackHelper In = new PackHelper();
        In.push((int)sid);
        byte[] Rt = Core.callNative(30055, In.array());
        long Ret = 0;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popUint();
        }
        return Ret;
    }

    /**
     * Returns a SubChannelInfo list for the gid passed in.
     */
    public static List subChannelChildrenBySid(long gid) {
        PackHelper In = new PackHelper();
        In.push((int)gid);
        byte[] Rt = Core.callNative(30056, In.array());
        List Ret = null;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popList(TypeInfo.SubChannelInfo.class);
        }
        return Ret;
    }

    /**
     * Returns a single SubChannelInfo for gid, or null when there is no reply.
     */
    public static TypeInfo.SubChannelInfo subChannelInfoBySid(long gid) {
        PackHelper In = new PackHelper();
        In.push((int)gid);
        byte[] Rt = Core.callNative(30057, In.array());
        TypeInfo.SubChannelInfo Ret = null;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popPackable(TypeInfo.SubChannelInfo.class);
        }
        return Ret;
    }

    /**
     * Returns 0 both when there is no reply and when the count is 0.
     */
    public static long getSubChannelChildrenCountBySid(long gid) {
        PackHelper In = new PackHelper();
        In.push((int)gid);
        byte[] Rt = Core.callNative(30058, In.array());
        long Ret = 0;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popUint();
        }
        return Ret;
    }

    /**
     * popUintList decodes a list of ids instead of packed objects.
     */
    public static List getSubChannelChildrenSidsBySid(long gid) {
        PackHelper In = new PackHelper();
        In.push((int)gid);
        byte[] Rt = Core.callNative(30059, In.array());
        List Ret = null;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popUintList();
        }
        return Ret;
    }

    /**
     * Returns the popUint value for gid; 0 doubles as the no-reply fallback.
     */
    public static long channelItemLevelInTree(long gid) {
        PackHelper In = new PackHelper();
        In.push((int)gid);
        byte[] Rt = Core.callNative(30060, In.array());
        long Ret = 0;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popUint();
        }
        return Ret;
    }

    /**
     * Returns the queue's uids as decoded by popUintList, or null when there is no reply.
     */
    public static List micQueueUids() {
        byte[] Rt = Core.callNative(30061, null);
        List Ret = null;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popUintList();
        }
        return Ret;
    }

    /**
     * Same list decoding as micQueueUids, under its own id.
     */
    public static List micQueueChorusMultis() {
        byte[] Rt = Core.callNative(30062, null);
        List Ret = null;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popUintList();
        }
        return Ret;
    }

    /**
     * Boolean getters fall back to false, so a missing reply reads as "not muted".
     */
    public static boolean micQueueIsMute() {
        byte[] Rt = Core.callNative(30063, null);
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * A missing reply reads as "not disabled".
     */
    public static boolean micQueueIsDisable() {
        byte[] Rt = Core.callNative(30064, null);
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * The value is returned as read by popUint, without any unit conversion here.
     */
    public static long micQueueTopCountDown() {
        byte[] Rt = Core.callNative(30065, null);
        long Ret = 0;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popUint();
        }
        return Ret;
    }

    /**
     * The name is used as spelled. The value is passed through unconverted, with 0 as the
     * fallback.
     */
    public static long micQueueellapsedTime() {
        byte[] Rt = Core.callNative(30066, null);
        long Ret = 0;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popUint();
        }
        return Ret;
    }

    /**
     * Passes the popUint value through; 0 when there is no reply.
     */
    public static long micQueuetotalTime() {
        byte[] Rt = Core.callNative(30067, null);
        long Ret = 0;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popUint();
        }
        return Ret;
    }

    /**
     * Passes the popUint value through; 0 when there is no reply.
     */
    public static long micQueueremainTime() {
        byte[] Rt = Core.callNative(30068, null);
        long Ret = 0;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popUint();
        }
        return Ret;
    }

    /**
     * Returns 0 when there is no reply, which cannot be told apart from a uid of 0.
     */
    public static long micQueueTopUid() {
        byte[] Rt = Core.callNative(30069, null);
        long Ret = 0;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popUint();
        }
        return Ret;
    }

    /**
     * The no-argument overload uses a different id from micQueueIsJoin(long), so the two are
     * separate native commands.
     */
    public static boolean micQueueIsJoin() {
        byte[] Rt = Core.callNative(30070, null);
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * The no-argument form, paired with the uid overload below, which has its own id.
     */
    public static boolean micQueueIsInChorusMultis() {
        byte[] Rt = Core.callNative(30071, null);
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * Sends the queried uid as an int and reads one boolean; false when there is no reply.
     */
    public static boolean micQueueIsJoin(long queryUid) {
        PackHelper In = new PackHelper();
        In.push((int)queryUid);
        byte[] Rt = Core.callNative(30072, In.array());
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * Uid form of micQueueIsInChorusMultis, with false as the fallback.
     */
    public static boolean micQueueIsInChorusMultis(long queryUid) {
        PackHelper In = new PackHelper();
        In.push((int)queryUid);
        byte[] Rt = Core.callNative(30073, In.array());
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * Packs the uid, then the speaker flag. Any reply is discarded.
     */
    public static void channelSpeaker(long uid, boolean speaker) {
        PackHelper In = new PackHelper();
        In.push((int)uid);
        In.push(speaker);
        Core.callNative(30074, In.array());
    }

    /**
     * Returns false when there is no reply, so a missing reply reads as "not a speaker".
     */
    public static boolean isChannelSpeaker(long uid) {
        PackHelper In = new PackHelper();
        In.push((int)uid);
        byte[] Rt = Core.callNative(30075, In.array());
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * Returns the popUint count, or 0 when there is no reply.
     */
    public static long flowerCount() {
        byte[] Rt = Core.callNative(30076, null);
        long Ret = 0;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popUint();
        }
        return Ret;
    }

    /**
     * Passes the value through unconverted.
     */
    public static long flowerGrownCountDown() {
        byte[] Rt = Core.callNative(30077, null);
        long Ret = 0;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popUint();
        }
        return Ret;
    }

    /**
     * Passes the value through unconverted.
     */
    public static long flowerGrownPeriod() {
        byte[] Rt = Core.callNative(30078, null);
        long Ret = 0;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popUint();
        }
        return Ret;
    }

    /**
     * Returns 0 when there is no reply, which callers could mistake for a real maximum of 0.
     */
    public static long flowerMaxCount() {
        byte[] Rt = Core.callNative(30079, null);
        long Ret = 0;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popUint();
        }
        return Ret;
    }

    /**
     * Falls back to false when there is no reply.
     */
    public static boolean isAllowFlower() {
        byte[] Rt = Core.callNative(30080, null);
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * Sends the narrowed userId and reads one boolean.
     */
    public static boolean isDisableText(long userId) {
        PackHelper In = new PackHelper();
        In.push((int)userId);
        byte[] Rt = Core.callNative(30081, In.array());
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * Same layout as isDisableText under a different id.
     */
    public static boolean isDisableVoice(long userId) {
        PackHelper In = new PackHelper();
        In.push((int)userId);
        byte[] Rt = Core.callNative(30082, In.array());
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * Falls back to false when there is no reply.
     */
    public static boolean isInSpeakableSet(long userid) {
        PackHelper In = new PackHelper();
        In.push((int)userid);
        byte[] Rt = Core.callNative(30083, In.array());
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * The boolean comes first, then the uid as an int, then the token. The reply is discarded.
     */
    public static void setDisableVoice(boolean disable, long uid, String token) {
        PackHelper In = new PackHelper();
        In.push(disable);
        In.push((int)uid);
        In.push(token);
        Core.callNative(30084, In.array());
    }

    /**
     * Has no arguments and returns nothing.
     */
    public static void initMedia() {
        Core.callNative(30085, null);
    }

    /**
     * pauseChannel and resumeChannel each send only their own id.
     */
    public static void pauseChannel() {
        Core.callNative(30086, null);
    }

    /**
     * Has no arguments; any reply is dropped.
     */
    public static void resumeChannel() {
        Core.callNative(30087, null);
    }

    /**
     * Falls back to false, so a missing reply reads as "not hung up".
     */
    public static boolean isHangupChannel() {
        byte[] Rt = Core.callNative(30088, null);
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * Has no arguments and no result.
     */
    public static void pauseAudio() {
        Core.callNative(30089, null);
    }

    /**
     * Has no arguments and no result.
     */
    public static void resumeAudio() {
        Core.callNative(30090, null);
    }

    /**
     * Decodes a list of VideoStream objects. Its entries can be passed back to
     * isVideoStreamOpened, openVideo and closeVideo.
     */
    public static List videoStreams() {
        byte[] Rt = Core.callNative(30091, null);
        List Ret = null;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popList(TypeInfo.VideoStream.class);
        }
        return Ret;
    }

    /**
     * Reads the count with popInt, so unlike the popUint getters it is returned as a signed int.
     */
    public static int videoStreamsCount() {
        byte[] Rt = Core.callNative(30092, null);
        int Ret = 0;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popInt();
        }
        return Ret;
    }

    /**
     * The VideoStream object is packed with push and sent as the whole argument.
     */
    public static boolean isVideoStreamOpened(TypeInfo.VideoStream stream) {
        PackHelper In = new PackHelper();
        In.push(stream);
        byte[] Rt = Core.callNative(30093, In.array());
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * Returns the boolean reply, or false when there is no reply, so a missing reply looks the
     * same as a failed open.
     */
    public static boolean openVideo(TypeInfo.VideoStream stream) {
        PackHelper In = new PackHelper();
        In.push(stream);
        byte[] Rt = Core.callNative(30094, In.array());
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * Same packing as openVideo(VideoStream), but the reply is discarded.
     */
    public static void closeVideo(TypeInfo.VideoStream stream) {
        PackHelper In = new PackHelper();
        In.push(stream);
        Core.callNative(30095, In.array());
    }

    /**
     * Unlike most wrappers, sid and videoSid are pushed as longs without narrowing, so the native
     * side reads wider fields for this id.
     */
    public static boolean openVideo(long sid, long videoSid) {
        PackHelper In = new PackHelper();
        In.push(sid);
        In.push(videoSid);
        byte[] Rt = Core.callNative(30096, In.array());
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * Also pushes both values as full longs, matching openVideo(long, long).
     */
    public static void closeVideo(long sid, long videoSid) {
        PackHelper In = new PackHelper();
        In.push(sid);
        In.push(videoSid);
        Core.callNative(30097, In.array());
    }

    /**
     * Has no arguments and no result.
     */
    public static void pauseVideo() {
        Core.callNative(30098, null);
    }

    /**
     * Has no arguments and no result.
     */
    public static void resumeVideo() {
        Core.callNative(30099, null);
    }

    /**
     * Falls back to false when there is no reply.
     */
    public static boolean canSpeak() {
        byte[] Rt = Core.callNative(30100, null);
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * Returns the native boolean; false covers both refusal and a missing reply.
     */
    public static boolean openMic() {
        byte[] Rt = Core.callNative(30101, null);
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * Same shape as openMic under a different id.
     */
    public static boolean forceOpenMic() {
        byte[] Rt = Core.callNative(30102, null);
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * Falls back to false when there is no reply.
     */
    public static boolean closeMic() {
        byte[] Rt = Core.callNative(30103, null);
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * Falls back to false when there is no reply.
     */
    public static boolean isMicOpened() {
        byte[] Rt = Core.callNative(30104, null);
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * Sends the requested state and returns the boolean reply, or false when there is no reply.
     */
    public static boolean handsfree(boolean yes) {
        PackHelper In = new PackHelper();
        In.push(yes);
        byte[] Rt = Core.callNative(30105, In.array());
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * Falls back to false when there is no reply.
     */
    public static boolean isHandsfree() {
        byte[] Rt = Core.callNative(30106, null);
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * One boolean argument; any reply is discarded.
     */
    public static void switchMediaVoice(boolean open) {
        PackHelper In = new PackHelper();
        In.push(open);
        Core.callNative(30107, In.array());
    }

    /**
     * Falls back to false when there is no reply.
     */
    public static boolean isMediaVoiceEnabled() {
        byte[] Rt = Core.callNative(30108, null);
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * Mixed widths: sid is pushed as a long and videoSrcSid is narrowed to an int. Changing either
     * cast changes the byte layout the native side reads.
     */
    public static boolean isActiveVideoStream(long sid, long videoSrcSid) {
        PackHelper In = new PackHelper();
        In.push(sid);
        In.push((int)videoSrcSid);
        byte[] Rt = Core.callNative(30109, In.array());
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * Narrows the buffer value to an int. Any reply is dropped.
     */
    public static void updateAudioMinBuffer(long iEnqMinBuf) {
        PackHelper In = new PackHelper();
        In.push((int)iEnqMinBuf);
        Core.callNative(30110, In.array());
    }

    /**
     * Narrows type to an int.
     */
    public static void setApplicationType(long type) {
        PackHelper In = new PackHelper();
        In.push((int)type);
        Core.callNative(30111, In.array());
    }

    /**
     * One boolean argument. The name is used as spelled.
     */
    public static void setLowLateNcyMode(boolean isOpen) {
        PackHelper In = new PackHelper();
        In.push(isOpen);
        Core.callNative(30112, In.array());
    }

    /**
     * Packs the path first, then the two narrowed ints. Returns false when there is no reply.
     */
    public static boolean setMp3FilePath(String strPath, long needAudioType, long needAudioRate) {
        PackHelper In = new PackHelper();
        In.push(strPath);
        In.push((int)needAudioType);
        In.push((int)needAudioRate);
        byte[] Rt = Core.callNative(30113, In.array());
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * Sends the requested length as an int and returns the byte array decoded by popByteArray.
     * Returns null when there is no reply, so callers must null-check before reading.
     */
    public static byte[] readPcmData(long needReadLength) {
        PackHelper In = new PackHelper();
        In.push((int)needReadLength);
        byte[] Rt = Core.callNative(30114, In.array());
        byte[] Ret = null;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popByteArray();
        }
        return Ret;
    }

    /**
     * Sends only the path and returns the boolean reply.
     */
    public static boolean updateMp3FileProcess(String strPath) {
        PackHelper In = new PackHelper();
        In.push(strPath);
        byte[] Rt = Core.callNative(30115, In.array());
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * Has no arguments and no result.
     */
    public static void destroyMp3FileToPcm() {
        Core.callNative(30116, null);
    }

    /**
     * sid is narrowed while brate is already an int, so both travel as ints.
     */
    public static void startEncodedAudioLive(long sid, int brate) {
        PackHelper In = new PackHelper();
        In.push((int)sid);
        In.push(brate);
        Core.callNative(30117, In.array());
    }

    public static void stopEncodedAudioLive() {
        Core.callNative(30118, null);
    }

    /**
     * The byte array is pushed ahead of the sample rate and channel values, which are narrowed to
     * int.
     */
    public static void pushPcmAudioData(byte[] pData, long srate, long channel) {
        PackHelper In = new PackHelper();
        In.push(pData);
        In.push((int)srate);
        In.push((int)channel);
        Core.callNative(30119, In.array());
    }

    /**
     * Same layout as pushPcmAudioData, plus bits as a fourth int.
     */
    public static void pushOuterAudioData(byte[] pData, long srate, long channel, long bits) {
        PackHelper In = new PackHelper();
        In.push(pData);
        In.push((int)srate);
        In.push((int)channel);
        In.push((int)bits);
        Core.callNative(30120, In.array());
    }

    /**
     * Returns the popUint value, or 0 when there is no reply.
     */
    public static long getTickCount() {
        byte[] Rt = Core.callNative(30121, null);
        long Ret = 0;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popUint();
        }
        return Ret;
    }

    /**
     * Reads the reply with popLong rather than popUint, so the full long from the native side is
     * returned.
     */
    public static long userGroupId(int gIndex) {
        PackHelper In = new PackHelper();
        In.push(gIndex);
        byte[] Rt = Core.callNative(30122, In.array());
        long Ret = 0;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popLong();
        }
        return Ret;
    }

    /**
     * Like userGroupId, takes an int index and reads the reply with popLong.
     */
    public static long streamId(int sIndex) {
        PackHelper In = new PackHelper();
        In.push(sIndex);
        byte[] Rt = Core.callNative(30123, In.array());
        long Ret = 0;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popLong();
        }
        return Ret;
    }

    /**
     * Sends an int index and returns the boolean reply.
     */
    public static boolean openVideoForTest(int index) {
        PackHelper In = new PackHelper();
        In.push(index);
        byte[] Rt = Core.callNative(30124, In.array());
        boolean Ret = false;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popBool();
        }
        return Ret;
    }

    /**
     * channelSwitchNotifyPictureData also takes a boolean, but uses a different id.
     */
    public static void switchNotifyPictureData(boolean open) {
        PackHelper In = new PackHelper();
        In.push(open);
        Core.callNative(30125, In.array());
    }

    /**
     * Sends only the path string; any reply is discarded.
     */
    public static void setAVRecorderAccompaniment(String path) {
        PackHelper In = new PackHelper();
        In.push(path);
        Core.callNative(30126, In.array());
    }

    /**
     * One boolean argument.
     */
    public static void setPureAccompaniment(boolean enabled) {
        PackHelper In = new PackHelper();
        In.push(enabled);
        Core.callNative(30127, In.array());
    }

    /**
     * The factor is narrowed to an int. The name is used as spelled.
     */
    public static void setAccompanimentFacor(long f) {
        PackHelper In = new PackHelper();
        In.push((int)f);
        Core.callNative(30128, In.array());
    }

    /**
     * Has no arguments and no result.
     */
    public static void stopAVRecorderAccompaniment() {
        Core.callNative(30129, null);
    }

    /**
     * One boolean selects the action; any reply is dropped.
     */
    public static void startOrPauseAVRecorderAccompaniment(boolean start) {
        PackHelper In = new PackHelper();
        In.push(start);
        Core.callNative(30130, In.array());
    }

    /**
     * Maps the first reply int to a SubChannelPermission, or returns null when there is no reply.
     */
    public static TypeInfo.SubChannelPermission subChannelPermission(long sid) {
        PackHelper In = new PackHelper();
        In.push((int)sid);
        byte[] Rt = Core.callNative(30131, In.array());
        TypeInfo.SubChannelPermission Ret = null;
        if(Rt != null) {
            Ret = TypeInfo.SubChannelPermission.valueOf(new UnPackHelper(ByteBuffer.wrap(Rt)).popInt());
        }
        return Ret;
    }

    /**
     * Decodes a list of HistoryChannelInfo objects.
     */
    public static List historyChannels() {
        byte[] Rt = Core.callNative(30132, null);
        List Ret = null;
        if(Rt != null) {
            Ret = new UnPackHelper(ByteBuffer.wrap(Rt)).popList(TypeInfo.HistoryChannelInfo.class);
        }
        return Ret;
    }

    /**
     * Sends the narrowed sid; no result is returned.
     */
    public static void delHistoryChannel(long sid) {
        PackHelper In = new PackHelper();
        In.push((int)sid);
        Core.callNative(30133, In.array());
    }

    /**
     * Carries no data. The command id alone tells the native side what happened.
     */
    public static void channelAudioLinkConnected() {
        Core.callNative(30134, null);
    }

    /**
     * Carries no data beyond its id.
     */
    public static void channelAudioLinkDisConnected() {
        Core.callNative(30135, null);
    }

    /**
     * Narrows ssrc to an int before sending.
     */
    public static void channelAudioStreamStarted(long ssrc) {
        PackHelper In = new PackHelper();
        In.push((int)ssrc);
        Core.callNative(30136, In.array());
    }

    /**
     * Same packing as channelAudioStreamStarted. The name is used as spelled.
     */
    public static void channelAudioStreamStoped(long ssrc) {
        PackHelper In = new PackHelper();
        In.push((int)ssrc);
        Core.callNative(30137, In.array());
    }

    /**
     * Packs volume, then userId, both narrowed.
     */
    public static void channelAudioVolume(long volume, long userId) {
        PackHelper In = new PackHelper();
        In.push((int)volume);
        In.push((int)userId);
        Core.callNative(30138, In.array());
    }

    /**
     * Carries no data beyond its id.
     */
    public static void channelVideoLinkConnected() {
        Core.callNative(30139, null);
    }

    /**
     * Carries no data beyond its id.
     */
    public static void channelVideoLinkDisConnected() {
        Core.callNative(30140, null);
    }

    /**
     * videoSrcSid and userId are pushed as full longs, while width and height are narrowed to int.
     */
    public static void channelVideoStreamArrived(long videoSrcSid, long userId, long width, long height) {
        PackHelper In = new PackHelper();
        In.push(videoSrcSid);
        In.push(userId);
        In.push((int)width);
        In.push((int)height);
        Core.callNative(30141, In.array());
    }

    /**
     * Pushes both ids as full longs, matching channelVideoStreamArrived.
     */
    public static void channelVideoStreamClosed(long videoSrcSid, long userId) {
        PackHelper In = new PackHelper();
        In.push(videoSrcSid);
        In.push(userId);
        Core.callNative(30142, In.array());
    }

    /**
     * Uses the same two-long layout as channelVideoStreamClosed.
     */
    public static void channelVideoStreamStarted(long videoSrcSid, long userId) {
        PackHelper In = new PackHelper();
        In.push(videoSrcSid);
        In.push(userId);
        Core.callNative(30143, In.array());
    }

    /**
     * metadata is pushed as a long, while videoSrcSid and userId are narrowed here, unlike in the
     * methods above.
     */
    public static void channelVideoMetaData(long metadata, long videoSrcSid, long userId) {
        PackHelper In = new PackHelper();
        In.push(metadata);
        In.push((int)videoSrcSid);
        In.push((int)userId);
        Core.callNative(30144, In.array());
    }

    /**
     * Packs two narrowed ints ahead of the raw bytes.
     */
    public static void channelMediaToSignal(long currentTick, long m2s, byte[] pData) {
        PackHelper In = new PackHelper();
        In.push((int)currentTick);
        In.push((int)m2s);
        In.push(pData);
        Core.callNative(30145, In.array());
    }

    /**
     * Sends the whole VideoFrameDataInfo object through push.
     */
    public static void channelMediaFrameDataInfo(TypeInfo.VideoFrameDataInfo frametype) {
        PackHelper In = new PackHelper();
        In.push(frametype);
        Core.callNative(30146, In.array());
    }

    /**
     * Same argument as switchNotifyPictureData, sent under its own id.
     */
    public static void channelSwitchNotifyPictureData(boolean enable) {
        PackHelper In = new PackHelper();
        In.push(enable);
        Core.callNative(30147, In.array());
    }

    /**
     * Carries no data beyond its id.
     */
    public static void channelMicStateInfoEvent() {
        Core.callNative(30148, null);
    }

    /**
     * Carries no data beyond its id.
     */
    public static void channelHandsfreeStateEvent() {
        Core.callNative(30149, null);
    }

    /**
     * Carries no data beyond its id.
     */
    public static void channelAudioCaptureErrorEvent() {
        Core.callNative(30150, null);
    }

    /**
     * Carries no data beyond its id.
     */
    public static void channelAudioRenderErrorEvent() {
        Core.callNative(30151, null);
    }

    /**
     * Calls getInstance and discards the result before the static render call, so any setup
     * getInstance performs runs first.
     */
    protected static void onVideoRender(final long videoSrcSid) {
        YYMediaOutput.getInstance();
        YYMediaOutput.render(videoSrcSid);
    }

    /**
     * Declared native, so its body lives in the loaded native library and not in Core.callNative.
     */
    public static native void init();

    /**
     * Unlike the wrappers above, this native method returns a SendTextResultInfo object directly,
     * with no packing step.
     */
    public static native TypeInfo.SendTextResultInfo sendText(long target, String text, int flags);

    /**
     * Declared native, with no Java body.
     */
    public static native void uninit();
}
