/*
 * Checks the room's rules one scenario per test, reusing ChannelRoomTest's openRoom, settle and
 * showTab, and leaves the channel after each test so the next starts unjoined. The link view's
 * child is read afresh on every use, since which child is shown follows the link state. later
 * moves the simulated clock between taps so the link view's throttle does not drop them. The other
 * tests cover a guest's chat bar, a new intent that switches the sub-channel on the same activity,
 * and leaving and reopening the room.
 */
package com.yy.medical.home.live.channel;

import static com.yy.medical.home.live.channel.ChannelRoomTest.openRoom;
import static com.yy.medical.home.live.channel.ChannelRoomTest.settle;
import static com.yy.medical.home.live.channel.ChannelRoomTest.showTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.appmodel.YYAppModel;
import com.yy.appmodel.channel.JoinResult;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.medical.R;
import com.yy.medical.util.NavigationUtil;
import com.yy.sdk.TypeInfo;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/** The room's rules: the link states, what the chat bar refuses, leaving and joining again. */
@RunWith(RobolectricTestRunner.class)
public class ChannelRulesTest {
    private static final String LOGIN = "com.yy.medical.login.LoginActivity";

    @After
    public void leaveChannel() {
        YYAppModel.INSTANCE.channelModel().leave();
        settle();
    }

    private static View linkView(ChannelActivity room) {
        // The state view's first child is the layout for the current link state; callers look up
        // its buttons inside it.
        return ((android.view.ViewGroup) room.findViewById(R.id.link_state_view)).getChildAt(0);
    }

    private static void confirmLastDialog(ChannelActivity room, int button) {
        // Takes the most recently added fragment to be the open dialog, then settles after the
        // click.
        List<Fragment> shown = room.getSupportFragmentManager().getFragments();
        ((DialogFragment) shown.get(shown.size() - 1)).getView().findViewById(button).performClick();
        settle();
    }

    /** Past the link view's click throttle. */
    private static void later() {
        // Moves 1300 ms of simulated time; settle never moves the clock, so without this a second
        // tap would land inside the throttle window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
    }

    @Test
    public void theLinkViewGoesFromCallToNextInLineAndBackWhenTheUserLeavesTheQueue() {
        ChannelActivity room = openRoom(true);
        showTab(room, 0);
        assertTrue(linkView(room).findViewById(R.id.bg_call_btn) != null);

        later();
        linkView(room).findViewById(R.id.bg_call_btn).performClick();
        settle();
        // Second in the queue, behind the doctor on the mic: the next to be linked.
        assertEquals("1", ((TextView) linkView(room).findViewById(R.id.tv_wating_count)).getText().toString());

        later();
        linkView(room).findViewById(R.id.iv_state_background).performClick();
        settle();
        confirmLastDialog(room, R.id.btn_cancel);
        // After the dialog's cancel button, the model reports mic index -1 and the view shows the
        // call button again.
        assertEquals(-1, YYAppModel.INSTANCE.channelModel().getMyMicIndex());
        assertTrue(linkView(room).findViewById(R.id.bg_call_btn) != null);
    }

    @Test
    public void aBlankLineIsNotSentAndAGuestIsSentToLoginForAChatLineOrAGift() {
        ChannelActivity room = openRoom(false);
        assertEquals(80011, YYAppModel.INSTANCE.channelModel().getSubSid());
        assertEquals("小儿发热怎么办", room.getTitle().toString());
        showTab(room, 2);
        View bar = room.findViewById(R.id.fl_channel_input);
        ListView chat = (ListView) room.findViewById(R.id.lv_text);
        // The room may already hold lines, so later checks compare against this count.
        int lines = chat.getAdapter().getCount();

        ((TextView) bar.findViewById(R.id.et_input)).setText("   ");
        bar.findViewById(R.id.btn_send).performClick();
        settle();
        // Three spaces add no line.
        assertEquals(lines, chat.getAdapter().getCount());

        ((TextView) bar.findViewById(R.id.et_input)).setText("医生好");
        bar.findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals(lines, chat.getAdapter().getCount());
        // A guest's real line is not added either, and the login screen is started.
        assertEquals(LOGIN, shadowOf(room).getNextStartedActivity().getComponent().getClassName());

        bar.findViewById(R.id.btn_gift).performClick();
        // getNextStartedActivity removes each intent it returns, so this one comes from the gift
        // tap alone.
        assertEquals(LOGIN, shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingToAnotherSubChannelKeepsTheJoinOnIt() {
        ChannelActivity room = openRoom(true);
        NavigationUtil.toChannel(room, 80001, 80012, "live");
        Intent other = shadowOf(room).getNextStartedActivity();
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        // Drives onPause, onNewIntent and onResume by hand to deliver the second intent to the
        // same room without building a new activity.
        instrumentation.callActivityOnPause(room);
        instrumentation.callActivityOnNewIntent(room, other);
        instrumentation.callActivityOnResume(room);
        settle();
        assertEquals(80012, YYAppModel.INSTANCE.channelModel().getSubSid());

        // An array of one lets the anonymous listener store the result it receives.
        final JoinResult[] replayed = new JoinResult[1];
        MChannelCallback.JoinComplete listener = new MChannelCallback.JoinComplete() {
            @Override
            public void onChannelNeedJoin(long sid, long ssid) {
            }

            @Override
            public void onChannelJoinComplete(JoinResult res) {
                replayed[0] = res;
            }
        };
        DoctorCallbackRegistry.INSTANCE.add(listener);
        // The listener must get a join result for the new sub-channel from this call; it is
        // removed after settle so it does not outlive the test.
        YYAppModel.INSTANCE.channelModel().getJoinResult();
        settle();
        DoctorCallbackRegistry.INSTANCE.remove(listener);
        assertEquals(80012, replayed[0].getSsid());
    }

    @Test
    public void leavingLeavesTheChannelAndTheLiveOpensItsRoomAgain() {
        ChannelActivity room = openRoom(true);
        // Here back alone finishes the room and leaves the channel, with no dialog button pressed.
        room.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(room.isFinishing());
        assertEquals(TypeInfo.ChannelState.ChannelStateNotJoin, YYAppModel.INSTANCE.channelModel().getCurrent());

        NavigationUtil.toChannel(room, 80001, 80011, "live");
        Intent again = shadowOf(room).getNextStartedActivity();
        // Built from the new intent, the second room must join sub-channel 80011 again and list
        // the same three audience members.
        ChannelActivity back = org.robolectric.Robolectric.buildActivity(ChannelActivity.class, again).setup().get();
        settle();
        assertEquals(TypeInfo.ChannelState.ChannelStateJoined, YYAppModel.INSTANCE.channelModel().getCurrent());
        assertEquals(80011, YYAppModel.INSTANCE.channelModel().getSubSid());
        assertEquals(3, ((ListView) back.findViewById(R.id.lv_audience)).getAdapter().getCount());
    }
}
