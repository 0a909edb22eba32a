package com.yy.medical.home.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.app.appmodel.http.HttpCache;
import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.medical.app.MainActivity;
import com.yy.medical.app.SplashActivity;
import com.yy.medical.host.http.HostHttpServer;
import com.yy.medical.host.sdk.HostState;
import com.yy.sdk.SelfInfoModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The live tab from the app's start: the lives and banners the stand-in serves, a label's page, a
 * banner's page, pull to refresh, and no network.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {

    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The HTTP stand-in answers on its own threads: the main looper runs, its clock still, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /**
     * Lets the requests still out come back. The boot and the screens ask for the same lists; a
     * request still out takes the callback of a later one for the same address.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The texts shown in a view and its shown children. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static Callable<Boolean> shows(final View view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(view).contains(text);
            }
        };
    }

    /** zhangsan logged in, his uid known to the app. */
    public static void login() throws Exception {
        YYAppModel.INSTANCE.loginModel().login("zhangsan", "zs2014");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SelfInfoModel.uid() == 50001;
            }
        });
    }

    static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    static MainActivity startToMain() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_guide_1", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        pass(1500);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** The live tab's pages of labels: the recommended page first, then a page per label. */
    static List<Fragment> labelPages(MainActivity main) {
        List<Fragment> children = main.getSupportFragmentManager().findFragmentByTag("live")
                .getChildFragmentManager().getFragments();
        for (Fragment child : children != null ? children : new ArrayList<Fragment>()) {
            if (child instanceof LiveListFragment) {
                return child.getChildFragmentManager().getFragments();
            }
        }
        return null;
    }

    static View recommendPage(MainActivity main) {
        List<Fragment> pages = labelPages(main);
        for (Fragment page : pages != null ? pages : new ArrayList<Fragment>()) {
            if (page instanceof LiveRecommendFragment) {
                return page.getView();
            }
        }
        return null;
    }

    /** The live in room 80011 of the channels data. */
    static JSONObject firstLive() {
        return HostState.get().channels.optJSONObject(0).optJSONArray("rooms").optJSONObject(0).optJSONObject("live");
    }

    /** Turns the device's network off or on, as the system tells the app. */
    static void setNetwork(boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app to its main screen and waits there for the recommended page's lives. */
    private static MainActivity startToLives() throws Exception {
        final MainActivity main = startToMain();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View page = recommendPage(main);
                return page != null && texts(page).contains("小儿发热怎么办");
            }
        });
        settle();
        return main;
    }

    /** A finger pulls the list down from its top and lets go. */
    public static void pullDown(View list) {
        long time = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        int[] ys = {10, 60, 200, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50, actions[i], x, ys[i], 0));
        }
    }

    @Test
    public void theLiveTabListsTheLivesAndBannersServedAndOpensALabelsPageAndABannersPage() throws Exception {
        final MainActivity main = startToMain();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View page = recommendPage(main);
                FlipperBanner banner = page == null ? null : (FlipperBanner) page.findViewById(R.id.banner);
                return banner != null && banner.bannerCount > 0 && texts(page).contains("小儿发热怎么办");
            }
        });
        FlipperBanner banner = (FlipperBanner) recommendPage(main).findViewById(R.id.banner);
        // Of the three banners served, the two for this place and platform.
        assertEquals(2, banner.bannerCount);
        // The first banner shows, its dot lit, and a tap opens its page.
        assertEquals(0, banner.viewFlipper.getDisplayedChild());
        assertTrue(banner.viewFlipper.getChildAt(0).isShown());
        assertEquals(View.GONE, banner.viewFlipper.getChildAt(1).getVisibility());
        ViewGroup dots = (ViewGroup) banner.findViewById(R.id.ll_dot_container);
        assertEquals(R.drawable.dot_selected, shadowOf(((android.widget.ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

        banner.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith("/banners/page/1"));
        assertEquals(page.getDataString(), banner.viewFlipper.getCurrentView().getTag());

        ViewGroup labels = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_department)).getChildAt(0);
        assertEquals("内科", ((TextView) labels.getChildAt(1)).getText().toString());
        labels.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_department)).getCurrentItem());
        final List<Fragment> pages = labelPages(main);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment page : pages) {
                    if (page instanceof WonderReviewFragment && texts(page.getView()).contains("高血压患者的饮食")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void pullingTheListDownLoadsTheLivesAgain() throws Exception {
        final MainActivity main = startToLives();
        HostState.set(firstLive(), "title", "小儿发热怎么办（下）");
        pass(100);
        View list = recommendPage(main).findViewById(R.id.list_view);
        pullDown(list);
        View refreshing = ((ViewGroup) list).getChildAt(0);
        assertEquals(View.VISIBLE, refreshing.getVisibility());
        waitFor(shows(list, "小儿发热怎么办（下）"));
        assertFalse(texts(list).contains("小儿发热怎么办"));
        assertEquals(View.GONE, refreshing.getVisibility());
    }

    @Test
    public void aPullWhileTheNetworkIsDownEndsTheRefreshAndKeepsTheLives() throws Exception {
        final MainActivity main = startToLives();
        // The reviews kept in memory have run out (after ten minutes), so they are asked for too.
        HttpCache.get(true).clear();
        setNetwork(false);
        HostHttpServer.stop();
        View list = recommendPage(main).findViewById(R.id.list_view);
        pullDown(list);
        final View refreshing = ((ViewGroup) list).getChildAt(0);
        assertEquals(View.VISIBLE, refreshing.getVisibility());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return refreshing.getVisibility() == View.GONE;
            }
        });
        assertTrue(texts(list).contains("小儿发热怎么办"));
    }

    @Test
    public void withNoNetworkTheErrorViewShowsAndItsRetryLoadsTheLives() throws Exception {
        setNetwork(false);
        HostHttpServer.stop();
        final MainActivity main = startToMain();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recommendPage(main) != null;
            }
        });
        pass(5000);
        View retry = recommendPage(main).findViewById(R.id.rl_retry);
        assertTrue(retry.isShown());
        assertEquals(main.getString(R.string.network_error), lastToast());

        setNetwork(true);
        HostHttpServer.start(HostState.get());
        retry.performClick();
        waitFor(shows(recommendPage(main), "小儿发热怎么办"));
        assertFalse(retry.isShown());
    }
}
