/*
 * Exposes instant-messaging operations as static methods that hand their work to a native layer.
 * Each method packs its arguments into a byte payload with PackHelper, calls Core.callNative with
 * a fixed numeric command id, and, where it returns something, wraps the reply in a ByteBuffer for
 * UnPackHelper to decode. The decoded value can be a boolean, an enum, a string, a list, a map, a
 * set or a packable object. The class keeps no state of its own between calls, so all state lives
 * behind the native boundary. Every method that decodes a reply returns null, or false for
 * booleans, when callNative returns null.
 */
package com.yy.sdk;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each method follows one pattern: build a payload, call the native command, then optionally
 * decode the reply. When adding a method, both the command id and the push order must agree with
 * what the native side expects for that id.
 */
public class ImModel {
    private static String TAG = "astroboy_IMMODEL";

    //imlogin
    public static void login() {
        // No payload is sent and the returned bytes are ignored, so nothing here shows whether
        // login succeeded; the login state is read separately through isImLogined or imLoginState.
        Core.callNative(20001, null);
    }

    /**
     * Like login, this fires the command with no payload and ignores any reply.
     */
    public static void logout() {
        Core.callNative(20002, null);
    }

    /**
     * Returns false both when the native side answers false and when it returns no bytes at all,
     * so a missing reply cannot be told apart from a negative answer.
     */
    public static boolean isImLogined() {
        boolean ret = false;
        byte[] result = Core.callNative(20003, null);
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            // Only the first value of the reply is read; any bytes after the boolean are left
            // unread.
            ret = upHelper.popBool();
        }
        return ret;
    }

    /**
     * The status is sent as the integer from getValue. A null status throws NullPointerException
     * on that call, before any native command is issued.
     */
    public static void setOnlineStatus(TypeInfo.OnLineStatus status) {
        PackHelper param = new PackHelper();
        param.push(status.getValue());
        Core.callNative(20004, param.array());
    }

    /**
     * Starts as null, so a missing reply yields null rather than a default login state; callers
     * must handle null before switching on the result.
     */
    public static TypeInfo.ImLoginState imLoginState() {
        TypeInfo.ImLoginState ret = null;
        byte[] result = Core.callNative(20005, null);
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            // The first int of the reply is turned into an enum constant by ImLoginState.valueOf;
            // what happens for an int with no matching constant is decided inside TypeInfo.
            ret = TypeInfo.ImLoginState.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Returns a raw List; each element is decoded by UnPackHelper as a RecentContactItem, so
     * callers must cast elements to that type.
     */
    public static List getRecentList() {
        List ret = null;
        byte[] result = Core.callNative(20006, null);
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = upHelper.popList(TypeInfo.RecentContactItem.class);
        }
        return ret;
    }

    public static void addUser2RecentList(long uid) {
        PackHelper param = new PackHelper();
        // The long id is narrowed to int, which keeps only its low 32 bits: 5000000000L becomes
        // 705032704 and 3000000000L becomes -1294967296. Ids up to Integer.MAX_VALUE pass through
        // unchanged.
        param.push((int) uid);
        Core.callNative(20007, param.array());
    }

    /**
     * Folder id is pushed before group id; because both are ints on the wire, swapping the
     * arguments still compiles but sends the ids in the other slots.
     */
    public static void addGFolder2RecentList(long gFolderId, long groupId) {
        PackHelper param = new PackHelper();
        param.push((int) gFolderId);
        param.push((int) groupId);
        Core.callNative(20008, param.array());
    }

    public static void removeUserFromRecentList(TypeInfo.RecentContactItem userId) {
        PackHelper param = new PackHelper();
        // The whole RecentContactItem is handed to PackHelper, which serializes it by its own
        // rules; the parameter name notwithstanding, no separate id is extracted here.
        param.push(userId);
        Core.callNative(20009, param.array());
    }

    /**
     * Sends five fields in a fixed order, two narrowed ids and then three strings, and gets back a
     * ModelCallResult decoded from the reply.
     */
    public static TypeInfo.ModelCallResult addBuddyByQuestion(long gFolderId, long groupId, String question,
                                                              String answer, String remark) {
        PackHelper param = new PackHelper();
        param.push((int) gFolderId);
        param.push((int) groupId);
        param.push(question);
        param.push(answer);
        param.push(remark);
        TypeInfo.ModelCallResult ret = null;
        // The push order above defines the payload layout for this command, so question, answer
        // and remark must stay in this sequence.
        byte[] result = Core.callNative(20010, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            // Most methods below end with this same tail. A null reply leaves the result null;
            // otherwise only the first int is read and mapped through ModelCallResult.valueOf, and
            // the rest of the reply is ignored.
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * The id goes first, then remark and reason; both are strings, so exchanging them compiles but
     * sends each text in the other field.
     */
    public static TypeInfo.ModelCallResult addBuddyByScore(long Uid, String remark, String reason) {
        PackHelper param = new PackHelper();
        param.push((int) Uid);
        param.push(remark);
        param.push(reason);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20011, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Same layout as addBuddyByQuestion except that the first two ints are the user id and
     * SysGroup, and the command id differs.
     */
    public static TypeInfo.ModelCallResult addBuddyByVerify(long Uid, long SysGroup, String question,
                                                            String answer, String remark) {
        PackHelper param = new PackHelper();
        param.push((int) Uid);
        param.push((int) SysGroup);
        param.push(question);
        param.push(answer);
        param.push(remark);

        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20012, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * The payload mixes types: narrowed id, boolean agree, two strings, the group id already an
     * int and so pushed without a cast, then alias last.
     */
    public static TypeInfo.ModelCallResult addBuddyResponse(long Uid, boolean agree, String memo, String remark, int sysGroupid, String alias) {
        PackHelper param = new PackHelper();
        param.push((int) Uid);
        param.push(agree);
        param.push(memo);
        param.push(remark);
        param.push(sysGroupid);
        param.push(alias);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20013, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Here the group id comes before the user id, which is the reverse of addBuddyByVerify, so the
     * two layouts must not be copied into each other.
     */
    public static TypeInfo.ModelCallResult removeBuddy(int sysGroupId, long Uid, boolean violated) {
        PackHelper param = new PackHelper();
        param.push(sysGroupId);
        param.push((int) Uid);
        param.push(violated);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20014, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Three ints in the order old group, user, new group. Passing old and new the other way round
     * still compiles but reverses the move.
     */
    public static TypeInfo.ModelCallResult moveBuddy(int oldSysGroupId, long Uid, int newSysGroupId) {
        PackHelper param = new PackHelper();
        param.push(oldSysGroupId);
        param.push((int) Uid);
        param.push(newSysGroupId);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20015, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * A single narrowed id is the whole payload; the returned ModelCallResult only reports the
     * first int of the reply.
     */
    public static TypeInfo.ModelCallResult queryUserVerify(long Uid) {
        PackHelper param = new PackHelper();
        param.push((int) Uid);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20016, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Sends no payload, as login does, yet still decodes a ModelCallResult from the reply.
     */
    public static TypeInfo.ModelCallResult queryMyVerify() {
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20017, null);
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    public static TypeInfo.ModelCallResult updateMyVerify(TypeInfo.MyBuddyVerify verify) {
        PackHelper param = new PackHelper();
        // The verify settings object is serialized as a whole by PackHelper rather than field by
        // field in this method.
        param.push(verify);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20018, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Pushes the narrowed user id followed by the new remark text.
     */
    public static TypeInfo.ModelCallResult changeRemark(long Uid, String remark) {
        PackHelper param = new PackHelper();
        param.push((int) Uid);
        param.push(remark);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20019, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Only the picture path string is sent; the file it names is not opened or checked on the Java
     * side.
     */
    public static TypeInfo.ModelCallResult changeMyProtrait1x1(String picPath) {
        PackHelper param = new PackHelper();
        param.push(picPath);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20020, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * One narrowed id; the reply is decoded with the shared ModelCallResult tail.
     */
    public static TypeInfo.ModelCallResult queryUserOnLine(long Uid) {
        PackHelper param = new PackHelper();
        param.push((int) Uid);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20021, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * pushUintCollection is used instead of push, so the list is packed as a collection of
     * unsigned ints. The List is raw, so the compiler does not check what its elements are.
     */
    public static TypeInfo.ModelCallResult queryUserVipInfo(List uids) {
        PackHelper param = new PackHelper();
        param.pushUintCollection(uids);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20022, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    public static TypeInfo.ModelCallResult queryUserFullInfo(long uid) {
        PackHelper param = new PackHelper();
        // Long uid narrowed to int just as in the single-id queries above.
        param.push((int) uid);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20023, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Takes the id as an int already, so no narrowing happens, unlike the long-taking queries.
     */
    public static TypeInfo.ModelCallResult queryUserInfoFromImId(int imid) {
        PackHelper param = new PackHelper();
        param.push(imid);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20024, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Same kind of id as queryUserInfoFromImId but taken as a long and narrowed, then followed by
     * two strings.
     */
    public static TypeInfo.ModelCallResult queryUidFromImid(long imid, String video_id, String name) {
        PackHelper param = new PackHelper();
        param.push((int) imid);
        param.push(video_id);
        param.push(name);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20025, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * This and the next three methods share one payload shape, a single uint collection, and
     * differ only in the command id they send.
     */
    public static TypeInfo.ModelCallResult queryUserInfo(List mphoto_ids) {
        PackHelper param = new PackHelper();
        param.pushUintCollection(mphoto_ids);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20026, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Same uint-collection payload; only the command id separates it from its neighbours.
     */
    public static TypeInfo.ModelCallResult queryUserStatus(List Uids) {
        PackHelper param = new PackHelper();
        param.pushUintCollection(Uids);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20027, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Same shape again, with its own command id.
     */
    public static TypeInfo.ModelCallResult queryUserRemark(List Uids) {
        PackHelper param = new PackHelper();
        param.pushUintCollection(Uids);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20028, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Same single uint-collection payload, sent under a different command id.
     */
    public static TypeInfo.ModelCallResult queryUserProtrait1x1(List Uids) {
        PackHelper param = new PackHelper();
        param.pushUintCollection(Uids);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20029, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * The collection is pushed first and the path string after it, so the native side reads the
     * ids before the path.
     */
    public static TypeInfo.ModelCallResult queryUserPicture(List Uids, String picPath) {
        PackHelper param = new PackHelper();
        param.pushUintCollection(Uids);
        param.push(picPath);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20030, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * The needForce boolean trails the id collection in the payload.
     */
    public static TypeInfo.ModelCallResult queryUserChannel(List Uids, boolean needForce) {
        PackHelper param = new PackHelper();
        param.pushUintCollection(Uids);
        param.push(needForce);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20031, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * The channel id travels as a string, while the first id is narrowed to int, and the
     * fire_event flag comes last.
     */
    public static TypeInfo.ModelCallResult updateMyCurrentChannel(long mphoto_id, String channel_idStr, boolean fire_event) {
        PackHelper param = new PackHelper();
        param.push((int) mphoto_id);
        param.push(channel_idStr);
        param.push(fire_event);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20032, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Another uint-collection query, differing from the others only in its command id.
     */
    public static TypeInfo.ModelCallResult queryUserImId(List mphotoIdList) {
        PackHelper param = new PackHelper();
        param.pushUintCollection(mphotoIdList);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20033, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    public static TypeInfo.ModelCallResult queryGuild(long call_id) {
        PackHelper param = new PackHelper();
        // One narrowed id is the entire payload.
        param.push((int) call_id);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20034, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Same single-id shape as queryUserVerify, with a different command.
     */
    public static TypeInfo.ModelCallResult queryAddBuddyScore(long uid) {
        PackHelper param = new PackHelper();
        param.push((int) uid);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20035, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * The reply is decoded as a map with Integer keys and BuddyGroup values; it is returned raw,
     * so callers cast on lookup, and the result is null when there is no reply.
     */
    public static Map getFolderMap() {
        Map ret = null;
        byte[] result = Core.callNative(20036, null);
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = upHelper.popMap(Integer.class, TypeInfo.BuddyGroup.class);
        }
        return ret;
    }

    /**
     * popPackable builds a UserInfo from the reply bytes; the id is narrowed first like the other
     * single-id lookups.
     */
    public static TypeInfo.UserInfo getUserInfo(long flwid) {
        PackHelper param = new PackHelper();
        param.push((int) flwid);

        TypeInfo.UserInfo ret = null;
        byte[] result = Core.callNative(20037, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = upHelper.popPackable(TypeInfo.UserInfo.class);
        }
        return ret;
    }

    /**
     * Same lookup shape as getUserInfo but decoded as BuddyInfo under its own command.
     */
    public static TypeInfo.BuddyInfo getBuddyInfo(long fuid) {
        PackHelper param = new PackHelper();
        param.push((int) fuid);
        TypeInfo.BuddyInfo ret = null;
        byte[] result = Core.callNative(20038, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = upHelper.popPackable(TypeInfo.BuddyInfo.class);
        }
        return ret;
    }

    /**
     * A missing reply yields false, the same answer as "not listed", so false does not prove that
     * the native side answered.
     */
    public static boolean isInBlack(long uid) {
        PackHelper param = new PackHelper();
        param.push((int) uid);
        boolean ret = false;
        byte[] result = Core.callNative(20039, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = upHelper.popBool();
        }
        return ret;
    }

    /**
     * Same null-to-false behaviour as isInBlack.
     */
    public static boolean isBuddy(long uid) {
        PackHelper param = new PackHelper();
        param.push((int) uid);
        boolean ret = false;
        byte[] result = Core.callNative(20040, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = upHelper.popBool();
        }
        return ret;
    }

    /**
     * Only the tail string is sent, and the ModelCallResult is decoded as usual.
     */
    public static TypeInfo.ModelCallResult setMsgTail(String tail) {
        PackHelper param = new PackHelper();
        param.push(tail);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20041, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;

    }

    /**
     * Five fields: sender, receiver, text, save flag, save uid. save_uid is pushed even when
     * need_save2_db is false, which keeps the payload length and layout the same either way.
     */
    public static TypeInfo.ModelCallResult sendTextMsg(
            long from_id, long to_id, String text, boolean need_save2_db, long save_uid) {
        PackHelper param = new PackHelper();
        param.push((int) from_id);
        param.push((int) to_id);
        param.push(text);
        param.push(need_save2_db);
        param.push((int) save_uid);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20042, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Same five-slot layout as sendTextMsg, with the image path in the text slot, under a
     * different command.
     */
    public static TypeInfo.ModelCallResult sendImageMsg(long from_id, long to_id,
                                                        String path, boolean need_save2_db, long save_uid) {
        PackHelper param = new PackHelper();
        param.push((int) from_id);
        param.push((int) to_id);
        param.push(path);
        param.push(need_save2_db);
        param.push((int) save_uid);

        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20043, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Adds a text field after the local path, so this layout is six fields and is not
     * interchangeable with the text or image senders.
     */
    public static TypeInfo.ModelCallResult sendVoiceMsg(long from_id, long to_id, String localpath,
                                                        String text, boolean need_save2_db, long save_uid) {
        PackHelper param = new PackHelper();
        param.push((int) from_id);
        param.push((int) to_id);
        param.push(localpath);
        param.push(text);
        param.push(need_save2_db);
        param.push((int) save_uid);

        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20044, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    public static TypeInfo.ModelCallResult sendMsg(
            long from_id, long to_id, List elements, boolean need_save2_db, long save_uid) {
        PackHelper param = new PackHelper();
        param.push((int) from_id);
        param.push((int) to_id);
        // The element list goes through push, not pushUintCollection, so PackHelper serializes the
        // elements as objects rather than as unsigned ints.
        param.push(elements);
        param.push(need_save2_db);
        param.push((int) save_uid);
        
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20045, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Two narrowed ids, sender first, then the message id.
     */
    public static TypeInfo.ModelCallResult removeMsg(long from_id, long msg_id) {
        PackHelper param = new PackHelper();
        param.push((int) from_id);
        param.push((int) msg_id);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20046, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Only the path is sent; the upload outcome is reported as the first int of the reply.
     */
    public static TypeInfo.ModelCallResult uploadHdMicLogo(String path) {
        PackHelper param = new PackHelper();
        param.push(path);

        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20047, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Four long parameters are narrowed to int after the style string. Narrowing keeps the low 32
     * bits, so a colour of 0xFFFFFFFFL (4294967295) becomes -1 as an int with the same bit
     * pattern.
     */
    public static TypeInfo.ModelCallResult setGFolderTextFont(String font_style,
                                        long font_size, long font_color, long font_type, long formTextStyle) {
        PackHelper param = new PackHelper();
        param.push(font_style);
        param.push((int) font_size);
        param.push((int) font_color);
        param.push((int) font_type);
        param.push((int) formTextStyle);

        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20048, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Three narrowed ids, then text, extra, and the not_offline flag last; the group senders below
     * keep this ids-first, flag-last frame.
     */
    public static TypeInfo.ModelCallResult sendGroupTextMsg(long send_fuid, long gFolderId,
                                                            long group_id, String text, String extra, boolean not_offline) {
        PackHelper param = new PackHelper();
        param.push((int) send_fuid);
        param.push((int) gFolderId);
        param.push((int) group_id);
        param.push(text);
        param.push(extra);
        param.push(not_offline);

        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20049, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Same frame as sendGroupTextMsg with the image path in place of text.
     */
    public static TypeInfo.ModelCallResult sendGroupImageMsg(long send_fuid, long gFolderId,
                                                             long group_id, String path, String extra, boolean not_offline) {
        PackHelper param = new PackHelper();
        param.push((int) send_fuid);
        param.push((int) gFolderId);
        param.push((int) group_id);
        param.push(path);
        param.push(extra);
        param.push(not_offline);

        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20050, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Seven fields: three ids, then localpath, text and extra strings, then the flag. That is one
     * string more than the text and image group senders.
     */
    public static TypeInfo.ModelCallResult sendGroupVoiceMsg(long send_fuid, long gFolderId,
                                                             long group_id, String localpath, String text, String extra, boolean not_offline) {
        PackHelper param = new PackHelper();
        param.push((int) send_fuid);
        param.push((int) gFolderId);
        param.push((int) group_id);
        param.push(localpath);
        param.push(text);
        param.push(extra);
        param.push(not_offline);

        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20051, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * The parameter is named List, the same as the type; Java keeps variable and type names apart,
     * so inside this method List as a value means the argument.
     */
    public static TypeInfo.ModelCallResult sendGroupMsg(long send_fuid, long gFolderId, long group_id, List List, String extra, boolean not_offline) {
        PackHelper param = new PackHelper();
        param.push((int) send_fuid);
        param.push((int) gFolderId);
        param.push((int) group_id);
        param.push(List);
        param.push(extra);
        param.push(not_offline);

        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20052, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * No reply is read, so any native result for the state update is ignored. gp_state is already
     * an int and is pushed without a cast.
     */
    public static void updateGroupMsgState(long img_id, long sys_group_id, long group_id, int gp_state) {
        PackHelper param = new PackHelper();
        param.push((int) img_id);
        param.push((int) sys_group_id);
        param.push((int) group_id);
        param.push(gp_state);

        Core.callNative(20053, param.array());
    }

    /**
     * Four narrowed ids, the removed message id last.
     */
    public static TypeInfo.ModelCallResult removeGroupMsg(long img_id, long sys_group_id, long group_id, long removed_id) {
        PackHelper param = new PackHelper();
        param.push((int) img_id);
        param.push((int) sys_group_id);
        param.push((int) group_id);
        param.push((int) removed_id);

        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20054, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * recordCount is narrowed along with the ids; the reply is decoded into a raw List of ImMsg,
     * or null when nothing comes back.
     */
    public static List getUserMsg(long smallId, long recordCount, long fromId) {
        PackHelper param = new PackHelper();
        param.push((int) smallId);
        param.push((int) recordCount);
        param.push((int) fromId);

        List ret = null;
        byte[] result = Core.callNative(20055, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = upHelper.popList(TypeInfo.ImMsg.class);
        }
        return ret;
    }

    /**
     * Same idea as getUserMsg for groups: three ids and a count, decoded as a list of GroupMsg.
     */
    public static List getGroupMsg(long img_id, long sys_group_id, long group_id, long recordCount) {
        PackHelper param = new PackHelper();
        param.push((int) img_id);
        param.push((int) sys_group_id);
        param.push((int) group_id);
        param.push((int) recordCount);

        List ret = null;
        byte[] result = Core.callNative(20056, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = upHelper.popList(TypeInfo.GroupMsg.class);
        }
        return ret;
    }

    /**
     * Two ids only, with no count, decoded as a GroupMsg list.
     */
    public static List getGroupUnreadMsg(long sys_group_id, long group_id) {
        PackHelper param = new PackHelper();
        param.push((int) sys_group_id);
        param.push((int) group_id);

        List ret = null;
        byte[] result = Core.callNative(20057, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = upHelper.popList(TypeInfo.GroupMsg.class);
        }
        return ret;
    }

    /**
     * A single narrowed id, decoded as a list of ImMsg; null when the native side returns no
     * bytes.
     */
    public static List getUserUnReadMsg(long smallId) {
        PackHelper param = new PackHelper();
        param.push((int) smallId);
        List ret = null;
        byte[] result = Core.callNative(20058, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = upHelper.popList(TypeInfo.ImMsg.class);
        }
        return ret;
    }

    public static void updateImMsgState(List ImMsg, long readype) {
        PackHelper param = new PackHelper();
        // The message list is serialized as objects by push, followed by the narrowed read-type
        // value.
        param.push(ImMsg);
        param.push((int) readype);
        Core.callNative(20059, param.array());
    }
    /**
     * Same payload shape as the uint-collection queries, but no reply is read.
     */
    public static void queryMphotoListEx(List uids) {
        PackHelper param = new PackHelper();
        param.pushUintCollection(uids);
        Core.callNative(20060, param.array());
    }
    /**
     * The reply's first value is read as a string. A null reply gives null, so callers must check
     * before using the URL.
     */
    public static String getSendFileUrl(String path, boolean silk2Amr) {
        PackHelper param = new PackHelper();
        param.push(path);
        param.push(silk2Amr);
        String ret = null;
        byte[] result = Core.callNative(20061, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = upHelper.popString();
        }
        return ret;
    }
    /**
     * Overloaded with the GroupMsg version below; Java picks between them by the argument's static
     * type at compile time, and each sends its own command id.
     */
    public static void downloadAttachments(TypeInfo.ImMsg ImMsg) {
        PackHelper param = new PackHelper();
        param.push(ImMsg);
        Core.callNative(20062, param.array());
    }

    /**
     * Group counterpart of the ImMsg overload; a GroupMsg argument always lands here, never on the
     * ImMsg command.
     */
    public static void downloadAttachments(TypeInfo.GroupMsg groupMsg) {
        PackHelper param = new PackHelper();
        param.push(groupMsg);
        Core.callNative(20063, param.array());
    }

    /**
     * Two narrowed ids followed by the verification string.
     */
    public static TypeInfo.ModelCallResult joinGroup(long img_id, long group_id, String verify) {
        PackHelper param = new PackHelper();
        param.push((int) img_id);
        param.push((int) group_id);
        param.push(verify);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20064, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Six fields alternating ints and strings: ids, verification text, choice, optional group id,
     * optional text. The int slots are all narrowed from long.
     */
    public static TypeInfo.ModelCallResult joinGroupWithVerify(long img_id, long group_id, String veri_info, long choice, long opt_group_id, String opt_text) {
        PackHelper param = new PackHelper();
        param.push((int) img_id);
        param.push((int) group_id);
        param.push(veri_info);
        param.push((int) choice);
        param.push((int) opt_group_id);
        param.push(opt_text);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20065, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * The agree flag sits between the narrowed ids and the refusal text, and that text is sent
     * whether agree is true or false.
     */
    public static TypeInfo.ModelCallResult addGroupAck(long gFolderId, long toId, long ack_id, boolean agree, String refuse_reason) {
        PackHelper param = new PackHelper();
        param.push((int) gFolderId);
        param.push((int) toId);
        param.push((int) ack_id);
        param.push(agree);
        param.push(refuse_reason);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20066, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * The mode is sent as its getValue integer after two narrowed ids; a null mode throws
     * NullPointerException before the native call.
     */
    public static TypeInfo.ModelCallResult setGFolderMsgNotifyMode(long img_id, long sys_group_id, TypeInfo.MsgNotifyMode mode) {
        PackHelper param = new PackHelper();
        param.push((int) img_id);
        param.push((int) sys_group_id);
        param.push(mode.getValue());
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20067, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Four narrowed ints; the inviter id is last.
     */
    public static TypeInfo.ModelCallResult acceptInvitation2GFolder(long group_id, long group_id_part, long verify_id, long fromuid) {
        PackHelper param = new PackHelper();
        param.push((int) group_id);
        param.push((int) group_id_part);
        param.push((int) verify_id);
        param.push((int) fromuid);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20068, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }


    /**
     * Shares the first three ids with acceptInvitation2GFolder but ends with a reason string
     * instead of an inviter id.
     */
    public static TypeInfo.ModelCallResult rejectInvitation2GFolder(long group_id, long group_id_part, long verify_id, String reason) {
        PackHelper param = new PackHelper();
        param.push((int) group_id);
        param.push((int) group_id_part);
        param.push((int) verify_id);
        param.push(reason);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20069, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * A single narrowed id is the whole search payload.
     */
    public static TypeInfo.ModelCallResult searchGroup(long id) {
        PackHelper param = new PackHelper();
        param.push((int) id);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20070, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }
    public static TypeInfo.ModelCallResult queryGroupFullProps(List gFolderIds) {
        PackHelper param = new PackHelper();
        // Group ids are packed as a uint collection, as in the user-list queries.
        param.pushUintCollection(gFolderIds);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20071, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * One narrowed id precedes the collection, so the native side sees the scalar before the list.
     */
    public static TypeInfo.ModelCallResult queryGFolderFullProps(long sysGroupId, List gid_set) {
        PackHelper param = new PackHelper();
        param.push((int) sysGroupId);
        param.pushUintCollection(gid_set);
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20072, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Parent group id first, then the folder id.
     */
    public static TypeInfo.ModelCallResult quitGFolder(long sysGrpId, long gFolderId) {
        PackHelper param = new PackHelper();
        param.push((int) sysGrpId);
        param.push((int) gFolderId);

        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20073, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Narrowed group id, then the remark text.
     */
    public static TypeInfo.ModelCallResult setGroupRemark(long groupId, String remark) {
        PackHelper param = new PackHelper();
        param.push((int) groupId);
        param.push(remark);

        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20074, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Narrowed folder id, then the nickname.
     */
    public static TypeInfo.ModelCallResult setGroupNickName(long gFolderId, String nickName) {
        PackHelper param = new PackHelper();
        param.push((int) gFolderId);
        param.push(nickName);

        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20075, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Sends no payload; the reply is decoded like the other ModelCallResult methods.
     */
    public static TypeInfo.ModelCallResult queryOfflineAction() {
        TypeInfo.ModelCallResult ret = null;
        byte[] result = Core.callNative(20076, null);
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.ModelCallResult.valueOf(upHelper.popInt());
        }
        return ret;
    }

    public static List getGroupList() {
        // The native call happens before ret is declared, which makes no difference; the reply is
        // decoded as a list of unsigned ints, or null if there is none.
        byte[] result = Core.callNative(20077, null);
        List ret = null;
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = upHelper.popUintList();
        }
        return ret;
    }

    /**
     * Decodes a GroupFullProps object from the reply; null when the native side returns no bytes.
     */
    public static TypeInfo.GroupFullProps getGroupInfo(long groupId) {
        PackHelper param = new PackHelper();
        param.push((int) groupId);

        TypeInfo.GroupFullProps ret = null;

        byte[] result = Core.callNative(20078, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = upHelper.popPackable(TypeInfo.GroupFullProps.class);
        }
        return ret;
    }

    /**
     * Returns the uint list for the given group; null when there is no reply.
     */
    public static List getGFolderList(long sysGrpId) {
        PackHelper param = new PackHelper();
        param.push((int) sysGrpId);

        List ret = null;
        byte[] result = Core.callNative(20079, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);

            ret = upHelper.popUintList();
        }
        return ret;
    }

    /**
     * Two narrowed ids, decoded as a GFolderFullProps object.
     */
    public static TypeInfo.GFolderFullProps getGFolderInfo(long sysGroupId, long gFolderId) {
        PackHelper param = new PackHelper();
        param.push((int) sysGroupId);
        param.push((int) gFolderId);
        TypeInfo.GFolderFullProps ret = null;
        byte[] result = Core.callNative(20080, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = upHelper.popPackable(TypeInfo.GFolderFullProps.class);
        }
        return ret;
    }

    /**
     * Null reply yields false, as in the other boolean lookups.
     */
    public static boolean isMyGroup(long sysGroupId, long gFolderId) {
        PackHelper param = new PackHelper();
        param.push((int) sysGroupId);
        param.push((int) gFolderId);

        boolean ret = false;
        byte[] result = Core.callNative(20081, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = upHelper.popBool();
        }
        return ret;
    }

    /**
     * A single narrowed id; false is returned both for a negative answer and for a missing reply.
     */
    public static boolean isMyGroupAliasid(long groupId) {
        PackHelper param = new PackHelper();
        param.push((int) groupId);

        boolean ret = false;
        byte[] result = Core.callNative(20082, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = upHelper.popBool();
        }
        return ret;
    }

    /**
     * Member ids come back as a uint list, returned raw.
     */
    public static List getGFolderMemberList(long sysGroupId, long gFolderId) {
        PackHelper param = new PackHelper();
        param.push((int) sysGroupId);
        param.push((int) gFolderId);

        List ret = null;
        byte[] result = Core.callNative(20083, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);

            ret = upHelper.popUintList();
        }
        return ret;
    }
    /**
     * popUintKeyMap decodes a map keyed by unsigned ints with GroupUserRole values.
     */
    public static Map getGFolderRoleList(long sysGroupId, long gFolderId) {
        PackHelper param = new PackHelper();
        param.push((int) sysGroupId);
        param.push((int) gFolderId);

        Map ret = null;
        byte[] result = Core.callNative(20084, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = upHelper.popUintKeyMap(TypeInfo.GroupUserRole.class);
        }
        return ret;
    }

    /**
     * The reply's first int is mapped by GroupUserRole.valueOf instead of ModelCallResult, so the
     * return type is the role itself; null when there is no reply.
     */
    public static TypeInfo.GroupUserRole getGroupUserRole(long sysGroupId, long gFolderId, long uid) {
        PackHelper param = new PackHelper();
        param.push((int) sysGroupId);
        param.push((int) gFolderId);
        param.push((int) uid);
        TypeInfo.GroupUserRole ret = null;
        byte[] result = Core.callNative(20085, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = TypeInfo.GroupUserRole.valueOf(upHelper.popInt());
        }
        return ret;
    }

    /**
     * Same uint-keyed map decoding as getGFolderRoleList, with String values.
     */
    public static Map getGFolderUserRemarkList(long sysGroupId, long gFolderId) {
        PackHelper param = new PackHelper();
        param.push((int) sysGroupId);
        param.push((int) gFolderId);

        Map ret = null;
        byte[] result = Core.callNative(20086, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = upHelper.popUintKeyMap(String.class);
        }
        return ret;
    }
    /**
     * Three narrowed ids; the remark is read as a string, and null is returned when there is no
     * reply.
     */
    public static String getGFolderUserRemark(long sysGroupId, long gFolderId, long uid) {
        PackHelper param = new PackHelper();
        param.push((int) sysGroupId);
        param.push((int) gFolderId);

        param.push((int) uid);

        String ret = null;
        byte[] result = Core.callNative(20087, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = upHelper.popString();
        }
        return ret;
    }

    /**
     * Decoded with popUintSet, so the result is a raw Set of the banned ids, or null when there is
     * no reply.
     */
    public static Set getGFolderBanlist(long sysGroupId, long gFolderId) {
        PackHelper param = new PackHelper();
        param.push((int) sysGroupId);
        param.push((int) gFolderId);

        Set ret = null;
        byte[] result = Core.callNative(20088, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = upHelper.popUintSet();
        }
        return ret;
    }

    /**
     * Same three-id payload as getGroupUserRole, but the reply is read as a boolean that defaults
     * to false.
     */
    public static boolean isGFolderBanUser(long sysGroupId, long gFolderId, long uid) {
        PackHelper param = new PackHelper();
        param.push((int) sysGroupId);
        param.push((int) gFolderId);
        param.push((int) uid);

        boolean ret = false;
        byte[] result = Core.callNative(20089, param.array());
        if (result != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(result);
            UnPackHelper upHelper = new UnPackHelper(responseBuffer);
            ret = upHelper.popBool();
        }
        return ret;
    }

    /**
     * Declared native: a matching JNI implementation must be linked before these are called, or
     * the JVM throws UnsatisfiedLinkError.
     */
    public static native void init();
    public static native void uninit();

}
