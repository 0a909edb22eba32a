/*
 * Checks the profile's rules one at a time: the nickname editor's length limits, the site lists
 * and the indices they store, city-name matching in CityUtil, the birth-year picker's range, and
 * following another user from the detail screen. Screens are mostly built directly with
 * Robolectric, with the intents and extras they need, and the shared helpers come from the login
 * and profile job tests. Everything runs against the shared YYAppModel, so tests that need a user
 * log in first and the guest cases rely on nobody being signed in.
 */
package com.yy.medical.profile;

import static com.yy.medical.login.LoginJobTest.follow;
import static com.yy.medical.login.LoginJobTest.pass;
import static com.yy.medical.login.LoginJobTest.waitFor;
import static com.yy.medical.login.LoginRulesTest.toast;
import static com.yy.medical.profile.ProfileJobTest.dialog;
import static com.yy.medical.profile.ProfileJobTest.loggedInOnMyTab;
import static com.yy.medical.profile.ProfileJobTest.tapRow;
import static com.yy.medical.profile.ProfileJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.a.appmodel.util.CityUtil;
import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.medical.app.MainActivity;
import com.yy.medical.host.sdk.HostState;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.dialog.Dialogs;
import com.yy.medical.widget.numberpicker.NumericPicker;
import com.yy.sdk.SelfInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The profile's rules: nickname length, the site lists, the birth years offered. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    static EditNickNameActivity editor(String nickname) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNickNameActivity.class)
                .putExtra("content", nickname).putExtra("minLength", 2).putExtra("maxLength", 20);
        // The editor reads the starting text and its 2 to 20 length bounds from these extras.
        return Robolectric.buildActivity(EditNickNameActivity.class, intent).setup().get();
    }

    @Test
    public void aNicknameShorterThanTheMinimumOnceTrimmedOrLongerThanTheMaximumIsRefused() {
        EditNickNameActivity edit = editor("张三");
        TextView input = (TextView) edit.findViewById(R.id.et_input);
        // Appending these 19 characters to the 2 already there would make 21, over the maximum of
        // 20. The whole append is refused, the text stays as it was, and a max-length toast
        // appears.
        input.append("一二三四五六七八九十一二三四五六七八九");
        assertEquals("张三", input.getText().toString());
        assertEquals(edit.getString(R.string.max_length_character, 20), ShadowToast.getTextOfLatestToast());
        // These 18 characters make exactly 20, so they are accepted.
        input.append("一二三四五六七八九十一二三四五六七八");
        assertEquals(20, input.length());

        edit.findViewById(R.id.rl_clear_nickname).performClick();
        // " 丰 " is three characters but one once trimmed, below the minimum of 2, so saving is
        // refused with a min-length toast and the screen stays open.
        input.setText(" 丰 ");
        edit.findActionBarViewById(R.id.rightAction).performClick();
        assertEquals(edit.getString(R.string.min_length_character, 2), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        input.setText("");
        // An empty input is refused as well.
        edit.findActionBarViewById(R.id.rightAction).performClick();
        assertFalse(edit.isFinishing());

        input.setText("三丰");
        edit.findActionBarViewById(R.id.rightAction).performClick();
        assertTrue(edit.isFinishing());
        // Accepted text comes back in the result intent's "input" extra.
        assertEquals("三丰", shadowOf(edit).getResultIntent().getStringExtra("input"));
    }

    @Test
    public void theSiteListOpensOnlyWithOwnInfoAndEachProvinceOpensItsOwnCities() {
        pass(100);
        SetSiteActivity asGuest = Robolectric.buildActivity(SetSiteActivity.class).setup().get();
        // With no user signed in, the site screen finishes during setup.
        assertTrue(asGuest.isFinishing());

        loggedInOnMyTab();
        ActivityController<SetSiteActivity> provinces = Robolectric.buildActivity(SetSiteActivity.class).setup();
        ListView list = (ListView) provinces.get().findViewById(R.id.lv_provice);
        // The province list has five entries, and the first is checked by name.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("直辖市", list.getAdapter().getItem(0));
        tapRow(provinces.get(), R.id.lv_provice, "湖北");
        Intent next = shadowOf(provinces.get()).getNextStartedActivity();
        SetSiteActivity cities = Robolectric.buildActivity(SetSiteActivity.class, next).setup().get();
        ListView cityList = (ListView) cities.findViewById(R.id.lv_provice);
        assertEquals(2, cityList.getAdapter().getCount());
        assertEquals("武汉", cityList.getAdapter().getItem(0));
        tapRow(cities, R.id.lv_provice, "宜昌");
        pass(100);
        // 宜昌 sits at list position 1, after 武汉 at 0, yet the stored city is 2, so the stored city
        // index is the list position plus one.
        assertEquals(4, SelfInfoModel.province());
        assertEquals(2, SelfInfoModel.city());
    }

    @Test
    public void cityNamesMatchByContainmentAndAnUnknownSiteShowsBlank() {
        CityUtil.init(RuntimeEnvironment.getApplication());
        // Province 2's list contains 宁波, so a longer name containing it still matches, giving 2. A
        // city from another province gives -1, and an unknown province 9 gives -1 as well.
        assertEquals(2, CityUtil.getCorrectCityIndex(2, "宁波市"));
        assertEquals(-1, CityUtil.getCorrectCityIndex(2, "武汉"));
        assertEquals(-1, CityUtil.getCorrectCityIndex(9, "宁波"));
        CityUtil.TextRegionInfo site = new CityUtil.TextRegionInfo();
        site.setProvinceCity(2, 9);
        // City 9 is not in province 2's list, so only the province name and the separating space
        // are shown; with province 9 both parts are blank, leaving just the space.
        assertEquals("浙江 ", site.getDisplayName());
        site.setProvinceCity(9, 1);
        assertEquals(" ", site.getDisplayName());
    }

    @Test
    public void theBirthYearsOfferedRunFromNinetyNineYearsAgoToThisYear() {
        loggedInOnMyTab();
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup();
        profile.get().findViewById(R.id.rl_birth).performClick();
        pass(100);
        Dialogs.ChooseDateFragment date = dialog(profile.get(), Dialogs.ChooseDateFragment.class);
        NumericPicker years = (NumericPicker) date.getView().findViewById(R.id.birth_year_picker);
        // The picker index is the stored birth year minus the first year offered, which lies 99
        // years back; here that comes to 60.
        assertEquals(1985 - (2024 - 99), years.getCurrentItem());
        years.setCurrentItem(0);
        date.getView().findViewById(R.id.birth_picker_ok).performClick();
        pass(100);
        // Index 0 is the oldest year offered: the stored month and day are kept, and the age shown
        // is 99.
        assertEquals("1925-03-02", SelfInfoModel.birthday());
        assertEquals("99", text(profile.get(), R.id.tv_birth_year));

        profile.get().findViewById(R.id.rl_birth).performClick();
        pass(100);
        date = dialog(profile.get(), Dialogs.ChooseDateFragment.class);
        ((NumericPicker) date.getView().findViewById(R.id.birth_year_picker)).setCurrentItem(99);
        date.getView().findViewById(R.id.birth_picker_ok).performClick();
        pass(100);
        assertEquals("2024-03-02", SelfInfoModel.birthday());
        assertEquals("0", text(profile.get(), R.id.tv_birth_year));
    }

    @Test
    public void anotherUsersDetailShowsHimAndFollowsOrUnfollowsHimOnlyForTheUserSignedIn() throws InterruptedException {
        ActivityController<MainActivity> main = loggedInOnMyTab();
        NavigationUtil.toDetail(main.get(), 60001);
        final DetailActivity wang = follow(main, DetailActivity.class).get();
        waitFor(() -> wang.findViewById(R.id.tv_follow_state).isShown());
        assertEquals("王医生", text(wang, R.id.tv_title));
        assertEquals("91001", text(wang, R.id.tv_imid));
        // The counts here are taken while the signed-in user still follows this user.
        assertEquals("粉丝 2", text(wang, R.id.tv_fans_count));
        assertEquals("正在直播：频道 3001", text(wang, R.id.tv_live_sid));
        assertEquals(wang.getString(R.string.unfollow), text(wang, R.id.tv_follow_state));

        wang.findViewById(R.id.tv_follow_state).performClick();
        waitFor(() -> wang.getString(R.string.follow).equals(text(wang, R.id.tv_follow_state)));
        assertEquals(wang.getString(R.string.succeed_to_unfollow), toast());
        // Unfollowing lowers the fan count from 2 to 1.
        assertEquals("粉丝 1", text(wang, R.id.tv_fans_count));
        // The server's follow set for user 50001 is checked with a long, matching the element type
        // of contains.
        assertFalse(HostState.get().transmit.service.follows(50001).contains(60001L));

        wang.findViewById(R.id.tv_to_live).performClick();
        Intent room = shadowOf(wang).getNextStartedActivity();
        // The live row opens the room with both the top channel sid and the subchannel ssid.
        assertEquals(80001, room.getLongExtra("join_sid", 0));
        assertEquals(80011, room.getLongExtra("join_ssid", 0));

        YYAppModel.INSTANCE.loginModel().logout(true);
        pass(100);
        final DetailActivity chen = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("detail_uid", 60002L)).setup().get();
        waitFor(() -> chen.findViewById(R.id.tv_follow_state).isShown());
        assertEquals("陈医生", text(chen, R.id.tv_title));
        // For this user the to-live row stays hidden.
        assertFalse(chen.findViewById(R.id.rl_to_live).isShown());
        chen.findViewById(R.id.tv_follow_state).performClick();
        // While logged out, a follow tap fails with a toast and the button keeps its follow text.
        waitFor(() -> chen.getString(R.string.fail_to_follow).equals(toast()));
        assertEquals(chen.getString(R.string.follow), text(chen, R.id.tv_follow_state));
    }
}
