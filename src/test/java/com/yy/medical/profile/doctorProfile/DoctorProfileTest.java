package com.yy.medical.profile.doctorProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.yy.a.appmodel.notification.callback.DoctorCallback;
import com.yy.a.appmodel.notification.callback.DoctorFollowUiCallback;
import com.yy.appmodel.YYAppModel;
import com.yy.appmodel.doctor.DoctorInfo;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.medical.R;
import com.yy.medical.app.MainActivity;
import com.yy.medical.app.SplashActivity;
import com.yy.medical.profile.MyInterestDoctor.DoctorListFragment;
import com.yy.medical.profile.MyInterestDoctor.MyInterestDoctorListActivity;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.DoctorInfoItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A doctor's profile, following him from it, and the list of the doctors one follows, with the
 * stand-ins' accounts (stubs/data): zhangsan follows 王医生, lisi follows 王医生 and 陈医生.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorProfileTest {
    private static final long WANG = 60001;
    private static final long CHEN = 60002;

    @Test
    public void aDoctorFromTheVideoTabShowsHisProfileAndFollowingHimKeepsTheFollowedListInStep() {
        logIn("zhangsan", "zs2014");
        MainActivity main = mainScreen();
        DoctorProfileActivity profile = profileFromTheVideoTab(main);
        waitFor(() -> videoTitles(profile).size() == 2);
        assertEquals("王医生", text(profile, R.id.doctor_name));
        assertEquals("主任医师", text(profile, R.id.doctor_level));
        assertEquals("儿科", text(profile, R.id.department));
        assertTrue(text(profile, R.id.text_detail).startsWith("从事儿科临床工作二十年。"));
        assertEquals(Arrays.asList("宝宝咳嗽要不要用药", "小儿发热的家庭护理"), videoTitles(profile));
        CheckBox follow = (CheckBox) profile.findViewById(R.id.check);
        waitFor(follow::isChecked);

        tapFollow(profile);
        waitFor(() -> !follow.isChecked());
        MyInterestDoctorListActivity empty = followedListFromTheMyTab(main);
        waitFor(() -> shown(empty, R.id.tv_text));
        assertEquals(empty.getString(R.string.nocontent), text(empty, R.id.tv_text));

        tapFollow(profile);
        waitFor(follow::isChecked);
        MyInterestDoctorListActivity list = followedListFromTheMyTab(main);
        waitFor(() -> rows(list).size() == 1 && "王医生".equals(text(rows(list).get(0), R.id.doctor_name)));
        rows(list).get(0).performClick();
        assertOpens(list, WANG);
    }

    @Test
    public void eachDoctorInTheFollowedListOpensHisOwnProfile() {
        logIn("lisi", "ls2014");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.toDoctorList(from);
        MyInterestDoctorListActivity list = Robolectric.buildActivity(MyInterestDoctorListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor(() -> rows(list).size() == 2 && "王医生".equals(text(rows(list).get(0), R.id.doctor_name))
                && "陈医生".equals(text(rows(list).get(1), R.id.doctor_name)));

        rows(list).get(0).performClick();
        assertOpens(list, WANG);
        rows(list).get(1).performClick();
        assertOpens(list, CHEN);
    }

    @Test
    public void aFollowNoticeBeforeAnyFollowedDoctorLeavesTheDoctorListEmpty() {
        DoctorListFragment list = Robolectric.buildActivity(DoctorListFragment.class).setup().get();
        DoctorCallbackRegistry.INSTANCE.getCallback(DoctorFollowUiCallback.iFollowChange.class).onAddFollow(WANG);
        assertEquals(0, ((ExpandableListView) list.findViewById(R.id.lv_friend_list)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void aGuestsTapOnFollowLeadsToTheLoginAndFollowsNobody() {
        DoctorProfileActivity profile = profileOf(WANG);
        waitFor(() -> "王医生".equals(text(profile, R.id.doctor_name)));
        pass(1000);

        tapFollow(profile);
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.yy.medical.login.LoginActivity", next.getComponent().getClassName());
        pass(1000);
        assertFalse(((CheckBox) profile.findViewById(R.id.check)).isChecked());
    }

    @Test
    public void anIntroductionOverTheLineLimitOpensAndClosesOnATapAndAShortOneHasNoMoreButton() {
        DoctorProfileActivity wang = profileOf(WANG);
        View more = wang.findViewById(R.id.btn_show_more);
        waitFor(() -> more.getVisibility() == View.VISIBLE);
        TextView detail = (TextView) wang.findViewById(R.id.text_detail);
        int limit = wang.getResources().getInteger(R.integer.doctor_info_detail_max_lines);
        assertEquals(limit, detail.getMaxLines());

        wang.findViewById(R.id.doctor_info_detail).performClick();
        assertTrue(detail.getMaxLines() >= 4);
        assertTrue(more.isSelected());
        wang.findViewById(R.id.doctor_info_detail).performClick();
        assertEquals(limit, detail.getMaxLines());
        assertFalse(more.isSelected());

        DoctorProfileActivity chen = profileOf(CHEN);
        waitFor(() -> "擅长慢性病调理".equals(text(chen, R.id.text_detail)));
        pass(200);
        assertEquals(View.GONE, chen.findViewById(R.id.btn_show_more).getVisibility());
    }

    @Test
    public void videosMonthsApartAreListedOldestFirst() {
        DoctorProfileActivity chen = profileOf(CHEN);
        waitFor(() -> videoTitles(chen).size() == 2);
        assertEquals(Arrays.asList("糖尿病的日常监测", "高血压患者的饮食"), videoTitles(chen));
    }

    @Test
    public void anotherDoctorsInfoArrivingLeavesTheProfileWithItsOwnDoctorsVideos() {
        DoctorProfileActivity wang = profileOf(WANG);
        waitFor(() -> videoTitles(wang).size() == 2);

        YYAppModel.INSTANCE.doctorModel().queryDoctorInfo(CHEN);
        waitFor(() -> YYAppModel.INSTANCE.doctorModel().getDoctorInfo(CHEN) != null
                && YYAppModel.INSTANCE.doctorModel().getDoctorInfo(CHEN).videos != null);
        pass(100);
        assertEquals(Arrays.asList("宝宝咳嗽要不要用药", "小儿发热的家庭护理"), videoTitles(wang));
    }

    @Test
    public void aProfileWhoseInfoIsRefusedShowsPlaceholdersTheDefaultIntroductionAndNoVideos() {
        final List<Boolean> answers = new ArrayList<Boolean>();
        DoctorCallbackRegistry.INSTANCE.register(new DoctorCallback.QueryDoctorInfoResult() {
            @Override
            public void onQueryDoctorInfoResult(long uid, DoctorInfo info, boolean succeeded) {
                answers.add(succeeded);
            }
        });
        DoctorProfileActivity profile = profileOf(50002);
        waitFor(() -> !answers.isEmpty());
        pass(100);

        assertFalse(answers.contains(true));
        assertEquals("——", text(profile, R.id.doctor_name));
        assertEquals("——", text(profile, R.id.hospital));
        assertEquals("这位医生太忙了，还没填写个人简介哦", text(profile, R.id.text_detail));
        assertEquals(1, ((ListView) profile.findViewById(R.id.lv_doctor_profile)).getAdapter().getCount());
    }

    private static void logIn(String name, String password) {
        RuntimeEnvironment.getApplication();
        YYAppModel.INSTANCE.loginModel().login(name, password);
        waitFor(() -> YYAppModel.INSTANCE.loginModel().isUserLogin());
    }

    /** From the splash to the main screen, as a returning user. */
    private static MainActivity mainScreen() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_guide_1", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        pass(1500);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** The video tab, then a tap on the doctor above the first videos there. */
    private static DoctorProfileActivity profileFromTheVideoTab(MainActivity main) {
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        waitFor(() -> doctorInVideoTab(main) != null && "王医生".equals(text(doctorInVideoTab(main), R.id.doctor_name)));
        doctorInVideoTab(main).performClick();
        return Robolectric.buildActivity(DoctorProfileActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    /** The "my" tab, then a tap on its entry of the doctors one follows. */
    private static MyInterestDoctorListActivity followedListFromTheMyTab(MainActivity main) {
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        waitFor(() -> shown(main, R.id.rl_mydocotor));
        main.findViewById(R.id.rl_mydocotor).performClick();
        return Robolectric.buildActivity(MyInterestDoctorListActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    private static DoctorInfoItemView doctorInVideoTab(MainActivity main) {
        Fragment videoTab = main.getSupportFragmentManager().findFragmentByTag("ask");
        return videoTab != null && videoTab.getView() != null ? find(videoTab.getView(), DoctorInfoItemView.class) : null;
    }

    private static DoctorProfileActivity profileOf(long doctorId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.toDoctorProfileActivity(from, doctorId);
        return Robolectric.buildActivity(DoctorProfileActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
    }

    /** Taps follow once the button's one-second guard between taps has run out. */
    private static void tapFollow(Activity profile) {
        pass(1000);
        profile.findViewById(R.id.doctor_subscribe).performClick();
    }

    private static void assertOpens(Activity list, long doctorId) {
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(DoctorProfileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(doctorId, opened.getLongExtra("DOCTOR_ID", 0));
    }

    /** The titles of the video rows, from the profile list's own adapter. */
    private static List<String> videoTitles(DoctorProfileActivity profile) {
        ListView list = (ListView) profile.findViewById(R.id.lv_doctor_profile);
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int row = 2; row < adapter.getCount(); row++) {
            titles.add(text(adapter.getView(row, null, list), R.id.tv_video_title));
        }
        return titles;
    }

    private static List<View> rows(MyInterestDoctorListActivity list) {
        List<View> rows = new ArrayList<View>();
        ListView listView = find(list.findViewById(android.R.id.content), ListView.class);
        for (int i = 0; listView != null && listView.isShown() && i < listView.getChildCount(); i++) {
            rows.add(listView.getChildAt(i));
        }
        return rows;
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(android.R.id.content), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper run while the stand-ins answer, until the condition holds (five seconds at most). */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            pass(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
