/*
 * Runs LiveListActivity against HostHttpServer, which serves the data held in HostState. Tests
 * change that state, by adding rooms, ending a live or stopping the server, before opening the
 * list, and the list reads it back through the server. open builds the activity for a named Tab
 * passed as extra_tab. waitFor and pass come from LiveTabTest and wait on Callable conditions such
 * as the ones rows builds.
 */
package com.yy.medical.home.live;

import static com.yy.medical.home.live.LiveTabTest.firstLive;
import static com.yy.medical.home.live.LiveTabTest.pass;
import static com.yy.medical.home.live.LiveTabTest.shows;
import static com.yy.medical.home.live.LiveTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yy.a.appmodel.live.Tab;
import com.yy.medical.R;
import com.yy.medical.host.http.HostHttpServer;
import com.yy.medical.host.sdk.HostState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The live list of a tab: paging, a live's room, no lives, no server. */
@RunWith(RobolectricTestRunner.class)
public class LiveListActivityTest {

    private static LiveListActivity open(String name) {
        Tab tab = new Tab();
        tab.name = name;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveListActivity.class).putExtra("extra_tab", tab);
        return Robolectric.buildActivity(LiveListActivity.class, intent).setup().get();
    }

    /** More lives in the channel's rooms, numbered from first. */
    private static void addLives(int first, int count) throws Exception {
        // Appends to the rooms of the state's first channel, so the new lives are served after the
        // live already there. subSid and actId are offset by the index, so every room is distinct.
        JSONArray rooms = HostState.get().channels.optJSONObject(0).optJSONArray("rooms");
        for (int i = first; i < first + count; i++) {
            rooms.put(new JSONObject().put("subSid", 81000 + i).put("anchor", 60001).put("members", new JSONObject())
                    .put("live", new JSONObject().put("actId", 8000 + i).put("title", "讲座" + i).put("status", "ACT_LIVING")));
        }
    }

    private static Callable<Boolean> rows(final ListView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A null adapter counts as not ready, so the wait can begin before the list is
                // filled.
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        };
    }

    @Test
    public void fullPagesAskForTheNextAtTheLastRowAShortPageEndsThePagingAndARowOpensItsRoom() throws Exception {
        addLives(1, 24);
        LiveListActivity activity = open("儿科");
        assertEquals("儿科", activity.getSupportActionBar().getTitle());
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Takes the third child of the list's parent as the footer, which stays visible while more
        // pages may follow.
        View more = ((ViewGroup) list.getParent()).getChildAt(2);
        // The 24 added lives plus the one already there make 25, and the first page holds 20 of
        // them.
        waitFor(rows(list, 20));
        assertEquals(View.VISIBLE, more.getVisibility());

        // Selecting the last row, 19, asks for the next page. That page brings only 5, so it is
        // short, the footer goes, and paging ends at 25.
        list.setSelection(19);
        pass(100);
        waitFor(rows(list, 25));
        assertEquals(View.GONE, more.getVisibility());

        addLives(25, 10);
        list.setSelection(24);
        pass(100);
        // Ten more lives exist now, but selecting the last row asks for none. The real 300 ms
        // sleep gives any background request time to land before the count is checked.
        Thread.sleep(300);
        pass(100);
        assertEquals(25, list.getAdapter().getCount());

        // Clicking the first row starts the room screen with join_sid and join_ssid taken from the
        // first live.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(80001L, room.getLongExtra("join_sid", 0));
        assertEquals(80011L, room.getLongExtra("join_ssid", 0));
    }

    @Test
    public void withNoLivesTheEmptyViewShowsAndWithoutTheServerTheRetryViewWhoseRetryLoadsTheList() throws Exception {
        // Marking the first live ended leaves nothing to list, and the no-content text shows.
        HostState.set(firstLive(), "status", "ACT_END");
        LiveListActivity empty = open("儿科");
        waitFor(shows(empty.getWindow().getDecorView(), empty.getString(R.string.nocontent)));

        HostState.set(firstLive(), "status", "ACT_LIVING");
        HostHttpServer.stop();
        final LiveListActivity failed = open("儿科");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check lets the wait poll safely before the retry view exists in the
                // hierarchy.
                View retry = failed.findViewById(R.id.rl_retry);
                return retry != null && retry.isShown();
            }
        });
        // Restarting the server with the same HostState lets the retry click load the one live.
        // After that the list shows and the retry view hides.
        HostHttpServer.start(HostState.get());
        failed.findViewById(R.id.rl_retry).performClick();
        ListView list = (ListView) failed.findViewById(android.R.id.list);
        waitFor(rows(list, 1));
        assertTrue(list.isShown());
        assertFalse(failed.findViewById(R.id.rl_retry).isShown());
    }
}
