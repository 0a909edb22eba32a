package com.yy.medical.home.video;

import static com.yy.medical.home.live.LiveTabTest.pullDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.VideoView;

import com.yy.app.appmodel.http.HttpCache;
import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.medical.app.MainActivity;
import com.yy.medical.app.SplashActivity;
import com.yy.medical.host.http.HostHttpServer;
import com.yy.medical.widget.FullScreenVideoActivity;
import com.yy.medical.widget.VideoActivity;
import com.yy.medical.widget.YYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Videos by department, their search and their playing: from the app's start, then their rules. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /** Lets time pass on the main looper a second at most at a time, so each second's posts run. */
    private static void pass(long millis) {
        for (long left = millis; left > 0; left -= 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(left, 1000)));
        }
    }

    /** Lets the main looper run while the stand-in servers answer on their own threads. */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            pass(10);
        }
        assertTrue(done.call());
    }

    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The shown view that a user taps to reach the text, or null when the text is not shown. */
    private static View tapTarget(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tapTarget(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void awaitText(final Activity activity, final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return tapTarget(activity.findViewById(android.R.id.content), text) != null;
            }
        });
    }

    private static void awaitState(final YYVideoPlayer player, final YYVideoPlayer.PlayerState state) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return player.getState() == state;
            }
        });
    }

    private static void search(Activity activity, String key) {
        EditText input = (EditText) activity.findViewById(R.id.et_search);
        input.setText(key);
        input.onEditorAction(3);
    }

    /** The played position the player shows, in seconds. */
    private static int position(YYVideoPlayer player) {
        String[] time = ((TextView) player.getView().findViewById(R.id.tv_time_current2)).getText().toString().split(":");
        return Integer.parseInt(time[0]) * 3600 + Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]);
    }

    private static String texts(View view) {
        if (!view.isShown()) {
            return "";
        }
        String texts = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    private static YYVideoPlayer playerOf(android.support.v4.app.FragmentActivity activity) {
        return (YYVideoPlayer) activity.getSupportFragmentManager().findFragmentById(R.id.video_player);
    }

    /** Starts the app past its guide and opens the videos tab, once its department list shows. */
    private static MainActivity startToAskTab() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_guide_1", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        pass(1500);
        final MainActivity main = follow(splash, MainActivity.class);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        // The live tab may show the same title, so the wait is for the tab's own page.
        await(new Callable<Boolean>() {
            public Boolean call() {
                android.support.v4.app.Fragment ask = main.getSupportFragmentManager().findFragmentByTag("ask");
                return ask != null && ask.getView() != null && tapTarget(ask.getView(), "小儿发热的家庭护理") != null;
            }
        });
        return main;
    }

    @Test
    public void departmentsListTheirVideosWhichSearchNarrowsAndAVideoPlaysWhereItWasLeft() throws Exception {
        MainActivity main = startToAskTab();
        View tab = main.getSupportFragmentManager().findFragmentByTag("ask").getView();
        ViewPager departments = (ViewPager) tab.findViewById(R.id.vp_department);
        assertEquals(2, departments.getAdapter().getCount());
        assertEquals("内科", departments.getAdapter().getPageTitle(1));

        tab.findViewById(R.id.fl_img_expand_container).performClick();
        tapTarget(tab.findViewById(R.id.department_popup), "内科").performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return departments.getCurrentItem() == 1;
            }
        });
        awaitText(main, "高血压患者的饮食");

        tab.findViewById(R.id.rightAction1).performClick();
        SearchVideoActivity search = follow(main, SearchVideoActivity.class);
        final ListView found = (ListView) search.findViewById(R.id.vedio_list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return found.getAdapter().getCount() == 2;
            }
        });
        assertEquals("内科", search.getSupportActionBar().getTitle().toString());
        search(search, "头痛");
        assertEquals(0, found.getAdapter().getCount());
        assertTrue(texts(search.findViewById(android.R.id.content)).contains("没有检测到“头痛”相关的视频"));
        search(search, "饮食");
        assertEquals(1, found.getAdapter().getCount());
        assertFalse(texts(search.findViewById(android.R.id.content)).contains("头痛"));

        // A result plays on the system player once the device reports it prepared.
        search(search, "糖尿病");
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(search).peekNextStartedActivity() != null;
            }
        });
        ActivityController<VideoActivity> system = Robolectric.buildActivity(VideoActivity.class,
                shadowOf(search).getNextStartedActivity()).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VideoView video = (VideoView) ((ViewGroup) system.get().findViewById(R.id.video_container)).getChildAt(0);
        shadowOf(video).setDuration(540000);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        assertTrue(system.get().findViewById(R.id.play_item).isShown());
        assertEquals("00:09:00", ((TextView) system.get().findViewById(R.id.tv_time_total)).getText().toString());
        View playPause = system.get().findViewById(R.id.btn_play_pause);
        // Each full tap (down, then up) toggles play once.
        playPause.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        playPause.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(video.isPlaying());
        playPause.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        playPause.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(video.isPlaying());
        video.seekTo(42000);
        system.pause().stop().restart().resume();
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(42000, video.getCurrentPosition());
        assertTrue(video.isPlaying());
        search.finish();

        departments.setCurrentItem(0, false);
        awaitText(main, "小儿发热的家庭护理");
        tapTarget(main.findViewById(android.R.id.content), "小儿发热的家庭护理").performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        ActivityController<FullScreenVideoActivity> page = Robolectric.buildActivity(FullScreenVideoActivity.class, play).setup();
        YYVideoPlayer player = playerOf(page.get());
        awaitState(player, YYVideoPlayer.PlayerState.STATE_PLAYING);
        pass(5000);
        int left = position(player);
        assertTrue(left >= 4);
        page.pause().stop();
        assertEquals(YYVideoPlayer.PlayerState.STATE_STOP, player.getState());
        page.restart().resume();
        awaitState(player, YYVideoPlayer.PlayerState.STATE_PLAYING);
        pass(2000);
        assertTrue(position(player) > left);
    }

    @Test
    public void aPullOnADepartmentsVideosWhileTheServerIsDownEndsTheRefresh() throws Exception {
        MainActivity main = startToAskTab();
        ViewPager departments = (ViewPager) main.getSupportFragmentManager().findFragmentByTag("ask").getView()
                .findViewById(R.id.vp_department);
        View list = ((OfficeVideoFragment) ((FragmentPagerAdapter) departments.getAdapter()).getItem(0)).listView;
        // The videos kept in memory have run out (after ten minutes), so they are asked for again.
        HttpCache.get(true).clear();
        HostHttpServer.stop();
        pullDown(list);
        final View refreshing = ((ViewGroup) list).getChildAt(0);
        assertTrue(refreshing.isShown());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !refreshing.isShown();
            }
        });
    }

    @Test
    public void aPullOnAnOfficesVideosEndsTheRefreshOnTheirAnswer() throws Exception {
        OfficeVideoActivity office = Robolectric.buildActivity(OfficeVideoActivity.class,
                new Intent().putExtra("extra_office_name", "内科").putExtra("extra_office_id", 1)).setup().get();
        awaitText(office, "高血压患者的饮食");
        View list = office.findViewById(R.id.list_view);
        pullDown(list);
        final View refreshing = ((ViewGroup) list).getChildAt(0);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !refreshing.isShown();
            }
        });
    }

    /** Starts a player screen on a video of the department list, once the list has arrived. */
    private static <T extends Activity> ActivityController<T> playing(Class<T> screen) throws Exception {
        YYAppModel.INSTANCE.videoModel().queryDepartmentVideo("儿科");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return YYAppModel.INSTANCE.videoModel().getVideoData(501) != null;
            }
        });
        return Robolectric.buildActivity(screen, new Intent().putExtra("VIDEO_ID", 501L)).setup();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    @Test
    public void searchKeepsEachKeyNewestFirstEvenWithoutAMatchRefusesABlankOneAndForgetsOnClear() throws Exception {
        OfficeVideoActivity office = Robolectric.buildActivity(OfficeVideoActivity.class,
                new Intent().putExtra("extra_office_name", "内科").putExtra("extra_office_id", 1)).setup().get();
        awaitText(office, "高血压患者的饮食");
        office.findViewById(R.id.rl_ask_search).performClick();
        SearchKey key = follow(office, SearchKey.class);
        awaitText(key, "发烧");

        search(key, "  ");
        assertEquals("请输入关键字", toast());
        search(key, "发热");
        awaitText(key, "小儿发热的家庭护理");
        assertTrue(texts(key.findViewById(R.id.tabSearchResult)).startsWith("全部|儿科|"));
        search(key, "头痛");
        awaitText(key, VideoUtils.wrapText("抱歉，没有检测到“头痛”相关的视频，我们会尽快完善此方面的内容！"));
        ((EditText) key.findViewById(R.id.et_search)).setText("");
        assertEquals("头痛|发热|", texts(key.findViewById(R.id.ll_recent_search_items)));

        SearchKey again = Robolectric.buildActivity(SearchKey.class).setup().get();
        assertEquals("头痛|发热|", texts(again.findViewById(R.id.ll_recent_search_items)));
        again.findViewById(R.id.btn_clear_history).performClick();
        assertFalse(again.findViewById(R.id.ll_recent_search_layout).isShown());
        SearchKey cleared = Robolectric.buildActivity(SearchKey.class).setup().get();
        assertFalse(cleared.findViewById(R.id.ll_recent_search_layout).isShown());
    }

    @Test
    public void playAndPauseToggleTheStateTheEndStopsAndRewindsAndAnUnknownVideoOffersReload() throws Exception {
        FullScreenVideoActivity page = playing(FullScreenVideoActivity.class).get();
        YYVideoPlayer player = playerOf(page);
        awaitState(player, YYVideoPlayer.PlayerState.STATE_PLAYING);
        View playPause = player.getView().findViewById(R.id.btn_play_pause);
        playPause.performClick();
        pass(100);
        assertEquals(YYVideoPlayer.PlayerState.STATE_PAUSE, player.getState());
        playPause.performClick();
        pass(100);
        assertEquals(YYVideoPlayer.PlayerState.STATE_PLAYING, player.getState());

        pass(600000);
        assertEquals(YYVideoPlayer.PlayerState.STATE_STOP, player.getState());
        assertEquals(0, position(player));

        player.loadByVid("v999");
        awaitState(player, YYVideoPlayer.PlayerState.STATE_ERROR);
        assertTrue(player.getView().findViewById(R.id.btn_reload).isShown());
    }

    @Test
    public void fullScreenAndBackKeepARecordedTalksPlaceAndASecondBackLeaves() throws Exception {
        ActivityController<WonderReviewVideoActivity> page = playing(WonderReviewVideoActivity.class);
        WonderReviewVideoActivity talk = page.get();
        YYVideoPlayer player = playerOf(talk);
        awaitState(player, YYVideoPlayer.PlayerState.STATE_PLAYING);
        awaitText(talk, "宝宝咳嗽要不要用药");
        pass(3000);
        int before = position(player);

        player.getView().findViewById(R.id.iv_fullscreen).performClick();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, talk.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        page.configurationChange(talk.getResources().getConfiguration());
        assertFalse(talk.findViewById(R.id.doctor_profile).isShown());
        pass(2000);

        talk.onBackPressed();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, talk.getRequestedOrientation());
        assertFalse(talk.isFinishing());
        RuntimeEnvironment.setQualifiers("+port");
        page.configurationChange(talk.getResources().getConfiguration());
        assertTrue(talk.findViewById(R.id.doctor_profile).isShown());
        pass(1000);
        assertTrue(position(player) >= before + 3);
        talk.onBackPressed();
        assertTrue(talk.isFinishing());
    }

    @Test
    public void aVideoPlayedOnTheSystemPlayerIsCountedOnceTheServerAcknowledgesIt() throws Exception {
        YYAppModel.INSTANCE.loginModel().login("zhangsan", "zs2014");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return YYAppModel.INSTANCE.loginModel().isUserLogin();
            }
        });
        SearchVideoActivity search = Robolectric.buildActivity(SearchVideoActivity.class,
                new Intent().putExtra("extra_search", "儿科").putExtra("extra_id", 0)).setup().get();
        final ListView videos = (ListView) search.findViewById(R.id.vedio_list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return videos.getAdapter().getCount() == 2;
            }
        });
        View row = videos.getAdapter().getView(0, null, videos);
        videos.performItemClick(row, 0, 0);
        assertEquals("1521", ((TextView) row.findViewById(R.id.tv_play_count)).getText().toString());
        final Activity from = search;
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent play = shadowOf(search).peekNextStartedActivity();
        assertEquals("小儿发热的家庭护理", play.getStringExtra("VIDEO_TITLE"));
        assertTrue(play.getStringExtra("VIDEO_URL").endsWith("/media/501.mp4?quality=2"));
        assertEquals(-1, YYAppModel.INSTANCE.videoPlaybackModel().getVideoPlayTimes("501"));

        follow(search, VideoActivity.class);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return YYAppModel.INSTANCE.videoPlaybackModel().getVideoPlayTimes("501") == 1;
            }
        });
    }
}
