/*
 * Drives the settings screens end to end under Robolectric. Each test logs in through the shared
 * YYAppModel, walks from the splash to the main screen's third tab, and follows each started
 * intent into the next activity, with tick and settle letting the main looper and the app's
 * threads run between steps. State lives in process-wide singletons (the login model,
 * UpdateManager, ToastUtil's last toast and HostState's feedback list), so tearDown clears what
 * would otherwise carry into the next test. Assertions read views, toasts, posted notifications
 * and the feedback HostState recorded.
 */
package com.yy.medical.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.medical.app.MainActivity;
import com.yy.medical.app.SplashActivity;
import com.yy.medical.host.sdk.HostState;
import com.yy.medical.widget.dialog.Dialogs;
import com.yy.ui.widget.ToastUtil;
import com.yy.update.UpdateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** Settings from the "my" tab: notifications, who may add me, feedback, about and the update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs after every test. It clears the offered latest version so that a test which set one
     * does not make the next settings screen open an update dialog.
     */
    @After
    public void tearDown() {
        UpdateManager.getInstance().setLatestVersion(null, null);
        // The toast helper keeps its last toast for the next one; a new test has a new application.
        ReflectionHelpers.setStaticField(ToastUtil.class, "toastRef", new WeakReference<Object>(null));
    }

    /** Lets 10 ms pass for the main looper and gives the app's own threads their turn. */
    private static void tick() {
        // idleFor advances the main looper's clock by 10 ms and runs every message due by then.
        // The short real sleep lets other threads reach their next step and post back to the
        // looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // An interruption fails the test instead of quietly continuing with fewer ticks.
            throw new AssertionError(e);
        }
    }

    /** Lets the models' IO thread and the SDK's answers on the main looper run. */
    private static void settle() {
        // Twenty ticks give about 200 ms of looper time and 100 ms of real time. Longer waits,
        // such as the splash delay, advance the clock on their own.
        for (int i = 0; i < 20; i++) {
            tick();
        }
    }

    private static void logIn() {
        // Settling first lets the application and its models finish starting before login is
        // called. Settling again delivers the login answer before the caller goes on.
        settle();
        YYAppModel.INSTANCE.loginModel().login("zhangsan", "zs2014");
        settle();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns from the activity's record, so each
        // started activity can be followed once. If nothing was started, the next line fails with
        // a NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Passing the real intent gives the new activity the caller's extras. setup takes it
        // through create, start and resume and makes it visible.
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        settle();
        return activity;
    }

    /**
     * Builds the screen from an empty intent, as a fresh visit. Tests use this to see what a
     * screen reads back from what an earlier screen saved.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        settle();
        return activity;
    }

    /** Starts the app as a returning user logged in as zhangsan and shows the "my" tab. */
    private static MainActivity myTab() {
        Context app = RuntimeEnvironment.getApplication();
        // Marks the first-run guide as seen so the start takes the returning-user path. commit
        // writes synchronously, so the flag is stored before the splash is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_guide_1", false).commit();
        logIn();
        SplashActivity splash = open(SplashActivity.class);
        // 1.5 s of looper time lets the splash's wait run out, so that it has started the main
        // screen when follow looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MainActivity main = follow(splash, MainActivity.class);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        // Tab indexes start at zero, so the click before this line selects the third tab. Settling
        // lets that tab's content load.
        settle();
        return main;
    }

    private static BaseSettingActivity settingsFromTheMyTab() {
        MainActivity main = myTab();
        // The settings row of the my tab starts BaseSettingActivity, and follow checks the started
        // class by name.
        main.findViewById(R.id.rl_setting_container).performClick();
        return follow(main, BaseSettingActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toastText() {
        // ToastUtil shows toasts with a custom view, so the text is read from its tv_toast child.
        // If no toast was shown, getLatestToast gives null and this call throws.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private static List<String> feedbackReceived() {
        // HostState keeps each feedback line the transmit service received. The first test asserts
        // a line of the form "nickname: text<mobile:number>".
        return HostState.get().transmit.service.feedback;
    }

    /**
     * The version row shows "1.0" followed by the up-to-date text, because tearDown left no newer
     * version set.
     */
    @Test
    public void settingsFromTheMyTabShowTheVersionUpToDateAndFeedbackIsSentAndAcknowledged() {
        BaseSettingActivity settings = settingsFromTheMyTab();
        assertEquals("1.0 " + settings.getString(R.string.update_no_need), text(settings, R.id.tv_version));

        settings.findViewById(R.id.rl_about_app).performClick();
        assertEquals("1.0", text(follow(settings, AboutAppActivity.class), R.id.about_version));

        settings.findViewById(R.id.rl_suggestion).performClick();
        SuggestActivity suggest = follow(settings, SuggestActivity.class);
        ((EditText) suggest.findViewById(R.id.et_suggestion)).setText("视频加载太慢了");
        ((EditText) suggest.findViewById(R.id.et_mobile)).setText("13800000000");
        // The submit goes through the models asynchronously, so settle runs before the recorded
        // feedback is read. The line joins the user's nickname, the text and the mobile number.
        suggest.findViewById(R.id.suggestion_submit).performClick();
        settle();
        assertEquals(Collections.singletonList("张三: 视频加载太慢了<mobile:13800000000>"), feedbackReceived());
        assertEquals(suggest.getString(R.string.thx_for_suggestion), toastText());
        // After a successful send the screen shows the thanks toast and closes itself.
        assertTrue(suggest.isFinishing());
    }

    @Test
    public void feedbackTooShortIsRefusedAndAGuestIsSentToLogIn() {
        // Starts logged in, so the first refusal comes from the text length and not from the
        // login.
        logIn();
        SuggestActivity suggest = open(SuggestActivity.class);
        // An empty text is shorter than the minimum of 5 given as the toast's format argument.
        // Nothing is sent and the screen stays open.
        suggest.findViewById(R.id.suggestion_submit).performClick();
        settle();
        assertEquals(suggest.getString(R.string.str_input_exceed_min, 5), toastText());
        assertTrue(feedbackReceived().isEmpty());
        assertFalse(suggest.isFinishing());

        // The same open screen is reused after logout. A valid submit then leads to the login
        // screen, so the login state is checked at the moment of the tap.
        YYAppModel.INSTANCE.loginModel().logout(true);
        settle();
        ((EditText) suggest.findViewById(R.id.et_suggestion)).setText("视频加载太慢了");
        suggest.findViewById(R.id.suggestion_submit).performClick();
        settle();
        assertEquals("com.yy.medical.login.LoginActivity", shadowOf(suggest).getNextStartedActivity().getComponent().getClassName());
        assertTrue(feedbackReceived().isEmpty());
    }

    @Test
    public void notificationSwitchesAreKeptForTheNextVisit() {
        BaseSettingActivity settings = settingsFromTheMyTab();
        // Each row click toggles its switch. The new visit reads the stored switches while the
        // first screen is still open, so each toggle is saved immediately.
        settings.findViewById(R.id.rl_notification_setting).performClick();
        NotificationSettingActivity first = follow(settings, NotificationSettingActivity.class);
        first.findViewById(R.id.rl_receive_view_container).performClick();
        first.findViewById(R.id.rl_notifysound_container).performClick();

        // A fresh instance shows receive and sound off (their marks gone) and vibration still on.
        NotificationSettingActivity again = open(NotificationSettingActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.iv_receive).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.iv_notify_sound).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_notify_vibration).getVisibility());

        // The settings screen shows the same switches; with notices off it hides sound and vibration.
        BaseSettingActivity reopened = open(BaseSettingActivity.class);
        // The settings screen reflects the same stored receive switch, and while it is off the
        // sound and vibration row is hidden.
        assertFalse(((CheckBox) reopened.findViewById(R.id.iv_receive)).isChecked());
        assertEquals(View.GONE, reopened.findViewById(R.id.rl_notifysound_container).getVisibility());
        ((CheckBox) reopened.findViewById(R.id.iv_receive)).setChecked(true);
        // Checking receive shows the row at once. Sound keeps its stored off state, and the
        // model's new-message flag follows the receive switch.
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.rl_notifysound_container).getVisibility());
        assertFalse(((CheckBox) reopened.findViewById(R.id.iv_notify_sound)).isChecked());
        assertTrue(YYAppModel.INSTANCE.systemMessageModel().isNewMsgNotifyOn());
    }

    /**
     * Walks the question rule: open it, pick a preset question from the popup, type the answer,
     * toggle the review check, and save.
     */
    @Test
    public void theBuddyRuleChosenIsSavedAndShownOnTheNextVisit() {
        BaseSettingActivity settings = settingsFromTheMyTab();
        settings.findViewById(R.id.rl_buddy_setting).performClick();
        BuddySettingActivity first = follow(settings, BuddySettingActivity.class);
        View answer = first.findViewById(R.id.need_answer_que);
        answer.performClick();
        // ll_list opens questionPopup. Picking question2 fills the question field with the
        // hometown text and closes the popup.
        answer.findViewById(R.id.ll_list).performClick();
        first.questionPopup.getContentView().findViewById(R.id.question2).performClick();
        assertEquals(first.getString(R.string.str_my_hometown), ((EditText) answer.findViewById(R.id.ed_edit_question)).getText().toString());
        assertFalse(first.questionPopup.isShowing());
        ((EditText) answer.findViewById(R.id.ed_edit_answer)).setText("广州");
        // One tap turns the review check off, and the next visit shows it with the
        // icon_checkbox_no drawable.
        answer.findViewById(R.id.iv_answer_review_sel).performClick();
        first.findViewById(R.id.btn_save).performClick();
        assertEquals(first.getString(R.string.verify_update_success), toastText());
        assertTrue(first.isFinishing());

        // A fresh visit restores the saved rule. Its mark and question block are visible, the
        // question and answer are back in their fields, and the authenticate rule's mark is
        // hidden.
        BuddySettingActivity again = open(BuddySettingActivity.class);
        View shown = again.findViewById(R.id.need_answer_que);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.iv_sel).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.rl_que_item).getVisibility());
        assertEquals(again.getString(R.string.str_my_hometown), ((EditText) shown.findViewById(R.id.ed_edit_question)).getText().toString());
        assertEquals("广州", ((EditText) shown.findViewById(R.id.ed_edit_answer)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.authenticate).findViewById(R.id.iv_sel).getVisibility());
        ImageView review = (ImageView) shown.findViewById(R.id.iv_answer_review_sel);
        // getCreatedFromResId tells which drawable resource the image was loaded from.
        assertEquals(R.drawable.icon_checkbox_no, shadowOf(review.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aNewerVersionIsOfferedAndItsDownloadShowsProgressUntilItIsDone() {
        // A newer version is set before the settings open, so the screen offers it as soon as it
        // appears.
        UpdateManager.getInstance().setLatestVersion("1.1", "修复了若干问题");
        BaseSettingActivity settings = settingsFromTheMyTab();
        Dialogs.TipDialogFragment offer = null;
        // The last added TipDialogFragment in the list is taken. If none was shown, offer stays
        // null and the next assertion throws.
        for (Fragment fragment : settings.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Dialogs.TipDialogFragment && fragment.isAdded()) {
                offer = (Dialogs.TipDialogFragment) fragment;
            }
        }
        assertEquals("修复了若干问题", ((TextView) offer.getView().findViewById(R.id.tv_message)).getText().toString());
        // While a newer version is waiting, the version row shows only the installed version,
        // without the up-to-date text.
        assertEquals("1.0", text(settings, R.id.tv_version));

        offer.getView().findViewById(R.id.btn_confirm).performClick();
        NotificationManager notifications = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // Polls at most 50 ticks, about 500 ms of looper time, until the first download
        // notification is posted.
        for (int i = 0; i < 50 && shown.isEmpty(); i++) {
            // The first quarter arrives; the notice shows its progress on its own thread 300 ms later.
            tick();
            shown = shadowOf(notifications).getAllNotifications();
        }
        assertEquals(1, shown.size());
        assertEquals(settings.getString(R.string.file_downloading),
                shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(shown.get(0).extras.getInt(Notification.EXTRA_PROGRESS) >= 25);

        // 200 more ticks let the download finish, after which the notification has been removed.
        for (int i = 0; i < 200; i++) {
            tick();
        }
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void loggingOutFromTheProfileLogsOutAndSettingsThenHideTheMessageSection() {
        MainActivity main = myTab();
        // The header of the logged-in profile section opens ProfileActivity.
        main.findViewById(R.id.myprofile).findViewById(R.id.rl_header_container).performClick();
        ProfileActivity profile = follow(main, ProfileActivity.class);
        // The exit button logs out and starts the login screen. The main screen still lives behind
        // it and switches the my tab to the logged-out layout.
        profile.findViewById(R.id.profile_button_exit).performClick();
        settle();
        assertFalse(YYAppModel.INSTANCE.loginModel().isUserLogin());
        assertEquals("com.yy.medical.login.LoginActivity", shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, main.findViewById(R.id.logoutState).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.myprofile).getVisibility());

        main.findViewById(R.id.logout_setting).performClick();
        BaseSettingActivity settings = follow(main, BaseSettingActivity.class);
        // Opened from the logged-out layout, the settings screen hides its message settings row.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_message_setting).getVisibility());
    }
}
