/*
 * Collects statistics for the app. It defines the key and event-name strings used in reports,
 * keeps a shared JSON object with details of the first mic holder, and sends click events through
 * StatisticReporter tagged with the current user's uid. The constructor renames the HTTP thread
 * that StatisticHttpTask uses. init creates the JSON object, so getFirstMicNick does nothing on a
 * model whose init has not run, because json is still null. urlEncode is a standalone helper for
 * UTF-8 URL encoding.
 */
package com.yy.appmodel;

import android.app.Application;
import android.os.Handler;

import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.a.appmodel.util.StatisticHttpTask;
import com.yy.a.appmodel.util.StatisticSetting;
import com.yy.base.util.log.DebugLog;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;
import com.yy.stat.report.StatisticReporter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticModel extends Model implements MChannelCallback{
    
    /**
     * These strings are the exact keys and event names that end up in reports, so changing a value
     * changes what the reporting side receives.
     */
    public static final String CAHNNEL_ID = "channel_id";
    public static final String SUB_CAHNNEL_ID = "sub_channel_id";
    public static final String ENTER_CHANNEL_FROM_FLOATING_WINDOW = "enter_channel_floating_window";
    public static final String ENTER_CHANNEL_FROM_OTHER_CHANNEL = "enter_channel_type_other_channel";
    public static final String ENTER_CHANNEL_FROM_OTHER_PROFILE ="enter_channel_type_other_profile";
    public static final String ENTER_CHANNEL_FROM_LIVE = "enter_channel_from_live"; //直播间
    public static final String ENTER_CHANNEL_FROM_MYCHANNEL ="enter_channel_type_my_channel";
    public static final String ENTER_CHANNEL_FROM_MYFAVORITES ="enter_channel_type_my_favorites";
    public static final String ENTER_CHANNEL_FROM_AD ="enter_channel_from_ad";
    
    public static final String ENTER_CHANNEL_FROM_SEARCH_ID ="enter_channel_type_search_id";
    public static final String ENTER_CHANNEL_FROM_SEARCH_LIVE ="enter_channel_type_search_live";
    public static final String ENTER_CHANNEL_FROM_RECENT_SEARCH ="enter_channel_type_recent_search";
    public static final String ENTER_CHANNEL_FROM_TOP_RECENT_SEARCH ="enter_channel_type_top_recent_search";
    public static final String ENTER_CHANNEL_FROM_MYRECENT ="enter_channel_type_from_my_recent";
    
    /**
     * getFirstMicNick uses this key and LIVE_MIC_USER_NAME as the keys it writes into json.
     */
    public static final String LIVE_MIC_ID = "live_mic_id"; //直播间麦序第一个ID
    public static final String LIVE_MIC_USER_NAME = "live_mic_user_name";
    public static final String SESSION_ENTER_BEGIN_TIME = "session_enter_begin_time";
    public static final String SESSION_ENTER_END_TIME = "session_enter_end_time";
    public static final String LIVE_CATEGORY = "live_category";
    
    public static final String MESSAGE_TAB_CLICK = "message_tab_click";
    public static final String LIVE_TAB_CLICK = "live_tab_click";
    public static final String PROFILE_TAB_CLICK ="profile_tab_click";
    public static final String CONTACTS_FRIEND_GROUP = "contacts_friend_group";
    
    public static final String FORGOT_PWD_CLICK = "forgot_pwd_click";// 忘记密码
    public static final String LOGIN_WITH_STATE_HIDE = "login_with_state_hide";
    public static final String SWITCH_LOGIN_STATE = "switch_login_state";// 切换登录状态
    
    public static final String CHANNEL_RECORD_VIDEO_CLICK = "channel_record_video_click";
    public static final String CHANNEL_MIC_LIST = "channel_mic_list";
    public static final String CHANNEL_SPEAK= "channel_speak";
    public static final String CHANNEL_ONLY_AUDIO ="channel_only_audio";
    public static final String CHANNEL_SUB_CHANNEL ="channel_sub_channel";
    public static final String CHANNEL_CHAT_TAB ="channel_chat_tab";
    public static final String CHANNEL_SEND_FLOWER = "channel_send_flower";
    public static final String CHANNEL_COLLECT_CLICK = "channel_collect_click";
    public static final String CHANNEL_ANCHOR_INFO_CLICK = "channel_anchor_info_click";
    public static final String CHANNEL_MORE_CLICK = "channel_more_click";
    public static final String CHANNEL_FOLLOW_CLICK = "channel_follow_click";
    public static final String CHANNEL_AUDIENCE_TAB = "channel_audience_tab";
    public static final String CHANNEL_CONCERN_TAB = "channel_concern_tab";
    public static final String CHANNEL_FULL_SCREEN = "channel_full_screen";
    public static final String CHANNEL_STOP_PLAY = "channel_stop";
    public static final String CHANNEL_EXIT = "channel_exit";
    public static final String PROFILE_MY_FOLLOW_CLICK = "profile_my_follow_click";
	public static final String PROFILE_MY_COLLECT_CLICK = "profile_my_collect_click";
	public static final String PROFILE_MY_YB_CLICK = "profile_my_yb_click";
	public static final String PROFILE_CHANNEL_RECENT_CLICK = "profile_channel_recent_click";
	public static final String PROFILE_NICKNAME_CLICK = "profile_nickname_click";
	public static final String PROFILE_BASE_SETTING_CLICK = "profile_base_setting_click";
	public static final String PROFILE_CACHE_CLICK = "profile_cache_click";
	public static final String PROFILE_EXIT_CLICK = "profile_exit_click";
	public static final String PROFILE_MY_CHANNEL_CLICK = "profile_my_channel_click";
    
    
    
    
    
    
    private static final String THREAD_NAME = "statistic http thread";
    private StatisticSetting statisticSetting = new StatisticSetting();
    /**
     * Stays null until init runs. It is public, so other code can read or change the collected
     * values.
     */
    public JSONObject json;

    public StatisticModel() {
        // The rename happens as soon as the model is constructed, before init.
        StatisticHttpTask.renameThread(THREAD_NAME);
    }

    @Override
    public void clear() {

    }

    @Override
    public void unInit() {
    }
    
    @Override
    public void init(Application application, Handler ioThreadHandler) {
    	super.init(application, ioThreadHandler);
    	// Each call to init replaces json with a new empty object, which throws away any mic
    	// details already collected.
    	json = new JSONObject();
    }
    
     
    /**
     * Each key is written at most once, because a key already present is skipped. A later change
     * of first mic therefore does not overwrite stored values until json is replaced in init. If
     * the nick lookup returns null, nothing is stored and the next call tries again.
     */
    public void getFirstMicNick(){
        try {                
            if ( json != null && !json.has(LIVE_MIC_USER_NAME)){
                long firstmic = YYAppModel.INSTANCE.channelModel().firstMic();
                TypeInfo.ChannelUserInformation cnInfo = YYAppModel.INSTANCE.channelModel().getCurrentSubChannelMember(firstmic);
                if (cnInfo != null){
                 json.put(LIVE_MIC_USER_NAME, cnInfo.userInfo.nick);
                }
            }            
            if (json != null && !json.has(LIVE_MIC_ID)){
                // A first mic of 0 is treated as no mic holder, so no id is stored. The nick
                // lookup above still runs for id 0 and stores a nick only if a member record comes
                // back.
                if (YYAppModel.INSTANCE.channelModel().firstMic() != 0L)  {
                    json.put(LIVE_MIC_ID, YYAppModel.INSTANCE.channelModel().firstMic());
                }
              
            }
        } catch (JSONException e) {
            // A JSONException from put is only logged. Values written before the failure stay in
            // json.
            DebugLog.error(this,"getnick error=%s",e.getMessage());
        }
       
    }
    
    
    /**
     * A null eventData is ignored. The uid is read when the report is made, so it always belongs
     * to whoever is logged in at that moment.
     */
    public void clickReport(String eventData) {
        if (eventData != null) {
            long uid = SelfInfoModel.uid();
            StatisticReporter.getInstance().report(uid, eventData, null); 
        }
    }

    /**
     * Encodes value as UTF-8 form data. For example, "a b&c" becomes "a+b%26c". If the encoding is
     * unsupported, the input is logged and returned unchanged.
     */
    public String urlEncode(String value) {
        String newValue = value;
        try {
            // A null value makes URLEncoder.encode throw NullPointerException, and that exception
            // is not caught here.
            newValue = URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
           DebugLog.error(this, "urlEncode", e);
        }
        return newValue;
    }

}
