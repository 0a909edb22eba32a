/*
 * Holds the app's server addresses as static strings, some final and some reassignable. init(true)
 * swaps seven of the reassignable hosts to alternate addresses, so code that reads those seven
 * should call init first. init changes no other field. Several values end in '?' or '=' and serve
 * as prefixes that callers complete by appending query text.
 */
package com.yy.a.appmodel.util;

public class UriProvider {
    /**
     * Final constants keep these values for the whole run; the non-final hosts below may be
     * reassigned by init.
     */
    public static final String INDEX_URL = "http://wap.appsite.example/";
    public static final String NO_LIVE_CHANNEL_URL = "http://www.appsite.example/go.html#";
    public static final String POLICY_URL = "http://wap.appsite.example/notice/declare.html";
    /**
     * Non-final so that init(true) can replace it; read it only after init has run.
     */
    public static String PLUGIN_PAPAPA_HOST = "http://plugin.wap.appsite.example/lbs";
    public static String PLUGIN_PLUGIN_HOST = "http://plugin.wap.appsite.example/plugin";
    public static String UPDATE_HOST = "http://updateplf.appsite.example";
    public static String CHANNEL_ANNOUNCEMENT_HOST = "http://data.wap.appsite.example/live/notice";
    public static String LIVE_DATA_HOST_NEW = "http://data.wap.appsite.example";
    public static final String LIVE_DATA_HOST = "http://live.appembed.appsite.example";
    public static final String TUI_HOST = "http://tui.appsite.example";
    public static final String NEW_RECOMMEND_ADDR = "http://s.appembed.appsite.example";
    public static final String CRASH_POST_URL = "http://crashreport.appsite.example/crashreport/crashreport.php";
    public static final String CRASH_POST_URL_FILE = "http://crashreport.appsite.example/crashreport/uploaddumpfile.php";
    public static final String ANDROID_TAB_HOST = "http://data.wap.appsite.example/tab/android/5.0";
    public static final String UDB_REGISTER_URL = "https://udb.portal.example/m_register.do";
    public static final String VIP_INTRODUCTION_URL = "http://m.vip.appsite.example/intro/index/";
    public static final String DEFAULT_MIC_CARD_SYMBOL = "http://hp.proxy.appsite.portal.example:8080/default_icon/wyx/mic_card_big.png";
    public static final String DAILY_PROFILE = "http://db.mobile.appsite.example/android2/android_update";
    public static final String REL_PROFILE = "http://appdl.portal.example/m/android_update";
    public static final String URL_TICKETONOFF = "http://s1.appsite.example/tui/isopen.txt";
    public static final String URL_TICKETONOFF_TEST = "http://s1.appsite.example/tui/isopenV2.txt";
    /**
     * Ends with 'guid=', so the caller appends the id value directly.
     */
    public static final String SUPERBOY_GET_TASK_COUNT_URL = "http://m.appsite.example/act/superboy/phone/getTaskCount.action?guid=";
    public static final String URL_VIP_PRICE = "http://dl.vip.appsite.example/httpconfig/phone_pay_vip.xml";
    public static final String FEEDBACK_POST_URL = "http://wap.kf.appsite.example/post";
    public static final String PUNISH_DETAIL_URL = "http://m.appsite.example/zone/notice/index.html#group16/M00/FA/3C/tz0M9VFlGKAAAAAAAABAt1E44Ys40.html";

    public static void getVideoAddr() {
    }

    /**
     * Call before reading the non-final hosts; with isDebug false the seven hosts in the branch
     * keep their declared values.
     */
    public static void init(boolean isDebug) {
        // With isDebug true, all seven assignments happen together, so these hosts always switch
        // as a group.
        if(isDebug) {
            PLUGIN_PAPAPA_HOST = "http://plugintest.wap.appsite.example/lbs";
            PLUGIN_PLUGIN_HOST = "http://plugintest.wap.appsite.example/plugin";
            UPDATE_HOST = "http://203.0.113.7:8098";
            LIVE_DATA_HOST_NEW = "http://datatest.wap.appsite.example";
            // The three fields set here are declared further down, which is allowed. init runs
            // only after class initialization has assigned every static field, so the declared
            // values never overwrite these writes.
            PLUGIN_3G_HOST = "http://plugintest.wap.appsite.example";
            DATA_3G_HOST = "http://datatest.wap.appsite.example";
            ACT_3G_HOST = "http://acttest.wap.appsite.example";
        }
    }

    /**
     * Seven addresses, each ending in '?', so query parameters are appended straight onto
     * whichever entry is used.
     */
    public static String[] HIIDO_HOSTS = {
    	"http://mb.stats.example/c.gif?",
    	"http://203.0.113.1/c.gif?",
    	"http://203.0.113.2/c.gif?",
    	"http://203.0.113.3/c.gif?",
    	"http://203.0.113.4/c.gif?",
    	"http://203.0.113.5/c.gif?",
    	"http://203.0.113.6/c.gif?"
     };
    /**
     * Also ends in '?' and takes its parameters by direct concatenation.
     */
    public static String HTTP_STATISTIC_HOST = "http://a.mobile.appsite.example/p.php?";

    /**
     * init does not change these request addresses, so they keep their declared values whatever
     * isDebug is.
     */
    public static String BANNER_REQ = "http://datatest.wap.appsite.example/index/bannerList";
    public static String HOME_PAGE_LIVE_REQ = "http://datatest.wap.appsite.example/index/moduleList";
    public static String MENU_LIST_REQ  = "http://datatest.wap.appsite.example/nav/infoList";
    public static String PAGE_LIVE_REQ = "http://datatest.wap.appsite.example/data/liveList";

    public static String HYPERTEXT = "http://datatest.wap.appsite.example/index/hypertextList";

    /**
     * The declared values apply unless init(true) replaces them.
     */
    public static String PLUGIN_3G_HOST = "http://plugin.wap.appsite.example";
    public static String DATA_3G_HOST = "http://data.wap.appsite.example";
    public static String ACT_3G_HOST = "http://act.wap.appsite.example";

}
