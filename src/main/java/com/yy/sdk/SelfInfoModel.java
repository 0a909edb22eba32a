/*
 * Reads and changes the signed-in user's profile by sending each request to native code through
 * Core.callNative, with a fixed integer command id and, where needed, a request buffer built by
 * PackHelper. Each reply is a byte array read back with UnPackHelper. A null reply makes the
 * reference-typed methods return null and the int getters return 0. The nested UpdateInfo builder
 * collects changed profile fields together with a bit mask naming which ones changed, and is
 * handed to the native updateSelfInfo.
 */
package com.yy.sdk;

import com.yy.sdk.TypeInfo.FavoriteChannel;
import com.yy.sdk.TypeInfo.Gender;
import com.yy.sdk.TypeInfo.LoginState;
import com.yy.sdk.TypeInfo.LogoDataInfo;
import com.yy.sdk.TypeInfo.ModelCallResult;
import com.yy.sdk.TypeInfo.MyChannel;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

public class SelfInfoModel {
    private static String TAG = "astroboy_" + "LOGINMODEL";

    public static native void init();

    public static native void uninit();

    /**
     * Pattern shared by the string getters below: call native with no argument, wrap the reply and
     * read one length-prefixed UTF-8 string. A reply whose length prefix is negative yields ""
     * rather than null.
     */
    public static String passport() {
        byte[] res = Core.callNative(60001, null);
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popString() : null;
    }

    public static String cookie() {
        byte[] res = Core.callNative(60002, null);
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popString() : null;
    }

    /**
     * Reads the reply as a raw length-prefixed byte array without decoding it, so a negative
     * length yields null here, unlike the string getters.
     */
    public static byte[] cookieBytes() {
        byte[] res = Core.callNative(60003, null);
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popByteArray() : null;
    }

    public static String ticket() {
        byte[] res = Core.callNative(60004, null);
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popString() : null;
    }

    public static String nickName() {
        byte[] res = Core.callNative(60005, null);
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popString() : null;
    }

    public static String remark() {
        byte[] res = Core.callNative(60006, null);
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popString() : null;
    }

    public static String signature() {
        byte[] res = Core.callNative(60007, null);
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popString() : null;
    }

    /**
     * The reply carries a single int that Gender.valueOf turns into the enum.
     */
    public static Gender gender() {
        byte[] res = Core.callNative(60008, null);
        return res != null ? Gender.valueOf(new UnPackHelper(ByteBuffer.wrap(res)).popInt()) : null;
    }

    public static String birthday() {
        byte[] res = Core.callNative(60009, null);
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popString() : null;
    }

    /**
     * The int getters return 0 when the native reply is null, so a result of 0 cannot be told
     * apart from a real value of 0.
     */
    public static int country() {
        byte[] res = Core.callNative(60010, null);
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popInt() : 0;
    }

    public static int province() {
        byte[] res = Core.callNative(60011, null);
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popInt() : 0;
    }

    public static int city() {
        byte[] res = Core.callNative(60012, null);
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popInt() : 0;
    }

    public static String selfIntroduction() {
        byte[] res = Core.callNative(60013, null);
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popString() : null;
    }

    public static int pid() {
        byte[] res = Core.callNative(60014, null);
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popInt() : 0;
    }

    public static int experience() {
        byte[] res = Core.callNative(60015, null);
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popInt() : 0;
    }

    public static int version() {
        byte[] res = Core.callNative(60016, null);
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popInt() : 0;
    }

    /**
     * Decodes an int count followed by that many FavoriteChannel entries. Each entry starts with
     * an int flag: 1 means an instance is created and unmarshalled, and any other value adds null
     * to the list.
     */
    public static List favorites() {
        byte[] res = Core.callNative(60017, null);
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popList(FavoriteChannel.class) : null;
    }

    /**
     * Decoded the same way as favorites, but with MyChannel entries.
     */
    public static List guild() {
        byte[] res = Core.callNative(60018, null);
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popList(MyChannel.class) : null;
    }

    public static String webToken() {
        byte[] res = Core.callNative(60019, null);
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popString() : null;
    }

    /**
     * Packs appId and then action into one request buffer, and reads the reply as a single string.
     */
    public static String tokenForAppId(String appId, String action) {
        PackHelper packHelper = new PackHelper();
        packHelper.push(appId);
        packHelper.push(action);
        byte[] res = Core.callNative(60020, packHelper.array());
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popString() : null;
    }

    /**
     * Sends the same two packed arguments as tokenForAppId under a different command id.
     */
    public static String base64tokenForAppId(String appId, String action) {
        PackHelper packHelper = new PackHelper();
        packHelper.push(appId);
        packHelper.push(action);
        byte[] res = Core.callNative(60021, packHelper.array());
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popString() : null;
    }

    public static String getMyProtrait1x1() {
        byte[] res = Core.callNative(60022, null);
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popString() : null;
    }

    public static int myPortraitValue() {
        byte[] res = Core.callNative(60023, null);
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popInt() : 0;
    }

    /**
     * The reply is a count followed by pairs of an unsigned 32-bit key, returned as Long, and a
     * UTF-8 string value. A later duplicate key overwrites the earlier one in the HashMap.
     */
    public static Map myPortraitMap() {
        byte[] res = Core.callNative(60024, null);
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popUintKeyMap(String.class) : null;
    }

    public static LoginState getMyCurrentLoginState() {
        byte[] res = Core.callNative(60025, null);
        return res != null ? LoginState.valueOf(new UnPackHelper(ByteBuffer.wrap(res)).popInt()) : null;
    }

    public static int fans() {
        byte[] res = Core.callNative(60026, null);
        return res != null ? new UnPackHelper(ByteBuffer.wrap(res)).popInt() : 0;
    }

    /**
     * Unlike the getters above, imid and uid are direct native calls that return the long with no
     * PackHelper or UnPackHelper round trip.
     */
    public static native long imid();

    public static native long uid();

    /**
     * The query and mutation methods decode one int from the reply into a ModelCallResult, or
     * return null when the reply itself is null.
     */
    public static ModelCallResult queryMyInfo() {
        byte[] res = Core.callNative(60027, null);
        return res != null ? ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(res)).popInt()) : null;
    }

    public static ModelCallResult queryFavorite() {
        byte[] res = Core.callNative(60028, null);
        return res != null ? ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(res)).popInt()) : null;
    }

    public static ModelCallResult queryGuild() {
        byte[] res = Core.callNative(60029, null);
        return res != null ? ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(res)).popInt()) : null;
    }

    /**
     * The whole FavoriteChannel object is pushed as the only request argument.
     */
    public static ModelCallResult addFavorite(FavoriteChannel channel) {
        PackHelper packHelper = new PackHelper();
        packHelper.push(channel);
        byte[] res = Core.callNative(60030, packHelper.array());
        return res != null ? ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(res)).popInt()) : null;
    }

    /**
     * The long channel id is narrowed to int before packing, so only its low 32 bits are sent; for
     * example, 4294967297L goes out as 1.
     */
    public static ModelCallResult removeFavorite(long channelId) {
        PackHelper packHelper = new PackHelper();
        packHelper.push((int)channelId);
        byte[] res = Core.callNative(60031, packHelper.array());
        return res != null ? ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(res)).popInt()) : null;
    }

    /**
     * Narrows the id to int the same way removeFavorite does.
     */
    public static ModelCallResult leaveGuild(long channelId) {
        PackHelper packHelper = new PackHelper();
        packHelper.push((int)channelId);
        byte[] res = Core.callNative(60032, packHelper.array());
        return res != null ? ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(res)).popInt()) : null;
    }

    public static ModelCallResult updateHdLogo(String logo) {
        PackHelper packHelper = new PackHelper();
        packHelper.push(logo);
        byte[] res = Core.callNative(60033, packHelper.array());
        return res != null ? ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(res)).popInt()) : null;
    }

    /**
     * Packs the whole LogoDataInfo object as the only argument and returns the decoded result
     * code.
     */
    public static ModelCallResult uploadDataToServer(LogoDataInfo logoDataInfo) {
        PackHelper packHelper = new PackHelper();
        packHelper.push(logoDataInfo);
        byte[] res = Core.callNative(60034, packHelper.array());
        return res != null ? ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(res)).popInt()) : null;
    }

    /**
     * Takes an UpdateInfo whose updateFlag tells which of its fields were set.
     */
    public static native ModelCallResult updateSelfInfo(SelfInfoModel.UpdateInfo updateInfo);

    /**
     * Builder whose setters each store one field, OR a distinct bit into updateFlag and return
     * this for chaining. Fields whose bit stays clear keep their defaults, null or 0.
     */
    public static class UpdateInfo {
        /**
         * The bit values are distinct powers of two, so any combination fits in one int; for
         * example, nickname plus city gives 1 | 64 = 65.
         */
        private static int CHANGE_MYINFO_NICKNAME = 1;
        private static int CHANGE_MYINFO_INTRODUCTION = 2;
        private static int CHANGE_MYINFO_GENDER = 4;
        private static int CHANGE_MYINFO_BIRTHDAY = 8;
        private static int CHANGE_MYINFO_AREA = 16;
        private static int CHANGE_MYINFO_PROVINCE = 32;
        private static int CHANGE_MYINFO_CITY = 64;
        private static int CHANGE_MYINFO_SIGNATURE = 128;
        private String nickName;
        private String introduction;
        private int gender;
        private String birthday;
        private int area;
        private int province;
        private int city;
        private String signature;
        /**
         * Starts at 0, meaning nothing changed. Bits are only ever added, never cleared, so
         * calling a setter twice keeps the bit and the last value.
         */
        private int updateFlag = 0;

        public SelfInfoModel.UpdateInfo updateNickName(String nickName) {
            this.updateFlag |= CHANGE_MYINFO_NICKNAME;
            this.nickName = nickName;
            return this;
        }

        public SelfInfoModel.UpdateInfo updateIntroduction(String internducyion) {
            this.updateFlag |= CHANGE_MYINFO_INTRODUCTION;
            this.introduction = internducyion;
            return this;
        }

        /**
         * Stores the enum's int value rather than the enum itself, so a null argument throws
         * NullPointerException here.
         */
        public SelfInfoModel.UpdateInfo updateGender(Gender Gender) {
            this.updateFlag |= CHANGE_MYINFO_GENDER;
            this.gender = Gender.getValue();
            return this;
        }

        public SelfInfoModel.UpdateInfo updateBirthday(String birthday) {
            this.updateFlag |= CHANGE_MYINFO_BIRTHDAY;
            this.birthday = birthday;
            return this;
        }

        public SelfInfoModel.UpdateInfo updateArea(int area) {
            this.updateFlag |= CHANGE_MYINFO_AREA;
            this.area = area;
            return this;
        }

        public SelfInfoModel.UpdateInfo updateProvince(int province) {
            this.updateFlag |= CHANGE_MYINFO_PROVINCE;
            this.province = province;
            return this;
        }

        public SelfInfoModel.UpdateInfo updateCity(int city) {
            this.updateFlag |= CHANGE_MYINFO_CITY;
            this.city = city;
            return this;
        }

        public SelfInfoModel.UpdateInfo updateSignature(String signature) {
            this.updateFlag |= CHANGE_MYINFO_SIGNATURE;
            this.signature = signature;
            return this;
        }

        public UpdateInfo() {
        }
    }
}
