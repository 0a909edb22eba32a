/*
 * Drives the my-channels, recent-channels and subscription screens under Robolectric by logging an
 * account in through the shared app model and clicking through real activities. The models finish
 * their work on other threads, so every step that touches them is followed by settle or until,
 * which advance the main looper until the callbacks reach the views. The helpers carry a started
 * intent into a freshly built activity, search the view tree for a text, and read what a loading
 * animator currently shows as one string, so each test asserts on screen content directly. The app
 * model is one shared instance, so the After hook leaves any joined channel before the next test
 * starts.
 */
package com.yy.medical.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.medical.app.MainActivity;
import com.yy.medical.app.SplashActivity;
import com.yy.medical.home.live.HaroldInfoActivity;
import com.yy.medical.home.live.channel.ChannelActivity;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.List;

/** My channels, recent channels and subscriptions, reached from the "my" tab. */
@RunWith(RobolectricTestRunner.class)
public class MyChannelsTest {

    /** Lets time pass on the main looper and gives the models' IO thread its turns. */
    static void settle() {
        // Runs twenty rounds of 10 ms looper time plus 5 ms of real sleep. The idle runs
        // main-thread work that has already been posted, and the sleep gives the model threads
        // wall-clock time to post more. With only one of the two, results from other threads would
        // never be delivered.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Rethrown as an AssertionError so the helper needs no throws clause and an
                // interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Settles until the condition holds (the HTTP stand-in answers on its own threads), five seconds at most. */
    static void until(Callable<Boolean> done) throws Exception {
        // The condition is checked before each round, so one that already holds costs nothing.
        // When the rounds run out the loop just stops without asserting, and the caller's own
        // assertEquals reports the miss.
        for (int i = 0; i < 50 && !done.call(); i++) {
            settle();
        }
    }

    /**
     * Runs after every test because the channel model belongs to the shared YYAppModel.INSTANCE;
     * without this, a channel joined in one test would still be current in the next.
     */
    @After
    public void leaveChannel() {
        YYAppModel.INSTANCE.channelModel().leave();
        settle();
    }

    /**
     * Takes the intent that from started, checks its target class, and builds that activity from
     * the same intent so its extras reach onCreate. getNextStartedActivity also removes the intent
     * from the queue, so each call consumes exactly one start.
     */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // A null intent, meaning nothing was started, fails here with a NullPointerException
        // rather than a class-name mismatch.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        settle();
        return activity;
    }

    /** Starts the app as a returning user, logged in as name. */
    static MainActivity start(String name, String password) {
        // Sets show_guide_1 to false before any screen is built. commit writes synchronously, so
        // the value is stored before the splash reads the preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_guide_1", false).commit();
        settle();
        // Logs in before the splash exists; the settle afterwards lets the login's asynchronous
        // answer arrive before any screen is created.
        YYAppModel.INSTANCE.loginModel().login(name, password);
        settle();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves 1.5 s of looper time so delayed work posted by the splash runs; follow then fails
        // unless the next started activity is MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return follow(splash, MainActivity.class);
    }

    /**
     * tab is a child index in the TabWidget: these tests use 2 for the "my" tab, which holds the
     * my-channels and subscription rows, and 0 for the live tab.
     */
    static void showTab(MainActivity main, int tab) {
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(tab).performClick();
        settle();
    }

    /** The view of the given text under root, or null. */
    static View find(View root, String text) {
        // A match needs the whole text and a view that is shown, so hidden copies of the same text
        // elsewhere in the tree are passed over.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        // Searches depth-first in child order and returns the first shown match; for a view that
        // is not a ViewGroup the condition fails at once and the loop never runs.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts that an animator's shown list or empty view puts on screen. */
    static String shown(ViewAnimator animator) {
        // Only the child the animator currently displays is read, whether that is its list, its
        // empty view or some other state.
        View current = animator.getCurrentView();
        if (current instanceof ListView) {
            ListView list = (ListView) current;
            StringBuilder rows = new StringBuilder();
            // Only rows the ListView has laid out are children, so only visible rows count. Each
            // row adds "title subtitle;", so a single channel gives one string ending in one
            // semicolon.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                rows.append(((TextView) row.findViewById(R.id.tv_title)).getText()).append(' ')
                        .append(((TextView) row.findViewById(R.id.tv_subtitle_left)).getText()).append(';');
            }
            return rows.toString();
        }
        // A current child without tv_text, such as a loading view, gives the empty string, which
        // the callers' until loops treat as not yet loaded.
        return current.findViewById(R.id.tv_text) != null ? ((TextView) current.findViewById(R.id.tv_text)).getText().toString() : "";
    }

    /** My channels from the "my" tab. */
    static MyChannelsActivity myChannels(MainActivity main) {
        main.findViewById(R.id.rl_mychannels).performClick();
        return follow(main, MyChannelsActivity.class);
    }

    /** The animator of my channels' role channels (0) or favourites (1) page, turned to. */
    static ViewAnimator page(MyChannelsActivity mine, int page) {
        ((ViewPager) mine.findViewById(R.id.mychannels_pager)).setCurrentItem(page);
        settle();
        // Relies on the fragment manager listing the pager's fragments in page order, so index
        // page is that page's fragment.
        Fragment shown = mine.getSupportFragmentManager().getFragments().get(page);
        return (ViewAnimator) shown.getView().findViewById(R.id.loading_animator);
    }

    /** Long-presses a list's first row and confirms the delete dialog. */
    static void deleteFirst(ViewAnimator list) {
        ((ListView) list.getCurrentView()).getChildAt(0).performLongClick();
        // The long click opens the confirmation dialog; settle lets its fragment transaction
        // commit so it shows up in the fragment list.
        settle();
        // The dialog is taken to be the last fragment added, coming after the pager's page
        // fragments.
        List<Fragment> shown = ((FragmentActivity) list.getContext()).getSupportFragmentManager().getFragments();
        ((DialogFragment) shown.get(shown.size() - 1)).getView().findViewById(R.id.btn_confirm).performClick();
        // Gives the delete's model call time to answer and the list time to redraw before the
        // caller reads it.
        settle();
    }

    /**
     * Stages build on one another: joining a live, the recent-channel list, a favourite added
     * through the SDK, opening it from my channels, and deleting it. Each stage relies on the
     * channel state the previous one left behind.
     */
    @Test
    public void aJoinedLiveIsARecentChannelAFavouriteIsListedUnderMyChannelsUntilRemovedAndEachOpensItsRoom() throws Exception {
        final MainActivity main = start("zhangsan", "zs2014");
        // Waits until the live's title is shown on the main screen, because the schedule arrives
        // asynchronously.
        until(() -> find(main.findViewById(android.R.id.content), "小儿发热怎么办") != null);
        View live = find(main.findViewById(android.R.id.content), "小儿发热怎么办");
        // Climbs from the title TextView to the enclosing header_playing view, which is the one
        // that takes the click. If no ancestor has that id, the cast to View fails at the root.
        while (live.getId() != R.id.header_playing) {
            live = (View) live.getParent();
        }
        live.performClick();
        // The channel screen is finished at once; only the model's joined subchannel is checked.
        follow(main, ChannelActivity.class).finish();
        assertEquals(80011, YYAppModel.INSTANCE.channelModel().getSubSid());
        // Leaves the channel explicitly so that opening a recent channel below has to join again.
        YYAppModel.INSTANCE.channelModel().leave();
        settle();

        showTab(main, 2);
        main.findViewById(R.id.rl_recent_history).performClick();
        RecentChannelActivity recent = follow(main, RecentChannelActivity.class);
        ViewAnimator recentList = (ViewAnimator) recent.findViewById(R.id.recent_video_view);
        until(() -> !shown(recentList).isEmpty());
        assertEquals("在线医疗 频道号 3001;", shown(recentList));
        ListView rows = (ListView) recentList.getCurrentView();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        follow(recent, ChannelActivity.class).finish();
        // Tapping the recent row joins top channel 80001, the same channel whose subchannel 80011
        // was joined from the live above.
        assertEquals(TypeInfo.ChannelState.ChannelStateJoined, YYAppModel.INSTANCE.channelModel().getCurrent());
        assertEquals(80001, YYAppModel.INSTANCE.channelModel().getSid());

        // No screen of the app adds a favourite: the SDK call that does it.
        TypeInfo.FavoriteChannel favourite = new TypeInfo.FavoriteChannel();
        favourite.sid = 80001;
        SelfInfoModel.addFavorite(favourite);
        // The settle lets the favourite reach the model before the favourites page is built.
        settle();
        ViewAnimator favourites = page(myChannels(main), 1);
        assertEquals("在线医疗 频道号 3001;", shown(favourites));
        rows = (ListView) favourites.getCurrentView();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // The row click only starts the room screen; the started intent is read without building
        // it, and its join_sid must be the favourite's sid.
        assertEquals(80001, shadowOf((Activity) favourites.getContext()).getNextStartedActivity().getLongExtra("join_sid", 0));

        // Removing the only favourite turns the animator to its empty view and empties the SDK's
        // own list as well.
        deleteFirst(favourites);
        assertEquals("你还没有收藏频道", shown(favourites));
        assertTrue(SelfInfoModel.favorites().isEmpty());
    }

    @Test
    public void emptyListsShowTheirEmptyViewsAndKeepThemPastTheLoadingTimeout() {
        MainActivity main = start("lisi", "ls2014");
        showTab(main, 2);
        main.findViewById(R.id.rl_recent_history).performClick();
        ViewAnimator recent = (ViewAnimator) follow(main, RecentChannelActivity.class).findViewById(R.id.recent_video_view);
        MyChannelsActivity mine = myChannels(main);
        ViewAnimator favourites = page(mine, 1);
        // Six seconds of looper time goes past the loading timeout named in the test, so the empty
        // views must survive it rather than being replaced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("暂无内容", shown(recent));
        // page turns the pager back to the role page before its animator is read.
        assertEquals("你还没有担任身份的频道", shown(page(mine, 0)));
        assertEquals("你还没有收藏频道", shown(favourites));
    }

    /**
     * The first account holds a role that can leave the channel, so its delete empties the page.
     * The second account owns the same channel, so its delete fails: the row stays and a failure
     * toast appears.
     */
    @Test
    public void aManagerLeavesHisRoleChannelButTheOwnerCannotLeaveHis() {
        MainActivity main = start("dr_chen", "chen2014");
        showTab(main, 2);
        ViewAnimator roles = page(myChannels(main), 0);
        assertEquals("在线医疗 频道号 3001;", shown(roles));
        TextView title = (TextView) ((ListView) roles.getCurrentView()).getChildAt(0).findViewById(R.id.tv_title);
        // A role channel's title carries a left compound drawable, which is index 0 of
        // getCompoundDrawables.
        assertNotNull(title.getCompoundDrawables()[0]);
        deleteFirst(roles);
        assertEquals("你还没有担任身份的频道", shown(roles));

        // Switches accounts without rebuilding the main screen; myChannels then opens a fresh
        // activity that loads the new user's roles.
        YYAppModel.INSTANCE.loginModel().logout(true);
        settle();
        YYAppModel.INSTANCE.loginModel().login("dr_wang", "wang2014");
        settle();
        roles = page(myChannels(main), 0);
        deleteFirst(roles);
        assertEquals("在线医疗 频道号 3001;", shown(roles));
        // The app's toast uses a custom view, so the text is read from its tv_toast view.
        assertEquals("删除失败", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
    }

    /** Subscriptions from the "my" tab, once the live tab has the programmes. */
    static SubscribeVideoListActivity subscriptions(MainActivity main) throws Exception {
        // Returns once the live model's schedule list is non-null or the wait runs out; the
        // subscriptions page is opened either way.
        until(() -> YYAppModel.INSTANCE.liveModel().getScheduleList() != null);
        main.findViewById(R.id.rl_mysubscribe).performClick();
        return follow(main, SubscribeVideoListActivity.class);
    }

    /** Which of the subscription page's list, empty view and retry view shows. */
    static String showing(SubscribeVideoListActivity page) {
        // Parallel arrays: views[i] is reported as names[i].
        int[] views = {R.id.subscribe_list, R.id.ll_empty_view, R.id.ll_retry};
        String[] names = {"list", "empty", "retry"};
        String showing = "";
        for (int i = 0; i < views.length; i++) {
            // Joins the names of every visible view: one visible view gives its name, none gives
            // "", and two give a string like "listempty" that no assertion accepts.
            showing += page.findViewById(views[i]).getVisibility() == View.VISIBLE ? names[i] : "";
        }
        return showing;
    }

    @Test
    public void theSubscriptionsPageListsTheLivesBookedOnTheirNoticePageAndEachOpensItsNotice() throws Exception {
        MainActivity main = start("zhangsan", "zs2014");
        ViewPager live = (ViewPager) main.findViewById(R.id.vp_live_main_page);
        showTab(main, 2);
        SubscribeVideoListActivity page = subscriptions(main);
        // Nothing is booked yet, so only the empty view is visible.
        assertEquals("empty", showing(page));

        showTab(main, 0);
        // Page 1 of the live pager holds the schedule list.
        live.setCurrentItem(1);
        ListView schedule = (ListView) main.findViewById(R.id.lv_schedule);
        until(() -> schedule.getChildCount() > 0);
        schedule.getChildAt(0).performClick();
        HaroldInfoActivity notice = follow(main, HaroldInfoActivity.class);
        // Books the first programme from its notice page; a newly opened subscriptions page must
        // then show the list instead of the empty view.
        notice.findViewById(R.id.btn_subscribe).performClick();
        settle();
        showTab(main, 2);
        page = subscriptions(main);
        assertEquals("list", showing(page));
        ListView list = (ListView) page.findViewById(R.id.subscribe_list);
        View row = list.getChildAt(0);
        assertEquals("高血压的日常管理", ((TextView) row.findViewById(R.id.list_item_title)).getText().toString());
        assertEquals("陈医生", ((TextView) row.findViewById(R.id.list_item_name)).getText().toString());
        row.performClick();
        Intent toNotice = shadowOf(page).getNextStartedActivity();
        assertEquals(HaroldInfoActivity.class.getName(), toNotice.getComponent().getClassName());
        // The notice is opened with the programme's aid as an int extra under
        // HaroldInfoActivity.scheduleAidExtra.
        assertEquals(7002, toNotice.getIntExtra(HaroldInfoActivity.scheduleAidExtra, 0));
    }

    @Test
    public void offlineWithNoSubscriptionsTheRetryViewShowsAndItsRetryAsksAgain() throws Exception {
        MainActivity main = start("zhangsan", "zs2014");
        showTab(main, 2);
        // The network is switched off before the page opens, so its first load fails into the
        // retry view.
        YYAppModel.INSTANCE.setNetWorkState(false);
        SubscribeVideoListActivity page = subscriptions(main);
        assertEquals("retry", showing(page));

        YYAppModel.INSTANCE.setNetWorkState(true);
        page.findViewById(R.id.ll_retry).performClick();
        // Checked right after the click with no settle in between, so the click itself must show
        // the progress bar.
        assertEquals(View.VISIBLE, page.findViewById(R.id.circleProgressBar).getVisibility());
        // While the request is loading none of the three views is visible, so an empty string
        // means the answer has not come back yet.
        until(() -> !showing(page).isEmpty());
        assertEquals("empty", showing(page));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.circleProgressBar).getVisibility());
    }
}
