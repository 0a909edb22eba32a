/*
 * Exercises the share flows under Robolectric. A start reaches the main screen, NavigationUtil
 * opens a live's room, and the room's share dialog hands off to WXEntryActivity or Share2Weibo.
 * Each test builds those activities from the intents that were recorded as started. WXAPIFactory
 * keeps the requests sent and takes the installed flag and answer code a test sets; these are
 * static, so tearDown restores them, leaves the joined channel, and clears ToastUtil's stored
 * toast.
 */
package com.yy.medical.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sina.weibo.sdk.api.i;
import com.sina.weibo.sdk.api.share.f;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.medical.app.MainActivity;
import com.yy.medical.app.SplashActivity;
import com.yy.medical.home.live.channel.ChannelActivity;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.dialog.Dialogs;
import com.yy.medical.wxapi.WXEntryActivity;
import com.yy.ui.widget.ToastUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Sharing a live from its room or the app from the my tab, to WeChat or Weibo. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The share text expected for the room's live. Both the WeChat and the Weibo messages carry it
     * unchanged.
     */
    private static final String LIVE_TITLE = "示例平台正在直播[小儿发热怎么办]，快来看吧！";

    @After
    public void tearDown() {
        // Puts WeChat back to installed and answering success. The last test changes both, and
        // they would otherwise last into later tests.
        WXAPIFactory.setInstalled(true);
        WXAPIFactory.setAnswer(BaseResp.ErrCode.ERR_OK);
        // Leaves the channel that liveRoom joined, so the next test starts outside it. Settling
        // lets the leave be processed.
        YYAppModel.INSTANCE.channelModel().leave();
        settle();
        // The toast helper keeps its last toast for the next one; a new test has a new application.
        ReflectionHelpers.setStaticField(ToastUtil.class, "toastRef", new WeakReference<Object>(null));
    }

    /** The SDK stand-in answers on the main looper; the image loader and media engine use threads. */
    private static void settle() {
        // Thirty rounds give about 300 ms of looper time and 150 ms of real sleep for the other
        // threads.
        for (int n = 0; n < 30; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Returns the controller rather than the activity, so a test can drive later lifecycle steps
     * such as pause, resume or newIntent.
     */
    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        settle();
        return controller;
    }

    /** A returning user's start, logged in as zhangsan or not, up to the main screen. */
    private static MainActivity startToMain(boolean loggedIn) {
        // commit stores the guide flag synchronously, so it is in place before the splash is
        // built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_guide_1", false).commit();
        settle();
        // A guest start skips the login, which the my-tab test needs to reach its logged-out rows.
        if (loggedIn) {
            YYAppModel.INSTANCE.loginModel().login("zhangsan", "zs2014");
            settle();
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1.5 s of looper time lets the splash's delayed start of the main screen run before
        // follow looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return follow(splash, MainActivity.class).get();
    }

    /** The live's room, opened with the intent that the live tab's NavigationUtil.toChannel builds. */
    private static ChannelActivity liveRoom() {
        MainActivity main = startToMain(true);
        // Opens the room for ids 80001 and 80011. The later assertions expect its share link to
        // end in actId=7001.
        NavigationUtil.toChannel(main, 80001, 80011, "live");
        ActivityController<ChannelActivity> room = follow(main, ChannelActivity.class);
        // The stand-in answers the join before the tabs exist; coming back to the room replays it.
        room.pause().resume();
        settle();
        return room.get();
    }

    private static List<Dialogs.ShareFragment> shareDialogs(ChannelActivity room) {
        // Collects every ShareFragment the room's fragment manager holds. The count shows that a
        // second tap adds no second dialog and that picking a choice removes it.
        List<Dialogs.ShareFragment> dialogs = new ArrayList<Dialogs.ShareFragment>();
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Dialogs.ShareFragment) {
                dialogs.add((Dialogs.ShareFragment) fragment);
            }
        }
        return dialogs;
    }

    /** Taps the room's share action and picks a choice of its share dialog. */
    private static void shareFromRoom(ChannelActivity room, int choice) {
        // rightAction1 is the room's share action. get(0) throws if no dialog was added.
        room.findActionBarViewById(R.id.rightAction1).performClick();
        settle();
        shareDialogs(room).get(0).getView().findViewById(choice).performClick();
        settle();
    }

    private static SendMessageToWX.Req lastSentToWeChat() {
        // Takes the most recent request. An empty list throws IndexOutOfBoundsException.
        List<?> sent = WXAPIFactory.sent();
        return (SendMessageToWX.Req) sent.get(sent.size() - 1);
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    @Test
    public void aLiveSharedFromItsRoomToAWeChatFriendCarriesTheLivesTitleAndLinkAndTheResultIsShown() {
        ChannelActivity room = liveRoom();
        View shareAction = room.findActionBarViewById(R.id.rightAction1);
        // Tapping share twice keeps one dialog, and it is the same instance, so a second tap does
        // not stack another.
        shareAction.performClick();
        settle();
        Dialogs.ShareFragment dialog = shareDialogs(room).get(0);
        shareAction.performClick();
        settle();
        assertEquals(1, shareDialogs(room).size());
        assertSame(dialog, shareDialogs(room).get(0));
        View choices = dialog.getView();
        assertEquals("朋友圈", ((TextView) choices.findViewById(R.id.tv_share_weixin_zhihu)).getText().toString());
        assertEquals("新浪微博", ((TextView) choices.findViewById(R.id.tv_share_weibo)).getText().toString());

        // Choosing a WeChat friend dismisses the dialog and starts WXEntryActivity, which sends
        // the request and closes itself.
        choices.findViewById(R.id.tv_share_weixin).performClick();
        settle();
        assertTrue(shareDialogs(room).isEmpty());
        WXEntryActivity entry = follow(room, WXEntryActivity.class).get();
        SendMessageToWX.Req sent = lastSentToWeChat();
        // WXSceneSession sends to a chat. The my-tab test expects WXSceneTimeline for moments.
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        // The live share leaves the title empty and puts the share text in the description. Its
        // link is the configured live link plus the live's actId, and a thumbnail is attached.
        assertEquals("", sent.message.title);
        assertEquals(LIVE_TITLE, sent.message.description);
        assertEquals(room.getString(R.string.text_sharelive_link) + "?actId=7001", sent.message.mediaObject.webpageUrl);
        assertNotNull(sent.message.thumbData);
        assertTrue(entry.isFinishing());

        // WXEntryActivity starts another instance of itself carrying WeChat's answer. That second
        // instance shows the result toast and closes.
        WXEntryActivity result = follow(entry, WXEntryActivity.class).get();
        assertEquals("分享成功", toastText());
        assertTrue(result.isFinishing());
    }

    @Test
    public void weiboSignsInOnceAndPostsTheLivesTextImageAndPage() {
        ChannelActivity room = liveRoom();
        // Before any Weibo share this value is empty. After the first share it is set, and a
        // second share leaves it unchanged.
        assertEquals("", WeiboTokenStore.load(room).c());
        shareFromRoom(room, R.id.tv_share_weibo);
        Intent toWeibo = shadowOf(room).getNextStartedActivity();
        // Share2Weibo is built from the intent the dialog started. The same intent is kept for the
        // second share at the end.
        ActivityController<Share2Weibo> weibo = Robolectric.buildActivity(Share2Weibo.class, toWeibo).setup();
        settle();

        String token = WeiboTokenStore.load(room).c();
        assertFalse(token.isEmpty());
        // Three fields of the latest post hold the share text, two hold image bytes, and one holds
        // the live link with actId=7001.
        i post = f.sent().get(f.sent().size() - 1).c;
        assertEquals(LIVE_TITLE, post.a.g);
        assertEquals(LIVE_TITLE, post.b.d);
        assertNotNull(post.b.imageData);
        assertEquals(room.getString(R.string.text_sharelive_link) + "?actId=7001", post.c.a);
        assertEquals(LIVE_TITLE, post.c.g);
        assertNotNull(post.c.thumbData);
        // The Weibo screen stays open until the answer intent it started is delivered back to it.
        assertFalse(weibo.get().isFinishing());

        // newIntent delivers that answer to the running screen, which then shows the result and
        // finishes.
        weibo.newIntent(shadowOf(weibo.get()).getNextStartedActivity());
        assertEquals("分享成功", toastText());
        assertTrue(weibo.get().isFinishing());

        int posts = f.sent().size();
        // A second share from the original intent posts once more and keeps the stored value, so
        // no second sign-in takes place.
        Robolectric.buildActivity(Share2Weibo.class, toWeibo).setup();
        settle();
        assertEquals(posts + 1, f.sent().size());
        assertEquals(token, WeiboTokenStore.load(room).c());
    }

    @Test
    public void theShareScreenOfTheMyTabSharesTheAppToMomentsAndIgnoresASecondTapWithinItsThrottle() {
        // A guest start, whose my tab offers the logout_share row.
        MainActivity main = startToMain(false);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        settle();
        main.findViewById(R.id.logout_share).performClick();
        SharerActivity sharer = follow(main, SharerActivity.class).get();

        // The first tap starts WXEntryActivity for moments. A Weibo tap right after starts
        // nothing, because the screen ignores taps inside its throttle.
        sharer.findViewById(R.id.btn_share_to_weixin_friend_show).performClick();
        Intent toMoments = shadowOf(sharer).getNextStartedActivity();
        sharer.findViewById(R.id.btn_share_to_weibo).performClick();
        assertNull(shadowOf(sharer).getNextStartedActivity());
        // 1.2 s of looper time ends the throttle, so the next tap starts Share2Weibo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        sharer.findViewById(R.id.btn_share_to_weibo).performClick();
        assertEquals(Share2Weibo.class.getName(), shadowOf(sharer).getNextStartedActivity().getComponent().getClassName());

        // Building WXEntryActivity from the saved intent sends the app share. The share content
        // text is both title and description, and the app link is the page.
        Robolectric.buildActivity(WXEntryActivity.class, toMoments).setup();
        SendMessageToWX.Req sent = lastSentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.scene);
        assertEquals(sharer.getString(R.string.text_share_content), sent.message.title);
        assertEquals(sharer.getString(R.string.text_share_content), sent.message.description);
        assertEquals(sharer.getString(R.string.text_share_link), sent.message.mediaObject.webpageUrl);
    }

    @Test
    public void withoutWeChatNothingIsSentAndACancelledShareSaysSo() {
        // A bare activity starts the share, so WXEntryActivity is reached without any room.
        Activity from = Robolectric.setupActivity(Activity.class);
        WXAPIFactory.setInstalled(false);
        NavigationUtil.toShareWeiXin(from, 7001, LIVE_TITLE, "http://127.0.0.1:18080/live?actId=7001", null);
        // The count taken before the share lets the test show that nothing new was sent.
        int sent = WXAPIFactory.sent().size();
        WXEntryActivity entry = follow(from, WXEntryActivity.class).get();
        // With WeChat marked as not installed, the entry screen shows a toast and closes without
        // sending.
        assertEquals("未检测到微信客户端", toastText());
        assertTrue(entry.isFinishing());
        assertEquals(sent, WXAPIFactory.sent().size());

        WXAPIFactory.setInstalled(true);
        // With a cancel answer the request is sent, and the answering instance shows the cancelled
        // toast and closes.
        WXAPIFactory.setAnswer(BaseResp.ErrCode.ERR_USER_CANCEL);
        NavigationUtil.toShareWeiXin(from, 7001, LIVE_TITLE, "http://127.0.0.1:18080/live?actId=7001", null);
        entry = follow(from, WXEntryActivity.class).get();
        WXEntryActivity result = follow(entry, WXEntryActivity.class).get();
        assertEquals("分享被取消", toastText());
        assertTrue(result.isFinishing());
    }
}
