/*
 * Walks a user through logging in and out from the app's start, and provides the helpers that the
 * login rule tests import. Screens are driven with activity controllers so that lifecycle order
 * matches a device: follow pauses and stops the current screen before building the next one from
 * its started intent, and back resumes the lower screen before the finished one is stopped and
 * destroyed. startToMyTab fixes the clock and turns the guide off, so the splash leads straight to
 * the main screen, whose third tab shows either the logged-out header or the profile. Replies come
 * in on other threads, so the waits idle the main looper in slices.
 */
package com.yy.medical.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.yy.medical.R;
import com.yy.medical.app.MainActivity;
import com.yy.medical.app.SplashActivity;
import com.yy.medical.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Logging in and out from the "my" tab, as a user does from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    public static void pass(long millis) {
        // Runs every main-looper task that falls due within millis, moving the looper clock
        // forward by that amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper run while the HTTP stand-in answers, until the condition holds (five seconds at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms looper time plus 20 ms real sleep give about five seconds before the
        // final assert fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            pass(20);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The screen that from starts, put in front of it, as the device does. */
    public static <T extends Activity> ActivityController<T> follow(ActivityController<?> from, Class<T> expected) {
        Intent next = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The current screen is paused and stopped before the next one is created, the order a
        // device uses when one screen goes behind another.
        from.pause().stop();
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** Back from a finished screen to the one under it. */
    public static void back(ActivityController<?> finished, ActivityController<?> under) {
        assertTrue(finished.get().isFinishing());
        finished.pause();
        // The lower screen restarts and resumes before the finished one is stopped and destroyed.
        // The 100 ms pass lets posted updates, such as a refreshed header, run.
        under.restart().start().resume();
        finished.stop().destroy();
        pass(100);
    }

    /** The main screen on its "my" tab, on 1 June 2024. */
    public static ActivityController<MainActivity> startToMyTab() {
        // The clock is fixed so that time-dependent screens behave the same on every run.
        SystemClock.setCurrentTimeMillis(1717200000000L);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_guide_1", false).commit();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        pass(1500);
        ActivityController<MainActivity> main = follow(splash, MainActivity.class);
        ((TabWidget) main.get().findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        pass(100);
        return main;
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /** Types the account and password into the login screen and taps login. */
    public static void login(LoginActivity login, String account, String password) {
        ((TextView) login.findViewById(R.id.et_account)).setText(account);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        // The 100 ms pass lets the login reply be handled, because callers assert right after this
        // call.
        pass(100);
    }

    @Test
    public void fromTheMyTabAUserLogsInSeesHimselfThereAndLogsOutAgain() {
        ActivityController<MainActivity> main = startToMyTab();
        // While logged out, the my tab shows its logout header and hides the profile.
        assertTrue(shown(main.get(), R.id.logoutState));
        assertFalse(shown(main.get(), R.id.myprofile));

        main.get().findViewById(R.id.rl_header_container).performClick();
        ActivityController<LoginActivity> login = follow(main, LoginActivity.class);
        login(login.get(), "zhangsan", "zs2014");
        // A successful login finishes the login screen. Going back then shows main with the
        // profile and the user's display name.
        back(login, main);
        assertTrue(shown(main.get(), R.id.myprofile));
        assertFalse(shown(main.get(), R.id.logoutState));
        View profile = main.get().findViewById(R.id.myprofile);
        assertEquals("张三", ((TextView) profile.findViewById(R.id.tv_title)).getText().toString());

        profile.findViewById(R.id.rl_header_container).performClick();
        ActivityController<ProfileActivity> profileActivity = follow(main, ProfileActivity.class);
        // Exit on the profile opens the login screen and finishes the profile. By then main has
        // already switched back to the logged-out header.
        profileActivity.get().findViewById(R.id.profile_button_exit).performClick();
        follow(profileActivity, LoginActivity.class);
        assertTrue(profileActivity.get().isFinishing());
        assertTrue(shown(main.get(), R.id.logoutState));
        assertFalse(shown(main.get(), R.id.myprofile));
    }
}
