/*
 * Walks a logged-in user through editing the profile. The nickname goes through an editor screen
 * whose result is handed back by hand, gender and birth year through dialog fragments, and the
 * site through two chained site-list screens. The helpers for reading a text, finding an added
 * dialog and tapping a list row by label are public static so that the rules tests reuse them. The
 * final checks read a newly started ProfileActivity and the "my" tab header, so the edits must
 * have reached the shared model and not only the open screen.
 */
package com.yy.medical.profile;

import static com.yy.medical.login.LoginJobTest.back;
import static com.yy.medical.login.LoginJobTest.follow;
import static com.yy.medical.login.LoginJobTest.pass;
import static com.yy.medical.login.LoginJobTest.startToMyTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.medical.app.MainActivity;
import com.yy.medical.widget.dialog.Dialogs;
import com.yy.medical.widget.numberpicker.NumericPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** One's own profile from the "my" tab: seeing it and changing it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first added fragment of the type; a missing one fails with the type's simple
     * name instead of returning null.
     */
    public static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the row of the list whose text is label. */
    public static void tapRow(Activity activity, int list, String label) {
        ListView rows = (ListView) activity.findViewById(list);
        // Measures the list and lays it out at 480 by 4000 so the ListView creates its child rows;
        // without a layout, getChildCount would find no rows to search.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row's label is read from its tv_site view.
            TextView row = (TextView) rows.getChildAt(i).findViewById(R.id.tv_site);
            if (label.equals(row.getText().toString())) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** The main screen on the "my" tab with zhangsan logged in. */
    public static ActivityController<MainActivity> loggedInOnMyTab() {
        ActivityController<MainActivity> main = startToMyTab();
        YYAppModel.INSTANCE.loginModel().login("zhangsan", "zs2014");
        // Gives the login 100 ms of looper time before the controller is returned.
        pass(100);
        return main;
    }

    @Test
    public void aUserChangesNicknameGenderBirthdayAndSiteAndSeesThemOnReopening() {
        ActivityController<MainActivity> main = loggedInOnMyTab();
        View tab = main.get().findViewById(R.id.myprofile);
        assertEquals("张三", ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(tab.findViewById(R.id.rl_mysubscribe).isShown());
        assertTrue(tab.findViewById(R.id.rl_setting_container).isShown());

        tab.findViewById(R.id.rl_header_container).performClick();
        ActivityController<ProfileActivity> profile = follow(main, ProfileActivity.class);
        assertEquals("张三", text(profile.get(), R.id.tv_nickname));
        assertEquals("男", text(profile.get(), R.id.tv_gender));
        // The birth field shows an age, not a year: the picker arithmetic below turns age 40 into
        // "40".
        assertEquals("39", text(profile.get(), R.id.tv_birth_year));
        assertEquals("广东 广州", text(profile.get(), R.id.tv_site));

        profile.get().findViewById(R.id.rl_nickname).performClick();
        // The editor is started for a result. The request is peeked rather than taken, so follow
        // can still consume it, and it is kept so the result can be delivered later.
        Intent editRequest = shadowOf(profile.get()).peekNextStartedActivityForResult().intent;
        ActivityController<EditNickNameActivity> edit = follow(profile, EditNickNameActivity.class);
        ((TextView) edit.get().findViewById(R.id.et_input)).setText("张三丰");
        edit.get().findActionBarViewById(R.id.rightAction).performClick();
        // Robolectric does not route the editor's result back by itself, so the editor's result
        // intent is delivered to the profile screen by hand.
        shadowOf(profile.get()).receiveResult(editRequest, Activity.RESULT_OK, shadowOf(edit.get()).getResultIntent());
        back(edit, profile);

        profile.get().findViewById(R.id.rl_gender).performClick();
        pass(100);
        dialog(profile.get(), Dialogs.ChooseGenderFragment.class).getView().findViewById(R.id.rb_female).performClick();
        pass(100);

        profile.get().findViewById(R.id.rl_birth).performClick();
        pass(100);
        Dialogs.ChooseDateFragment date = dialog(profile.get(), Dialogs.ChooseDateFragment.class);
        ((NumericPicker) date.getView().findViewById(R.id.birth_year_picker)).setCurrentItem(99 - 40);
        date.getView().findViewById(R.id.birth_picker_ok).performClick();
        pass(100);

        profile.get().findViewById(R.id.rl_site).performClick();
        ActivityController<SetSiteActivity> provinces = follow(profile, SetSiteActivity.class);
        // Provinces and cities share the same activity and list id; tapping a province starts a
        // second SetSiteActivity that lists that province's cities.
        tapRow(provinces.get(), R.id.lv_provice, "浙江");
        ActivityController<SetSiteActivity> cities = follow(provinces, SetSiteActivity.class);
        tapRow(cities.get(), R.id.lv_provice, "宁波");
        pass(100);
        // Tapping a city starts a new profile screen, and that screen is the one read below.
        ProfileActivity reopened = follow(cities, ProfileActivity.class).get();

        assertEquals("张三丰", text(reopened, R.id.tv_nickname));
        assertEquals("女", text(reopened, R.id.tv_gender));
        assertEquals("40", text(reopened, R.id.tv_birth_year));
        assertEquals("浙江 宁波", text(reopened, R.id.tv_site));
        // The header view captured at the start is read again, so the main screen's tab must have
        // updated to the new nickname.
        assertEquals("张三丰", ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());
    }
}
