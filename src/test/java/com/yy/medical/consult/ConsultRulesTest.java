/*
 * Checks the consultation rules with ConsultJobTest's login, navigation and polling helpers: a
 * rewarded question opens the pay screen instead of closing, accepting a reply closes the
 * consultation on every screen that shows it, and the history pages on without repeats. Free
 * questions are made through the model by ask. ask registers a callback, calls addConsultation and
 * waits until the callback delivers the new id. Each test logs in by itself, and tearDown logs out
 * afterwards.
 */
package com.yy.medical.consult;

import static com.yy.medical.consult.ConsultJobTest.follow;
import static com.yy.medical.consult.ConsultJobTest.rows;
import static com.yy.medical.consult.ConsultJobTest.startLoggedIn;
import static com.yy.medical.consult.ConsultJobTest.texts;
import static com.yy.medical.consult.ConsultJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.yy.a.appmodel.consult.ConsultMutable;
import com.yy.a.appmodel.notification.callback.ConsultUiCallback;
import com.yy.appmodel.YYAppModel;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.medical.R;
import com.yy.medical.app.MainActivity;
import com.yy.medical.util.NavigationUtil;
import com.yy.sdk.TypeInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** The rules the consultation screens keep: paying, closing, paging. */
@RunWith(RobolectricTestRunner.class)
public class ConsultRulesTest {

    @After
    public void tearDown() {
        YYAppModel.INSTANCE.loginModel().logout(false);
    }

    /** Asks a free question through the model, as the ask screen does, and waits for its id. */
    private static long ask(String content) {
        // A one-element array lets the anonymous callback write the id back. 0 means no reply yet,
        // and that is what waitFor watches.
        final long[] consultId = {0};
        ConsultUiCallback.AddConsultation added = new ConsultUiCallback.AddConsultation() {
            @Override
            public void onAddConsultation(long reqId, long id) {
                consultId[0] = id;
            }
        };
        // Registering before the request means a fast reply is not missed. Unregistering
        // afterwards keeps later asks in the same test from writing into this call's array.
        DoctorCallbackRegistry.INSTANCE.register(added);
        YYAppModel.INSTANCE.consultModel().addConsultation(TypeInfo.Gender.FEMALE, content, 40, "", 0);
        waitFor(() -> consultId[0] != 0);
        DoctorCallbackRegistry.INSTANCE.unregister(added);
        return consultId[0];
    }

    @Test
    public void aPaidQuestionIsSentButItsRewardIsNotPaidSoThePayScreenOpens() {
        MainActivity main = startLoggedIn();
        NavigationUtil.startActivity(main, ConsultingActivity.class);
        ConsultingActivity ask = follow(main, ConsultingActivity.class);
        ((EditText) ask.findViewById(R.id.detailEditText)).setText("最近总是失眠，晚上两三点才睡着");
        ((EditText) ask.findViewById(R.id.myAgeEdit)).setText("35");
        ((EditText) ask.findViewById(R.id.moneyPayEdit_input)).setText("5");
        // The amount typed into the reward field is what sets this question apart from a free one.
        // It is submitted through the same action as the free question.
        ask.findActionBarViewById(R.id.rightAction).performClick();

        // Passes as soon as any activity is started. The class check then requires the pay screen,
        // and the ask screen must still be open.
        waitFor(() -> shadowOf(ask).peekNextStartedActivity() != null);
        Intent pay = shadowOf(ask).getNextStartedActivity();
        assertEquals("com.yy.medical.profile.MoneyPayActivity", pay.getComponent().getClassName());
        assertFalse(ask.isFinishing());
    }

    @Test
    public void acceptingADoctorsReplyClosesTheConsultation() {
        MainActivity main = startLoggedIn();
        // The question is made through the model, and the detail screen is then opened directly
        // with its id, without going through the ask screen.
        long consultId = ask("孩子咳嗽一周了，晚上咳得厉害");
        NavigationUtil.toConsultDetailActivity(main, consultId, "孩子咳嗽一周了，晚上咳得厉害", "", 1);
        ConsultingSessionsActivity sessions = follow(main, ConsultingSessionsActivity.class);
        ListView list = (ListView) sessions.findViewById(android.R.id.list);
        // Waits for three children and takes child 2 as the doctor's session. The same index is
        // used after the accept, so the row order must not change.
        waitFor(() -> list.getChildCount() == 3 && texts(list.getChildAt(2)).contains("王医生"));
        View wang = list.getChildAt(2);

        // Held down, an open consultation's session offers to accept its reply.
        assertTrue(wang.performLongClick());
        // Clicks the accept entry shown by the long press and confirms the dialog. The accepted
        // mark then appearing on the same row shows that the model's answer came back.
        sessions.findViewById(R.id.accepted_operation).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getChildAt(2).findViewById(R.id.accepted).getVisibility() == View.VISIBLE);
        // A long press on row 1 after the accept leaves the operation menu hidden.
        list.getChildAt(1).performLongClick();
        assertEquals(View.GONE, sessions.findViewById(R.id.operation).getVisibility());

        // The conversation shows it closed, and the history lists it as accepted.
        list.getChildAt(2).performClick();
        ConsultActivity consult = follow(sessions, ConsultActivity.class);
        waitFor(() -> consult.findViewById(R.id.status_closed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, consult.findViewById(R.id.unclosed_status).getVisibility());
        NavigationUtil.startActivity(main, ConsultingHistoryActivity.class);
        ConsultingHistoryActivity history = follow(main, ConsultingHistoryActivity.class);
        ListView historyList = (ListView) history.findViewById(android.R.id.list);
        waitFor(() -> rows(historyList).contains(history.getString(R.string.consult_status_accepted)));
    }

    @Test
    public void theHistoryPagesOnWithoutRepeatingTheLastConsultation() {
        // The first login only asks the twelve questions. The second gives a new main screen whose
        // history is opened after all twelve exist.
        startLoggedIn();
        for (int i = 1; i <= 12; i++) {
            ask("第" + i + "个问题：头痛、头晕好几天了");
        }
        MainActivity main = startLoggedIn();
        NavigationUtil.startActivity(main, ConsultingHistoryActivity.class);
        ConsultingHistoryActivity history = follow(main, ConsultingHistoryActivity.class);
        ListView list = (ListView) history.findViewById(android.R.id.list);
        // The first page holds 10 of the 12. onPullUpToRefresh is called directly, as a pull at
        // the list's end would call it, to load the rest.
        waitFor(() -> list.getAdapter().getCount() == 10);

        history.onPullUpToRefresh(null);
        waitFor(() -> list.getAdapter().getCount() == 12);
        Set<Long> ids = new HashSet<Long>();
        for (int i = 0; i < 12; i++) {
            // Any consult listed twice would shrink the set. With 12 rows and no repeats its size
            // stays 12.
            ids.add(((ConsultMutable) list.getAdapter().getItem(i)).consultIdentity.consultId);
        }
        assertEquals(12, ids.size());
        waitFor(() -> rows(list).contains("第12个问题：头痛、头晕好几天了"));
    }
}
