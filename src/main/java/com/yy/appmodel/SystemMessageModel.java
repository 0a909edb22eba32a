/*
 * Receives IM system messages and turns the relevant ones into live-broadcast notifications. Each
 * message string is parsed as a LiveNotify. It is kept when its content type is 14 or when it
 * contains one of the filter strings from MedicalConfig. A kept message becomes a localized
 * subject and body, which are sent to LiveNotifyCallback and LiveNotifyStartCallback listeners.
 * The model also stores three on/off notification settings in the common preferences as the ints 1
 * and 0, and all three read as on when they have never been set.
 */
package com.yy.appmodel;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;

import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.a.appmodel.notification.callback.MessageCallback;
import com.yy.a.appmodel.pojo.LiveNotify;
import com.yy.base.util.log.DebugLog;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.sdk.callback.ImCallback;

import java.util.List;

public class SystemMessageModel extends Model implements ImCallback.SystemMsg {

    @Override
    public void init(Application application, Handler ioThreadHandler) {
        super.init(application, ioThreadHandler);
        DoctorCallbackRegistry.INSTANCE.register(this);
    }

    @Override
    public void clear() {

    }

    @Override
    public void unInit() {
        DoctorCallbackRegistry.INSTANCE.unregister(this);
    }

    /**
     * Only message affects the outcome; it is both parsed and scanned against the filters.
     */
    private void onSystemMsgInfo2Notify(long srcId, long id, String message) {
        DebugLog.info(this, "-- onSysActivityNotifyReceived --");
        DebugLog.info(this, "msg = %s", message);
        LiveNotify notify = LiveNotify.parseLiveNotify(message);
        LiveNotify.Message msg = notify.msg();
        boolean notifyZhibo = msg != null && msg.content.type == 14;
        // The filter check runs only when notifyZhibo is false, so a message that passes both
        // tests is handled once as notifyZhibo. The filter scans the raw string, so it can pass
        // even when msg is null, which is the case the error branch below logs.
        boolean notifyJiemu = !notifyZhibo && isOnlineMedicalMsg(message);

        if (notifyZhibo || notifyJiemu) {
            if (msg != null) {
                String addSubject = getString(R.string.str_live_notify);
                String msgContent;
                LiveNotify.Message.Msg content = msg.content;
                if (content != null) {
                    // A msgType of 2 picks the zhubo text; any other value picks the jiemu text.
                    // Both include the anchor name from the content.
                    if (msg.content.msgType == 2) {
                        msgContent = getString(R.string.zhubo_live_notify, content.aname);
                    } else {
                        msgContent = getString(R.string.jiemu_live_notify, content.aname);
                    }
                } else {
                    msgContent = getString(R.string.zhubo_live_notify_no_name);
                }
                // The same text is passed as both of the middle two arguments, followed by the
                // channel sid and subSid taken from the message content.
                DoctorCallbackRegistry.INSTANCE.getCallbackExecutor(MessageCallback.LiveNotifyCallback.class).onLiveNotify(305397762, addSubject, msgContent, msgContent, msg.content.sid, msg.content.subSid);
                // Always passes 1, once for each notification that reaches this point.
                DoctorCallbackRegistry.INSTANCE.getCallbackExecutor(MessageCallback.LiveNotifyStartCallback.class).onLiveNotifyStart(1);
            } else {
                DebugLog.error(this, "--  onSysActivityNotifyReceived message == null  --");
            }

        } else {
            DebugLog.info(this, "msg is not onlinemedical msg, cancel");
        }
    }

    @Override
    public void onSystemMsgInfo(long srcId, long i, long srcId2, long uid, long id, String message) {
        // Forwards srcId and srcId2, and the helper receives srcId2 as its id. The other arguments
        // are not used.
        onSystemMsgInfo2Notify(srcId, srcId2, message);
    }

    /**
     * A plain substring test in which the first filter found returns true. For example, filter
     * "abc" matches message "xxabcxx". An empty filter list always gives false.
     */
    boolean isOnlineMedicalMsg(String message) {
        List<String> filters = MedicalConfig.getNotifyFilter();

        for (int i = 0; i < filters.size(); ++i) {
            if (message.indexOf(filters.get(i)) >= 0) {
                return true;
            }
        }

        return false;
    }

    /*
     * 新消息通知偏爱
     */
    public static final String PREFERENCE_NEW_MSG_NOTIFY = "preference_new_msg_notify";
    /**
     * Keys for int values in the common preferences, where 1 means on and 0 means off.
     */
    public static final String PREFERENCE_MSG_SOUND_NOTIFY = "preference_new_msg_sound_notify";
    public static final String PREFERENCE_NEW_MSG_VIBRATE_NOTIFY = "preference_new_msg_vibrate_notify";

    /**
     * 桌面新消息通知开关是否已开启
     */
    public boolean isNewMsgNotifyOn() {
        // An unset key defaults to 1 and reads as on; any stored value other than 1 reads as off.
        return getCommonPreference().getInt(PREFERENCE_NEW_MSG_NOTIFY, 1) == 1;
    }

    /**
     * 桌面新消息通知声音开关是否已开启
     */
    public boolean isNewMsgSoundNotifyOn() {
        return getCommonPreference().getInt(PREFERENCE_MSG_SOUND_NOTIFY, 1) == 1;
    }

    /**
     * 桌面新消息通知震动开关是否已开启
     */
    public boolean isNewMsgVibrateNotifyOn() {
        return getCommonPreference().getInt(PREFERENCE_NEW_MSG_VIBRATE_NOTIFY, 1) == 1;
    }
    
    /**
     * 设置新消息通知开关
     */
    public void setNewMsgNotify(boolean on) {
        // Maps on to 1 and off to 0, matching what the getters test for.
        int result = 1;
        if (!on) {
            result = 0;
        }
        SharedPreferences.Editor editor = getCommonPreference().edit();
        editor.putInt(PREFERENCE_NEW_MSG_NOTIFY, result);
        // commit writes synchronously, so the change is on disk before the method returns.
        editor.commit();
    }
    
    /**
     * 设置新消息声音通知
     */
    public void setNewMsgSoundNotify(boolean on) {
        int result = 1;
        if (!on) {
            result = 0;
        }
        SharedPreferences.Editor editor = getCommonPreference().edit();
        editor.putInt(PREFERENCE_MSG_SOUND_NOTIFY, result);
        // Same 1/0 mapping and synchronous write as setNewMsgNotify, applied to the sound key.
        editor.commit();
    }
    
    /**
     * 设置新消息震动通知
     */
    public void setNewMsgVibrateNotify(boolean on) {
        int result = 1;
        if (!on) {
            result = 0;
        }
        SharedPreferences.Editor editor = getCommonPreference().edit();
        editor.putInt(PREFERENCE_NEW_MSG_VIBRATE_NOTIFY, result);
        // Same 1/0 mapping and synchronous write as setNewMsgNotify, applied to the vibrate key.
        editor.commit();
    }
}
