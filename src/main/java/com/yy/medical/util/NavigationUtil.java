/*
 * Static helpers that build an Intent for one screen, put in the extra keys that screen reads, and
 * start it from the given context. Most start a single screen and expect no result.
 * toMainNewActivityAndFinished replaces the whole task, the channel methods reuse a running
 * ChannelActivity, toEditNickName waits for a result, and toWeb hands off to another app.
 */
package com.yy.medical.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yy.medical.app.MainActivity;
import com.yy.medical.home.live.HaroldInfoActivity;
import com.yy.medical.home.live.channel.ChannelActivity;
import com.yy.medical.consult.ConsultActivity;
import com.yy.medical.consult.ConsultingSessionsActivity;
import com.yy.medical.home.video.SearchVideoActivity;
import com.yy.medical.home.video.WonderReviewVideoActivity;
import com.yy.medical.login.LoginActivity;
import com.yy.medical.login.RegisterActivity;
import com.yy.medical.profile.AboutAppActivity;
import com.yy.medical.profile.BaseSettingActivity;
import com.yy.medical.profile.BuddySettingActivity;
import com.yy.medical.profile.DetailActivity;
import com.yy.medical.profile.EditNickNameActivity;
import com.yy.medical.profile.MoneyPayActivity;
import com.yy.medical.profile.MyInterestDoctor.MyInterestDoctorListActivity;
import com.yy.medical.profile.NotificationSettingActivity;
import com.yy.medical.profile.PayAlipayViewActivity;
import com.yy.medical.profile.PayWebViewActivity;
import com.yy.medical.profile.ProfileActivity;
import com.yy.medical.profile.SetSiteActivity;
import com.yy.medical.profile.Share2Weibo;
import com.yy.medical.profile.SharerActivity;
import com.yy.medical.profile.SubscribeVideoListActivity;
import com.yy.medical.profile.SuggestActivity;
import com.yy.medical.profile.doctorProfile.DoctorProfileActivity;
import com.yy.medical.widget.FullScreenVideoActivity;
import com.yy.medical.widget.photo.GifPhotoViewerActivity;
import com.yy.medical.widget.photo.PhotoViewerActivity;
import com.yy.medical.wxapi.WXEntryActivity;

import java.util.List;

/**
 * Starts the app's screens, each with the extras that the screen reads.
 */
public class NavigationUtil {

    /**
     * Screens not yet in the build are named by string. Whoever brings a screen into the build
     * replaces its intentFor(context, "...") with new Intent(context, X.class).
     */
    private static Intent intentFor(Context context, String className) {
        // setClassName with a context takes that context's package, so the name must be a full
        // class name within this app.
        return new Intent().setClassName(context, className);
    }

    public static void startActivity(Context context, Class<?> activityClass) {
        // Starting from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK; among
        // these methods only serviceToCurrentChannel adds it.
        context.startActivity(new Intent(context, activityClass));
    }

    public static void toLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void jumpToLoginActivity(Context context) {
        // Another name for toLogin that builds the same intent.
        toLogin(context);
    }

    public static void toRegister(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    /**
     * The app has no forgot-password screen, and the UDB SDK offers no flow for it: the tap opens
     * nothing.
     */
    public static void toForgotPwd(Activity activity) {
    }

    /** Clears the task down to a new main screen and finishes the caller. */
    public static void toMainNewActivityAndFinished(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK; every screen of the target task is
        // finished and MainActivity becomes its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * A running ChannelActivity takes the intent in onNewIntent, and its onResumeFragments moves
     * to the new channel or, with no sid, stays in the current one.
     */
    private static Intent channelIntent(Context context) {
        // If ChannelActivity is in the task, CLEAR_TOP finishes the screens above it and
        // SINGLE_TOP keeps that instance rather than recreating it; otherwise a new one starts.
        return new Intent(context, ChannelActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    /** The entry source (a StatisticModel event key) is not read by the channel screen. */
    public static void toChannel(Context context, long sid, long ssid, String from) {
        // Passes -1 as liveId when the caller gives no live.
        toChannel(context, sid, ssid, from, -1L);
    }

    public static void toChannel(Context context, long sid, long ssid, String from, long liveId) {
        Intent intent = channelIntent(context);
        // sid and ssid travel as longs under join_sid and join_ssid.
        intent.putExtra("join_sid", sid);
        intent.putExtra("join_ssid", ssid);
        // liveId is always added, as -1 when it comes from the four-argument form.
        intent.putExtra("liveId", liveId);
        context.startActivity(intent);
    }

    public static void toCurrentChannel(Context context) {
        // With no join extras, a channel screen that is not running starts without a channel to
        // enter.
        context.startActivity(channelIntent(context));
    }

    public static void serviceToCurrentChannel(Context context) {
        // NEW_TASK lets a service or other non-Activity context start the screen.
        context.startActivity(channelIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The app has no web view screen, so the URL goes to the device's browser. */
    public static void toWeb(Context context, String url) {
        // The URL is parsed as it is given; if no installed app handles it, startActivity throws
        // ActivityNotFoundException to the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static Intent shareIntent(Context context, Class<?> screen, long actId, String text, String url,
            String image) {
        // actId, text, URL and image go under the same four keys for every share target.
        Intent intent = new Intent(context, screen);
        intent.putExtra("actId", actId);
        intent.putExtra("shareText", text);
        intent.putExtra("shareUrl", url);
        intent.putExtra("shareImage", image);
        return intent;
    }

    /** WeChat moments: a shareTo other than 0 goes to the timeline. */
    public static void toShareWeiXinZhihu(Context context, long actId, String text, String url, String image) {
        // Both WeChat methods start WXEntryActivity and differ only in the shareTo value.
        Intent intent = shareIntent(context, WXEntryActivity.class, actId, text, url, image);
        intent.putExtra("shareTo", 1);
        context.startActivity(intent);
    }

    /** A WeChat friend: shareTo 0 is a chat session. */
    public static void toShareWeiXin(Context context, long actId, String text, String url, String image) {
        Intent intent = shareIntent(context, WXEntryActivity.class, actId, text, url, image);
        intent.putExtra("shareTo", 0);
        context.startActivity(intent);
    }

    public static void toShareWeiBo(Context context, long actId, String text, String url, String image) {
        // The Weibo screen gets no shareTo extra.
        context.startActivity(shareIntent(context, Share2Weibo.class, actId, text, url, image));
    }

    public static void toShare(Context context) {
        context.startActivity(new Intent(context, SharerActivity.class));
    }

    public static void toMoneyPayActivity(Context context) {
        context.startActivity(new Intent(context, MoneyPayActivity.class));
    }

    public static void toWebMoneyPay(Context context, String url) {
        // The pay page's address goes under "url".
        Intent intent = new Intent(context, PayWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void toAlipayMoneyPay(Context context, String orderInfo) {
        Intent intent = new Intent(context, PayAlipayViewActivity.class);
        // The order string is passed unchanged under ORDERINFO and is not checked here.
        intent.putExtra("ORDERINFO", orderInfo);
        context.startActivity(intent);
    }

    public static void toHeraldInfo(Context context, boolean toQuizTab, long liveId, int scheduleAid) {
        Intent intent = new Intent(context, HaroldInfoActivity.class);
        // toQuizTab travels under switch_to_harold_tab, with liveId and schedule_aid alongside it.
        intent.putExtra("switch_to_harold_tab", toQuizTab);
        intent.putExtra("liveId", liveId);
        intent.putExtra("schedule_aid", scheduleAid);
        context.startActivity(intent);
    }

    public static void toFullScreenActivity(Context context, long videoId, long doctorId) {
        Intent intent = new Intent(context, FullScreenVideoActivity.class);
        // Both ids travel as longs; the review screen below gets only VIDEO_ID.
        intent.putExtra("VIDEO_ID", videoId);
        intent.putExtra("DOCTOR_ID", doctorId);
        context.startActivity(intent);
    }

    public static void toWonderReviewVideoActivity(Context context, long videoId) {
        Intent intent = new Intent(context, WonderReviewVideoActivity.class);
        intent.putExtra("VIDEO_ID", videoId);
        context.startActivity(intent);
    }

    /** The department's name is the search screen's title; its id is its place in the departments list. */
    public static void toSearchVideo(Context context, String department, int departmentId) {
        Intent intent = new Intent(context, SearchVideoActivity.class);
        // The name and id go under extra_search and extra_id.
        intent.putExtra("extra_search", department);
        intent.putExtra("extra_id", departmentId);
        context.startActivity(intent);
    }

    public static void toDoctorProfileActivity(Context context, long doctorId) {
        Intent intent = new Intent(context, DoctorProfileActivity.class);
        // Uses the same DOCTOR_ID key as the full-screen video screen.
        intent.putExtra("DOCTOR_ID", doctorId);
        context.startActivity(intent);
    }

    public static void toDoctorList(Context context) {
        context.startActivity(new Intent(context, MyInterestDoctorListActivity.class));
    }

    /** The status is a ConsultStatus ordinal. */
    public static void toConsultDetailActivity(Context context, long consultId, String content, String photoUrl,
            int status) {
        Intent intent = new Intent(context, ConsultingSessionsActivity.class);
        intent.putExtra("CONSULT_ID", consultId);
        intent.putExtra("CONSULT_STR", content);
        intent.putExtra("CONSULT_PHOTO_URL", photoUrl);
        intent.putExtra("CONSULT_STATUS", status);
        context.startActivity(intent);
    }

    /** A consultation's conversation with one doctor, as ConsultActivity reads it. */
    public static void toConsult(Context context, ConsultActivity.ConsultSnapshot params) {
        Intent intent = new Intent(context, ConsultActivity.class);
        // The scene goes as its enum name and the status as its ordinal, so the reader turns them
        // back with valueOf and values() respectively.
        intent.putExtra("Scene", params.scene.name());
        intent.putExtra("ConsultId", params.consultId);
        intent.putExtra("ConsultDoctorUid", params.doctorUid);
        intent.putExtra("PatientUid", params.patientUid);
        intent.putExtra("ConsultTime", params.consultTime);
        intent.putExtra("ConsultReward", params.reward);
        intent.putExtra("ConsultContent", params.content);
        intent.putExtra("ConsultPhotoUrl", params.photoUrl);
        intent.putExtra("ConsultStatus", params.status.ordinal());
        intent.putExtra("ConsultUnReadMsgCount", params.unreadCount);
        intent.putExtra("ConsultToQuestionMore", params.questionMore);
        context.startActivity(intent);
    }

    public static void toDetail(Context context, long uid) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("detail_uid", uid);
        context.startActivity(intent);
    }

    public static void toProfileActivity(Context context) {
        context.startActivity(new Intent(context, ProfileActivity.class));
    }

    /** The editor returns its text as "input" to the caller's onActivityResult under requestCode. */
    public static void toEditNickName(Activity activity, int requestCode, String title, String content,
            int minLength, int maxLength) {
        Intent intent = new Intent(activity, EditNickNameActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("minLength", minLength);
        intent.putExtra("maxLength", maxLength);
        // Result mode needs an Activity caller; minLength and maxLength go to the editor as ints
        // next to the title and starting content.
        activity.startActivityForResult(intent, requestCode);
    }

    /** Region type 0 lists the provinces, 1 the cities of the province regionId. */
    public static void toChooseSite(Context context, int regionType, int regionId) {
        Intent intent = new Intent(context, SetSiteActivity.class);
        intent.putExtra("region_type", regionType);
        // The region id is sent with type 0 as well, where SiteEditClickListener passes 0.
        intent.putExtra("region_id", regionId);
        context.startActivity(intent);
    }

    public static void toSubscribeList(Context context) {
        context.startActivity(new Intent(context, SubscribeVideoListActivity.class));
    }

    public static void toBaseSetting(Context context) {
        context.startActivity(new Intent(context, BaseSettingActivity.class));
    }

    public static void toNotificationSetting(Context context) {
        context.startActivity(new Intent(context, NotificationSettingActivity.class));
    }

    public static void toBuddySetting(Context context) {
        context.startActivity(new Intent(context, BuddySettingActivity.class));
    }

    public static void toSuggestion(Context context) {
        context.startActivity(new Intent(context, SuggestActivity.class));
    }

    public static void toAbout(Context context) {
        context.startActivity(new Intent(context, AboutAppActivity.class));
    }

    /** The viewer shows one image: the first path of the list; a GIF opens the GIF viewer. */
    public static void toPhotoViewer(Context context, List<String> photos) {
        // Only the first path is used, and an empty list throws from get(0); the .gif test is
        // case-sensitive, so "a.GIF" opens PhotoViewerActivity.
        Intent intent = new Intent(context, photos.get(0).endsWith(".gif")
                ? GifPhotoViewerActivity.class : PhotoViewerActivity.class);
        // A single path string is passed under this key, not the list.
        intent.putExtra("com.duowan.mobile.KEY_IMAGES", photos.get(0));
        context.startActivity(intent);
    }
}
