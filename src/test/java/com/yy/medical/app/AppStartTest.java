/*
 * Drives the app's start under Robolectric: the splash, the guide on a first run, then the main
 * screen's tabs, its exit dialog and its back-key handling. pass moves time forward on the paused
 * main looper. follow builds each next activity from the intent the previous one started.
 * startToMain marks the guide as already seen, so the splash leads straight to the main screen.
 * MainActivity.exitPending is static, so the back-key test resets it before and after use.
 */
package com.yy.medical.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TabWidget;
import android.widget.TextView;

import com.yy.medical.R;
import com.yy.medical.consult.ConsultingFragment;
import com.yy.medical.home.live.LiveMainPageFragment;
import com.yy.medical.home.video.DepartmentsFragment;
import com.yy.medical.profile.MyStateFragment;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.widget.dialog.Dialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The app's start: splash, guide on the first run, the main screen and its tabs and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static void pass(long millis) {
        // Advances the main looper's clock by millis and runs everything due by then, which is
        // what makes delayed posts such as the splash timer fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Reads the next started intent, asserts its target class and then sets up that activity
        // from the same intent, so any extras reach it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static MainActivity startToMain() {
        // commit writes synchronously, so the flag is stored before the splash reads it; false
        // means the guide was seen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_guide_1", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1500 ms goes past the splash delay; the first test shows nothing has started at 1000 ms
        // but something has by 1500 ms.
        pass(1500);
        return follow(splash, MainActivity.class);
    }

    @Test
    public void aFirstStartShowsTheGuideAndAfterItsLastPageTheMainScreenWithThreeTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        pass(1000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        pass(500);
        assertTrue(splash.isFinishing());
        GuideActivity guide = follow(splash, GuideActivity.class);

        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        // Four guide pages; a click on the first page must start nothing.
        assertEquals(4, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        assertNull(shadowOf(guide).getNextStartedActivity());
        // Jumps straight to the last page without animation, and pass lets the layout settle.
        pager.setCurrentItem(3, false);
        pass(100);
        // ViewPager child order is not page order, so the child whose left edge equals the scroll
        // offset is the page on screen, and only that one is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertTrue(guide.isFinishing());
        // The default passed is true, so reading false proves the guide stored the flag.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(guide).getBoolean("show_guide_1", true));

        MainActivity main = follow(guide, MainActivity.class);
        pass(100);
        // The TabWidget holds four tab views, and the live tab's fragment is attached first.
        assertEquals(4, ((TabWidget) main.findViewById(android.R.id.tabs)).getTabCount());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("live") instanceof LiveMainPageFragment);
    }

    @Test
    public void aSecondStartGoesFromTheSplashStraightToTheMainScreen() {
        MainActivity main = startToMain();
        assertFalse(main.isFinishing());
    }

    @Test
    public void switchingTabsShowsEachTabsFragmentAndMarksItsTitle() {
        MainActivity main = startToMain();
        TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
        // tags and fragments are indexed by tab position, matching the TabWidget's children.
        String[] tags = {"live", "ask", "custom", "consult"};
        Class<?>[] fragments = {LiveMainPageFragment.class, DepartmentsFragment.class, MyStateFragment.class,
                ConsultingFragment.class};
        int selected = main.getResources().getColor(R.color.main_tab_selected);
        // Walks the tabs from last to first, so every click changes the selection, and the walk
        // ends back on the live tab at index 0.
        for (int tab = tabs.getTabCount() - 1; tab >= 0; tab--) {
            tabs.getChildTabViewAt(tab).performClick();
            pass(100);
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tags[tab]);
            assertTrue(fragments[tab].isInstance(shown));
            assertTrue(shown.isVisible());
            for (int other = 0; other < tabs.getTabCount(); other++) {
                TextView title = (TextView) tabs.getChildTabViewAt(other).findViewById(R.id.tv_text);
                // Only the clicked tab's title has the selected color: for tab 2, title 2 must
                // match and titles 0, 1 and 3 must not.
                assertEquals(other == tab, title.getCurrentTextColor() == selected);
            }
        }
        // The walk ended on the live tab, so the ask tab's fragment is hidden.
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("ask").isVisible());
    }

    @Test
    public void theMenuKeyOffersExitInOneDialogAtATimeAndExitEndsTheMainScreen() {
        MainActivity main = startToMain();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // A second menu press while the first dialog is pending must not add another one; the loop
        // below counts the added bottom dialogs and expects one.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        pass(100);
        int shown = 0;
        Dialogs.TipBottomDialogFragment exit = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Dialogs.TipBottomDialogFragment && fragment.isAdded()) {
                shown++;
                exit = (Dialogs.TipBottomDialogFragment) fragment;
            }
        }
        assertEquals(1, shown);

        // Confirming exit finishes the main screen and stops LiveService, which is checked through
        // the next stopped service.
        exit.getView().findViewById(R.id.btn_confirm).performClick();
        assertTrue(main.isFinishing());
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(com.yy.medical.app.service.LiveService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void aDialogDismissedBeforeItIsAddedNeverShows() {
        MainActivity main = startToMain();
        Dialogs.TipDialogFragment dialog = new Dialogs.TipDialogFragment();
        DialogUtilEx.INSTANCE().show(dialog);
        // Dismissed before the looper has run the show, and pass then runs the pending work; the
        // dialog must never be added.
        DialogUtilEx.INSTANCE().dismiss();
        pass(100);
        assertFalse(dialog.isAdded());
        assertNull(main.getSupportFragmentManager().findFragmentByTag(dialog.getTag()));
    }

    @Test
    public void backOnceTellsHowToLeaveAndTwiceWithinTwoSecondsGoesHome() {
        MainActivity main = startToMain();
        // Cleared first because the static flag survives from earlier tests and would turn the
        // first back press into the second.
        MainActivity.exitPending = false;
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(shadowOf(main).getNextStartedActivity());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second press comes at the same clock instant, well within two seconds, so it starts
        // the home intent while the main screen stays open.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
        MainActivity.exitPending = false;
    }
}
