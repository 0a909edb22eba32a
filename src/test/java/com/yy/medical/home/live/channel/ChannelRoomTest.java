/*
 * Covers one full visit to a live's room. openRoom settles the app, optionally logs in, lets
 * NavigationUtil.toChannel build the intent from a blank activity and builds ChannelActivity from
 * it, settling after each step so replies posted to the main looper are handled. The test then
 * chats, reads the audience, joins the mic queue, sends a gift and leaves, calling showTab before
 * each panel is used. The channel join lives in the app model, not the activity, so the @After
 * leave is needed between tests, including those in ChannelRulesTest, which reuse these helpers.
 */
package com.yy.medical.home.live.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.appmodel.channel.CurrentChannelState;
import com.yy.medical.R;
import com.yy.medical.host.sdk.HostState;
import com.yy.medical.util.NavigationUtil;
import com.yy.sdk.TypeInfo;


import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A live's room: it joins the channel and shows the live's title and video; a chat line reaches
 * the chat list; the audience lists the members; calling the doctor queues the user; a gift is
 * charged; leaving leaves the channel.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelRoomTest {

    /** The SDK stand-in answers on the main looper, the media engine on its own thread. */
    static void settle() {
        // The clock never advances: 30 rounds of idle and a 5 ms sleep give other threads about
        // 150 ms to post, and an interrupt fails the test instead of being ignored.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app booted, zhangsan logged in or a guest, in the room that NavigationUtil.toChannel opens. */
    static ChannelActivity openRoom(boolean loggedIn) {
        settle();
        if (loggedIn) {
            YYAppModel.INSTANCE.loginModel().login("zhangsan", "zs2014");
            settle();
        }
        // A plain Activity only supplies the context for toChannel; its next started intent
        // carries the channel and sub-channel ids to the room.
        Activity from = Robolectric.setupActivity(Activity.class);
        NavigationUtil.toChannel(from, 80001, 80011, "live");
        ChannelActivity room = Robolectric.buildActivity(ChannelActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        settle();
        return room;
    }

    /** The media session is the app's for the whole run: leaving the channel closes it for the next test. */
    @After
    public void leaveChannel() {
        YYAppModel.INSTANCE.channelModel().leave();
        settle();
    }

    static void showTab(ChannelActivity room, int tab) {
        ((ViewPager) room.findViewById(R.id.vp_function)).setCurrentItem(tab);
        settle();
    }

    @Test
    public void aLiveOpensItsRoomWhereTheUserChatsSeesTheAudienceCallsTheDoctorSendsAGiftAndLeaves() throws Exception {
        ChannelActivity room = openRoom(true);
        // Sets the user's balance in currency type 4 to 10000, so the later check can read the
        // charge: 9900 means 100 was taken.
        HostState.get().pay.setCurrency(50001, 4, 10000);

        assertEquals("小儿发热怎么办", room.getTitle().toString());
        assertEquals(80011, YYAppModel.INSTANCE.channelModel().getSubSid());
        assertEquals(View.GONE, room.findViewById(R.id.iv_mic_card).getVisibility());

        showTab(room, 2);
        View bar = room.findViewById(R.id.fl_channel_input);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((TextView) bar.findViewById(R.id.et_input)).setText("孩子发烧怎么办");
        bar.findViewById(R.id.btn_send).performClick();
        settle();
        ListView chat = (ListView) room.findViewById(R.id.lv_text);
        // The adapter's last item is the newest line.
        CurrentChannelState.Text.Item last = (CurrentChannelState.Text.Item) chat.getAdapter().getItem(chat.getAdapter().getCount() - 1);
        assertEquals("张三", last.nick);
        assertEquals("孩子发烧怎么办", last.text);

        ListView audience = (ListView) room.findViewById(R.id.lv_audience);
        // Counts adapter items, not drawn rows, so the check holds even while the audience tab is
        // off screen.
        assertEquals(3, audience.getAdapter().getCount());

        showTab(room, 0);
        room.findViewById(R.id.link_state_view).findViewById(R.id.bg_call_btn).performClick();
        settle();
        // Tapping call must put the user's uid into the SDK's mic queue.
        assertTrue(com.yy.sdk.ChannelModel.micQueueUids().contains(50001L));

        showTab(room, 2);
        bar.findViewById(R.id.btn_gift).performClick();
        settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View panel = popup.getContentView();
        ((View) panel.findViewById(R.id.iv_gift_icon).getParent()).performClick();
        panel.findViewById(R.id.fl_send_gift).performClick();
        settle();
        assertEquals(9900, HostState.get().pay.currency(50001, 4));
        assertFalse(popup.isShowing());

        // Back opens a confirm dialog, and its btn_cancel is what leaves, as the checks that
        // follow show the channel left and the room finishing.
        room.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        settle();
        List<Fragment> shown = room.getSupportFragmentManager().getFragments();
        DialogFragment confirm = (DialogFragment) shown.get(shown.size() - 1);
        confirm.getView().findViewById(R.id.btn_cancel).performClick();
        settle();
        assertEquals(TypeInfo.ChannelState.ChannelStateNotJoin, YYAppModel.INSTANCE.channelModel().getCurrent());
        assertTrue(room.isFinishing());
    }
}
