/*
 * Static Java entry points into the native application module. Each setter packs its arguments
 * into a PackHelper in parameter order and hands the packed bytes to Core.callNative under its own
 * numeric code. Calls without arguments pass null instead. Each getter calls Core.callNative and,
 * when a reply comes back, unpacks a single value from it with UnPackHelper. A null reply yields
 * null, 0 or false. init and uninit are declared native, with no Java body.
 */
package com.yy.sdk;

import java.nio.ByteBuffer;

public class AppModel {
    public static native void init();

    public static native void uninit();
    
    /**
     * 设置APP名称
     * 
     * @param name
     *            APP名称
     */
    public static void setAppName(String name) {
        PackHelper packHelper = new PackHelper();
        packHelper.push(name);
        // Any reply is discarded; setters return nothing to the caller.
        Core.callNative(70001, packHelper.array());
    }

    /**
     * 获取APP名称
     * 
     * @return APP的名称
     */
    public static byte[] getAppName() {
        // Returns the popped bytes as they are rather than a String, so callers choose how to
        // decode them. Returns null when the native side gives no reply.
        byte[] reply = Core.callNative(70002, null);
        byte[] outByteData = null;
        if (reply != null) {
            ByteBuffer buf = ByteBuffer.wrap(reply);
            UnPackHelper unPack = new UnPackHelper(buf);
            outByteData = unPack.popByteArray();
        }
        return outByteData;
    }

    /**
     * 设置APP的版本
     * 
     * @param ver
     *            版本号
     */
    public static void setAppVersion(String ver) {
        // Packs the same way as setAppName, but under its own code.
        PackHelper packHelper = new PackHelper();
        packHelper.push(ver);
        Core.callNative(70003, packHelper.array());
    }

    /**
     * 获取APP的版本
     * 
     * @return 版本号
     */
    public static byte[] getAppVersion() {
        // Unpacks the same way as getAppName: raw bytes, or null without a reply.
        byte[] reply = Core.callNative(70004, null);
        byte[] outByteData = null;
        if (reply != null) {
            ByteBuffer buf = ByteBuffer.wrap(reply);
            UnPackHelper unPack = new UnPackHelper(buf);
            outByteData = unPack.popByteArray();
        }
        return outByteData;
    }

    /**
     * 设置APP的唯一标示
     */
    public static void setAppIdentifier(String appIdentifier) {
        PackHelper packHelper = new PackHelper();
        packHelper.push(appIdentifier);
        Core.callNative(70005, packHelper.array());
    }

    /**
     * 获取APP的唯一标示
     * 
     * @return APP的唯一标示
     */
    public static byte[] getAppIdentifier() {
        // Same reply handling as the other byte-array getters.
        byte[] reply = Core.callNative(70006, null);
        byte[] outByteData = null;
        if (reply != null) {
            ByteBuffer buf = ByteBuffer.wrap(reply);
            UnPackHelper unPack = new UnPackHelper(buf);
            outByteData = unPack.popByteArray();
        }
        return outByteData;
    }

    /**
     * 设置APP的终端类型
     * 
     * @param terminalType
     *            终端类型
     */
    public static void setAppTerminalType(long terminalType) {
        PackHelper packHelper = new PackHelper();
        // The long is packed directly, and getAppTerminalType reads it back with popLong.
        packHelper.push(terminalType);
        Core.callNative(70007, packHelper.array());
    }

    /**
     * 获取APP的终端类型
     * 
     * @return APP的终端类型，无结果时为0
     */
    public static long getAppTerminalType() {
        // Defaults to 0, so a missing reply cannot be told apart from a stored terminal type of 0.
        long outData = 0;
        byte[] reply = Core.callNative(70008, null);
        if (reply != null) {
            ByteBuffer buf = ByteBuffer.wrap(reply);
            UnPackHelper unPack = new UnPackHelper(buf);
            outData = unPack.popLong();
        }
        return outData;
    }

    /**
     * 设置信令层的调试服务器
     * 
     * @param serverUrl
     *            服务器地址
     * @param appid
     *            app id
     */
    public static void setSignalDebugServer(String serverUrl, String appid) {
        // Pushes serverUrl and then appid into one buffer, so both values travel in a single
        // native call.
        PackHelper packHelper = new PackHelper();
        packHelper.push(serverUrl);
        packHelper.push(appid);
        Core.callNative(70009, packHelper.array());
    }

    /**
     * 设置业务层的调试服务器
     * 
     * @param serverUrl
     *            服务器地址
     * @param appid
     *            app id
     */
    public static void setServiceDebugServer(final String serverUrl, final String appid) {
        PackHelper packHelper = new PackHelper();
        packHelper.push(serverUrl);
        packHelper.push(appid);
        Core.callNative(70010,
                packHelper.array());
    }

    /**
     * 设置是否使用IM协议
     * 
     * @param useIm
     */
    public static void setUseIm(boolean useIm) {
        PackHelper packHelper = new PackHelper();
        // The boolean goes through PackHelper's boolean push, as in setLog2Console and
        // sendFeedback.
        packHelper.push(useIm);
        Core.callNative(70011, packHelper.array());
    }
    
    public static void setClientType(TypeInfo.ClientShowType clientType) {
        PackHelper packHelper = new PackHelper();
        // Only the enum's getValue() result is packed, not the enum itself.
        packHelper.push(clientType.getValue());
        Core.callNative(70012, packHelper.array());
    }

    /**
     * 控制日志打印级别
     * 
     * @param nloglevel
     *            日志级别
     */

    public static void setOutputLoglevel(int nloglevel) {
        PackHelper packHelper = new PackHelper();
        packHelper.push(nloglevel);
        Core.callNative(70013, packHelper.array());
    }

    /**
     * 初始化关键字库
     * 
     * @param word
     *            需初始化的关键词
     */
    public static void initKeyword(String word) {
        PackHelper packHelper = new PackHelper();
        packHelper.push(word);
        Core.callNative(70014, packHelper.array());
    }

    /**
     * 从url初始化关键字库
     * 
     * @param url
     *            关键词的url
     */
    public static void initKeywordFromUrl(String url) {
        PackHelper packHelper = new PackHelper();
        packHelper.push(url);
        Core.callNative(70015, packHelper.array());
    }

    /**
     * 过滤关键字
     * 
     * @param keyword
     *            关键词
     * @return 过滤结果，无结果时为false
     */
    public static boolean keywordFilter(String keyword) {
        // Unlike the other getters, this one sends an argument as well as reading a reply. It
        // returns false when there is no reply.
        PackHelper packHelper = new PackHelper();
        packHelper.push(keyword);
        boolean outData = false;
        byte[] reply = Core.callNative(70016, packHelper.array());
        if (reply != null) {
            ByteBuffer buf = ByteBuffer.wrap(reply);
            UnPackHelper unPack = new UnPackHelper(buf);
            outData = unPack.popBool();
        }
        return outData;
    }

    /**
     * app退到后台接口
     */
    public static void enterBackground() {
        // No payload is sent; the code alone identifies the call. enterForeground works the same
        // way.
        Core.callNative(70017, null);

    }

    /**
     * app前台接口
     */
    public static void enterForeground() {
        Core.callNative(70018, null);
    }

    /**
     * 初始化MediaInterface
     */
    public static void initMediaInterface() {
        // initMediaInterface and deInitMediaInterface likewise pass only their codes.
        Core.callNative(70019, null);
    }

    /**
     * 反初始化MediaInterface
     */
    public static void deInitMediaInterface() {
        Core.callNative(70020, null);
    }

    /**
     * 是否有日志打印到控制台
     */
    public static void setLog2Console(boolean islog) {
        PackHelper packHelper = new PackHelper();
        packHelper.push(islog);
        Core.callNative(70021, packHelper.array());
    }

    /**
     * 注册nyyapp id
     * 
     * @param appId
     *            要注册的nyyapp id
     */
    public static void registerNyyAppId(String appId) {
        PackHelper packHelper = new PackHelper();
        packHelper.push(appId);
        Core.callNative(70022, packHelper.array());
    }

    /**
     * 发送反馈
     * @param content
     *            反馈内容
     * @param withffmpegLog
     *            是否附带ffmpeg的日志
     * @param contackInfo
     *            联系方式
     */
    public static void sendFeedback(String content, boolean withffmpegLog, String contackInfo) {
        // Packs content, withffmpegLog and contackInfo in that order into one buffer.
        PackHelper packHelper = new PackHelper();
        packHelper.push(content);
        packHelper.push(withffmpegLog);
        packHelper.push(contackInfo);
        Core.callNative(70023, packHelper.array());
    }
}
