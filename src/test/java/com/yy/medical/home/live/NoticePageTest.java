package com.yy.medical.home.live;

import static com.yy.medical.home.live.LiveTabTest.lastToast;
import static com.yy.medical.home.live.LiveTabTest.login;
import static com.yy.medical.home.live.LiveTabTest.pass;
import static com.yy.medical.home.live.LiveTabTest.settle;
import static com.yy.medical.home.live.LiveTabTest.shows;
import static com.yy.medical.home.live.LiveTabTest.startToMain;
import static com.yy.medical.home.live.LiveTabTest.texts;
import static com.yy.medical.home.live.LiveTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.medical.app.MainActivity;
import com.yy.medical.host.sdk.HostState;
import com.yy.medical.widget.ServerLoadingViewAnimator;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A coming live's notice page, opened from the live tab's schedule: its intro, booking it and
 * cancelling the booking, its questions and asking one.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticePageTest {
    private static final String QUESTION = "血压多少算高？";

    private MainActivity main;

    /** The app started, with the user logged in or a guest, on the live tab's schedule. */
    private ListView schedule(boolean loggedIn) throws Exception {
        // A device has been up for a while: the quiz input's ten seconds between questions have passed.
        pass(10000);
        if (loggedIn) {
            login();
        }
        main = startToMain();
        ((ViewPager) main.findViewById(R.id.vp_live_main_page)).setCurrentItem(1);
        ListView schedule = (ListView) main.findViewById(R.id.lv_schedule);
        waitFor(shows(schedule, "高血压的日常管理"));
        settle();
        pass(100);
        return schedule;
    }

    private HaroldInfoActivity openNotice(ListView schedule) {
        schedule.getChildAt(0).performClick();
        HaroldInfoActivity notice = Robolectric.buildActivity(HaroldInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        pass(100);
        return notice;
    }

    /** Until the schedule shows the programme's booking count and book state. */
    private static void booking(final ListView schedule, final String count, final String state) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(schedule.getChildAt(0)).subList(2, 4).equals(Arrays.asList(count, state));
            }
        });
    }

    private static void ask(HaroldInfoActivity notice, String question) {
        ((EditText) notice.findViewById(R.id.et_input)).setText(question);
        notice.findViewById(R.id.btn_quiz).performClick();
        pass(100);
    }

    private static ListView questions(HaroldInfoActivity notice) {
        ((ViewPager) notice.findViewById(R.id.vp_harold_info)).setCurrentItem(1);
        pass(100);
        return (ListView) notice.findViewById(R.id.vp_harold_info).findViewById(android.R.id.list);
    }

    /** The question page's loading animator, once the questions have come. */
    private static ServerLoadingViewAnimator quizLoading(HaroldInfoActivity notice) throws Exception {
        waitFor(shows(questions(notice), "高血压患者可以运动吗？"));
        settle();
        return (ServerLoadingViewAnimator) notice.findViewById(R.id.vp_harold_info).findViewById(R.id.loading_animator);
    }

    @Test
    public void aComingLiveOpensItsNoticeWhereTheUserBooksCancelsAndAsksAQuestion() throws Exception {
        ListView schedule = schedule(true);
        booking(schedule, "1人", "预订");
        HaroldInfoActivity notice = openNotice(schedule);
        List<String> intro = texts(notice.findViewById(R.id.vp_harold_info));
        assertTrue(intro.containsAll(Arrays.asList("高血压的日常管理", "陈医生谈血压控制", "陈医生")));

        Button subscribe = (Button) notice.findViewById(R.id.btn_subscribe);
        assertEquals("预订", subscribe.getText().toString());
        subscribe.performClick();
        pass(100);
        assertEquals("取消预订", subscribe.getText().toString());
        booking(schedule, "2人", "已预订");

        subscribe.performClick();
        pass(100);
        List<Fragment> shown = notice.getSupportFragmentManager().getFragments();
        ((DialogFragment) shown.get(shown.size() - 1)).getView().findViewById(R.id.btn_cancel).performClick();
        pass(100);
        assertEquals("预订", subscribe.getText().toString());
        booking(schedule, "1人", "预订");

        ListView questions = questions(notice);
        waitFor(shows(questions, "高血压患者可以运动吗？"));
        ask(notice, QUESTION);
        waitFor(shows(questions, QUESTION));
        assertEquals("", ((EditText) notice.findViewById(R.id.et_input)).getText().toString());
        assertEquals(QUESTION, HostState.get().transmit.live.questions(7002).get(1).getQuestionContent());
    }

    @Test
    public void aGuestWhoBooksIsSentToLogin() throws Exception {
        HaroldInfoActivity notice = openNotice(schedule(false));
        notice.findViewById(R.id.btn_subscribe).performClick();
        assertEquals("com.yy.medical.login.LoginActivity",
                shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
        assertEquals("预订", ((Button) notice.findViewById(R.id.btn_subscribe)).getText().toString());
    }

    @Test
    public void anEmptyQuestionIsRefusedAndASecondWithinTenSecondsIsRefusedUntilTheyPass() throws Exception {
        HaroldInfoActivity notice = openNotice(schedule(true));
        ListView questions = questions(notice);
        waitFor(shows(questions, "高血压患者可以运动吗？"));

        ask(notice, "  ");
        assertEquals("输入的内容不能为空", lastToast());
        assertEquals(1, HostState.get().transmit.live.questions(7002).size());

        ask(notice, QUESTION);
        waitFor(shows(questions, QUESTION));
        pass(3000);
        ask(notice, "高压150要吃药吗？");
        assertEquals("提问太快了，等待6秒后再提", lastToast());
        assertEquals("高压150要吃药吗？", ((EditText) notice.findViewById(R.id.et_input)).getText().toString());
        assertFalse(texts(questions).contains("高压150要吃药吗？"));

        pass(7000);
        ask(notice, "高压150要吃药吗？");
        waitFor(shows(questions, "高压150要吃药吗？"));
    }

    @Test
    public void loadingAgainWaitsItsOwnFiveSecondsBeforeTheFailureView() throws Exception {
        // The retry button drops the pending timeout itself; a bare second showLoading does not.
        ServerLoadingViewAnimator loading = quizLoading(openNotice(schedule(false)));
        loading.showLoading();
        pass(3000);
        loading.showLoading();
        pass(2500);
        assertEquals(0, loading.getDisplayedChild());
    }

    @Test
    public void theNoOneAskViewShownWhileLoadingStaysPastTheFiveSeconds() throws Exception {
        // The page's own showNoOneAsk is followed at once by its list, which ends the wait itself.
        ServerLoadingViewAnimator loading = quizLoading(openNotice(schedule(false)));
        loading.showLoading();
        loading.showNoOneAsk();
        int noOneAsk = loading.getDisplayedChild();
        pass(5000);
        assertEquals(noOneAsk, loading.getDisplayedChild());
    }
}
