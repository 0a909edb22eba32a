/*
 * Runs one consultation from the app's start through real activities under Robolectric: splash,
 * main screen, login, asking a question, then reading and answering the doctors' replies by
 * follow-up, typed line and picture. Each new screen is reached with follow, which builds the next
 * activity from the intent the previous one started, so the steps must run in the order the
 * screens open. waitFor polls a condition while the main looper's clock advances, because model
 * replies come in asynchronously. ConsultRulesTest reuses the static helpers, and tearDown logs
 * out after every test.
 */
package com.yy.medical.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.yy.a.appmodel.message.ConsultMessage;
import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.medical.app.MainActivity;
import com.yy.medical.app.SplashActivity;
import com.yy.medical.util.NavigationUtil;
import com.yy.ui.widget.richtext.RichTextPatterns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** From the app's start, a logged-in user asks the doctors a question and talks with one of them. */
@RunWith(RobolectricTestRunner.class)
public class ConsultJobTest {

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, so each test begins its own login
        // from a logged-out model.
        YYAppModel.INSTANCE.loginModel().logout(false);
    }

    /**
     * Polls up to 400 rounds, each advancing the main looper's clock by 10 ms and sleeping 10 ms
     * of real time, so both delayed main-thread messages and background work get time to finish.
     * The condition is checked before each round, so one that already holds returns at once. After
     * about 4 s on each clock the final assert fails the test if the condition never held.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test rather than returning early with an unchecked
                // condition.
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be followed only once. The class check fails fast if a different screen was
        // opened, and setup() takes the activity through create, start and resume with the very
        // intent that was sent, so its extras reach it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static MainActivity startLoggedIn() {
        // commit() writes synchronously, so the flag is already stored when SplashActivity is
        // created below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_guide_1", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances 1.5 s of virtual time so the splash screen's delayed work runs and starts the
        // main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MainActivity main = follow(splash, MainActivity.class);
        // The login goes through the model once the main screen is up, and the test then waits for
        // the SDK to report it instead of using a fixed delay.
        YYAppModel.INSTANCE.loginModel().login("zhangsan", "zs2014");
        waitFor(() -> com.yy.sdk.LoginModel.isUserLogin());
        return main;
    }

    static String latestToast() {
        // Reads the tv_toast view inside the latest toast's custom view, so a toast must already
        // have been shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.yy.appmodel.R.id.tv_toast)).getText().toString();
    }

    /** The texts of a list's rows, as they are drawn. */
    static List<String> texts(View view) {
        // Walks the tree depth first, so the texts come back in layout order. EditTexts are
        // TextViews and are collected too.
        List<String> found = new ArrayList<String>();
        // Visibility is checked only on TextViews, so the children of a hidden ViewGroup are still
        // read.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The texts of a list's rows on screen. */
    static List<String> rows(ListView list) {
        // Only children that are currently attached are read, so rows scrolled out of the list are
        // missed.
        return texts(list);
    }

    @Test
    public void aUserAsksADoctorAndReadsTheReplies() {
        MainActivity main = startLoggedIn();
        // The consult tab; with no consult yet, it opens the ask screen.
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so follow can still take it two
        // steps later.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ConsultingFragment consults = (ConsultingFragment) main.getSupportFragmentManager().findFragmentByTag("consult");
        ConsultingActivity ask = follow(main, ConsultingActivity.class);

        // An empty question is refused, as the screen checks it.
        View submit = ask.findActionBarViewById(R.id.rightAction);
        submit.performClick();
        // Compares the toast with the resource string and checks that the ask screen stays open
        // for another try.
        assertEquals(ask.getString(R.string.content_less), latestToast());
        assertTrue(!ask.isFinishing());

        ((EditText) ask.findViewById(R.id.detailEditText)).setText("孩子发烧三天了，一直不退，怎么办？");
        ((EditText) ask.findViewById(R.id.myAgeEdit)).setText("6");
        submit.performClick();
        // A valid question closes the ask screen, and the toast checked next is the last one shown
        // by then.
        waitFor(() -> ask.isFinishing());
        assertEquals(ask.getString(R.string.consulting_not_send_succeed), latestToast());

        // The open consults list it, answered, with the doctors' replies unread.
        View open = consults.getView().findViewById(R.id.lv_consult_history);
        // Each wait reads the drawn list view itself, so it passes only once the consult's row
        // shows its text and its answered status.
        waitFor(() -> texts(open).contains("孩子发烧三天了，一直不退，怎么办？"));
        waitFor(() -> texts(open).contains(main.getString(R.string.consult_status_answered)));
        waitFor(() -> consults.getView().findViewById(R.id.tv_new_notice).getVisibility() == View.VISIBLE);

        // Its detail lists the doctors who answered; the first opens as a conversation.
        ((ViewGroup) open).getChildAt(0).performClick();
        // The detail appends gender and age from the model's copy of the consult, once it is there.
        long consultId = shadowOf(main).peekNextStartedActivity().getLongExtra("CONSULT_ID", 0);
        waitFor(() -> YYAppModel.INSTANCE.questionModel().getConsultInfoById(consultId) != null);
        ConsultingSessionsActivity sessions = follow(main, ConsultingSessionsActivity.class);
        ListView sessionList = (ListView) sessions.findViewById(android.R.id.list);
        waitFor(() -> rows(sessionList).contains("您好，孩子发烧几天了？最高多少度？"));
        // The 6 is the age typed on the ask screen.
        waitFor(() -> rows(sessionList).contains("(男,6)"));
        View wang = null;
        // The search starts at index 1, so the first child is never matched, and the last row that
        // contains the name is the one clicked.
        for (int i = 1; i < sessionList.getChildCount(); i++) {
            View row = sessionList.getChildAt(i);
            if (texts(row).contains("王医生")) {
                wang = row;
            }
        }
        wang.performClick();
        ConsultActivity consult = follow(sessions, ConsultActivity.class);
        ListView dialog = (ListView) consult.findViewById(android.R.id.list);
        waitFor(() -> rows(dialog).contains("您好，孩子发烧几天了？最高多少度？"));

        // A follow-up question goes to the doctor, and his reply arrives and shows.
        consult.findViewById(R.id.question_more).performClick();
        Intent asked = shadowOf(consult).getNextStartedActivity();
        // The follow-up screen is built straight from the started intent without a class check.
        QuestionMoreActivity more = Robolectric.buildActivity(QuestionMoreActivity.class, asked).setup().get();
        ((EditText) more.findViewById(R.id.detailEditText)).setText("最高39度，已经三天了");
        more.findActionBarViewById(R.id.rightAction).performClick();
        assertTrue(more.isFinishing());
        // receiveResult hands the follow-up screen's result intent to the conversation as its
        // onActivityResult.
        shadowOf(consult).receiveResult(asked, Activity.RESULT_OK, shadowOf(more).getResultIntent());
        waitFor(() -> rows(dialog).contains("最高39度，已经三天了"));
        waitFor(() -> rows(dialog).contains("先物理降温、多喝水，超过38.5度可以用退烧药。"));

        // A line written in the conversation's input goes to the doctor too, and so does his answer.
        ((EditText) consult.findViewById(R.id.et_input)).setText("好的，谢谢医生");
        consult.findViewById(R.id.btn_send).performClick();
        waitFor(() -> rows(dialog).contains("好的，谢谢医生"));
        waitFor(() -> rows(dialog).contains("如果三天不退，请到医院儿科就诊。"));

        // A picture picked through the input's photo item goes to the doctor as a picture message.
        consult.findViewById(R.id.btn_more).performClick();
        ViewGroup extra = (ViewGroup) consult.findViewById(R.id.fl_extra);
        // The extra panel fills asynchronously, so the test waits for its first child before
        // clicking the first item of its grid.
        waitFor(() -> extra.getChildCount() > 0);
        ((GridView) ((ViewGroup) extra.getChildAt(0)).getChildAt(0)).performItemClick(null, 0, 0);
        // getNextStartedActivityForResult returns the intent together with its request code.
        // receiveResult matches on that intent, so the picked path reaches the conversation under
        // selectedImages.
        Intent picker = shadowOf(consult).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>(Arrays.asList("/sdcard/fever.jpg"));
        shadowOf(consult).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectedImages", picked));
        // Reads the adapter's messages instead of the drawn rows, and recognizes the picture
        // message by its mMsg being the path wrapped by RichTextPatterns.wrapImg.
        waitFor(() -> ((List<ConsultMessage>) consult.adapter.getMessages()).stream()
                .anyMatch(m -> RichTextPatterns.wrapImg("/sdcard/fever.jpg").equals(m.mMsg)));
    }
}
