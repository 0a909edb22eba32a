/*
 * Drives the live main page after a login and books, then cancels, the coming programme in its
 * last row. First it waits until the list holds exactly two rows, the first a live and the last a
 * programme. After each tap it checks the row's title, booking count and button text on screen. It
 * then asks the live model to reload the schedule list and polls schedule 7002 until the count and
 * booked flag agree. The helpers keep no state and look the list up afresh each time, so rows
 * rebuilt by the adapter are still found.
 */
package com.yy.medical.home.live;

import static com.yy.medical.home.live.LiveTabTest.login;
import static com.yy.medical.home.live.LiveTabTest.pass;
import static com.yy.medical.home.live.LiveTabTest.texts;
import static com.yy.medical.home.live.LiveTabTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.yy.a.appmodel.live.ScheduleData;
import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live main page: the lives, then the coming programmes, which the user books and cancels. */
@RunWith(RobolectricTestRunner.class)
public class LiveMainPageActivityTest {

    /** The title, booking count and book button of the page's last row, a programme. */
    private static List<String> programme(LiveMainPageActivity page) {
        ListView list = (ListView) page.findViewById(android.R.id.list);
        // texts walks the row's header depth first and skips hidden views; entry 1 is never read,
        // so the triple is entries 0, 2 and 3.
        List<String> texts = texts(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.header_herald));
        return Arrays.asList(texts.get(0), texts.get(2), texts.get(3));
    }

    private static void waitForProgramme(final LiveMainPageActivity page, String... shown) throws Exception {
        final List<String> expected = Arrays.asList(shown);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) page.findViewById(android.R.id.list);
                // Requires exactly two rows, so a list that is still loading keeps the poll going;
                // waitFor fails the test after 500 tries.
                return list.getChildCount() == 2 && expected.equals(programme(page));
            }
        });
    }

    private static void book(LiveMainPageActivity page) {
        ListView list = (ListView) page.findViewById(android.R.id.list);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.book_button).performClick();
        // Runs 100 ms of posted main-looper work so the click's handling has started before the
        // caller polls.
        pass(100);
    }

    /** The programme's bookings as the server holds them, asked for anew. */
    private static void heldByTheServer(final int count, final boolean booked) throws Exception {
        // Forces a fresh query, so the check reads a reloaded copy and not only what the tap
        // changed on screen.
        YYAppModel.INSTANCE.liveModel().queryScheduleList();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ScheduleData programme = YYAppModel.INSTANCE.liveModel().getSchedule(7002);
                return programme != null && programme.subscribeCount == count && programme.subscribe == booked;
            }
        });
    }

    @Test
    public void aBookingOfAComingProgrammeCountsForTheUserUntilItIsCancelled() throws Exception {
        login();
        LiveMainPageActivity page = Robolectric.buildActivity(LiveMainPageActivity.class).setup().get();
        // Before any tap the count is one and the button is unbooked; booking raises the count to
        // two, and cancelling brings it back.
        waitForProgramme(page, "高血压的日常管理", "1人", "预订");
        assertEquals("小儿发热怎么办", texts(((ListView) page.findViewById(android.R.id.list)).getChildAt(0)).get(0));

        book(page);
        waitForProgramme(page, "高血压的日常管理", "2人", "已预订");
        heldByTheServer(2, true);

        book(page);
        waitForProgramme(page, "高血压的日常管理", "1人", "预订");
        heldByTheServer(1, false);
    }
}
