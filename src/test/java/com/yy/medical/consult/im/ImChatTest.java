/*
 * Provides the chat helpers that ImChatRulesTest also uses, plus one test that drives the chat
 * through its buttons. openChat goes from the splash screen to the main screen, logs in, and then
 * builds ImChatActivity directly with USER_ID 60001. list, row and rowView read from the chat
 * list's adapter, while send, touch and record act on its input and record button. Time passes
 * only through pass, so every wait is a fixed virtual delay rather than a poll.
 */
package com.yy.medical.consult.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.yy.a.appmodel.message.ImMessage;
import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.medical.app.MainActivity;
import com.yy.medical.app.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * From the app's start a logged-in user chats with a doctor: a text with an emoticon is listed and
 * marked sent, the doctor's reply comes in, a blank text is not sent, a voice message is listed with
 * its length and one too short is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {

    /**
     * Advances only the main looper's virtual clock and runs the messages that fall due; no real
     * time passes.
     */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** zhangsan, logged in from the main screen, in the chat with dr_wang that USER_ID names. */
    static ImChatActivity openChat() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_guide_1", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        pass(1500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The main screen is built from the splash screen's started intent without checking its
        // class.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Unlike ConsultJobTest.startLoggedIn, this waits a fixed 2 s of virtual time after login
        // instead of polling for it.
        YYAppModel.INSTANCE.loginModel().login("zhangsan", "zs2014");
        pass(2000);
        // The peer id goes in as the USER_ID extra, and the tests expect messages to and from
        // 60001.
        Intent chat = new Intent(main, ImChatActivity.class).putExtra("USER_ID", 60001L);
        return Robolectric.buildActivity(ImChatActivity.class, chat).setup().get();
    }

    static ImMessage row(ImChatActivity chat, int position) {
        return (ImMessage) list(chat).getAdapter().getItem(position);
    }

    static ListView list(ImChatActivity chat) {
        return (ListView) chat.findViewById(android.R.id.list);
    }

    static View rowView(ImChatActivity chat, int position) {
        // A null convertView makes the adapter inflate a new row on every call, so the view
        // reflects current data but is not the view on screen.
        return list(chat).getAdapter().getView(position, null, list(chat));
    }

    static void send(ImChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_input)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    static void touch(View view, int action, float y) {
        // downTime and eventTime are both the current uptime, x is fixed at 10 and metaState is 0.
        // Dispatching straight to the view bypasses the window's touch routing.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
    }

    /** Presses the record button for the time given and lets go at y. */
    static void record(ImChatActivity chat, long millis, float y) {
        View button = chat.findViewById(R.id.tv_record);
        touch(button, MotionEvent.ACTION_DOWN, 10);
        // The hold is measured in virtual time, and 3000 ms yields the 3-second label below. The
        // final 100 ms lets the send or the refusal be processed.
        pass(millis);
        touch(button, MotionEvent.ACTION_UP, y);
        pass(100);
    }

    static String toast() {
        // Same lookup as ConsultJobTest.latestToast, but with this app's R.id.tv_toast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    @Test
    public void aUserSendsATextWithAnEmoticonGetsTheDoctorsReplyAndSendsAVoiceButNotABlankOrTooShortOne() {
        ImChatActivity chat = openChat();

        EditText input = (EditText) chat.findViewById(R.id.et_input);
        input.setText("孩子发烧了");
        chat.findViewById(R.id.btn_emoticon).performClick();
        pass(200);
        GridView emoticons = (GridView) chat.findViewById(R.id.emoticons_grid);
        // Clicks item 0 of the emoticon grid while the input holds text, then sends with no looper
        // time in between.
        emoticons.getAdapter().getView(0, null, emoticons).performClick();
        chat.findViewById(R.id.btn_send).performClick();
        // The input clears and the row reads as sending before any looper time passes. Its status
        // becomes sent only after pass(100).
        assertEquals("", input.getText().toString());
        assertEquals("发送中", ((TextView) rowView(chat, 0).findViewById(R.id.tv_status)).getText().toString());
        pass(100);

        // Two rows: the sent text addressed to 60001, then the peer's automatic reply, whose
        // status view is hidden because it is incoming.
        assertEquals(2, list(chat).getAdapter().getCount());
        assertEquals("孩子发烧了", row(chat, 0).mMsg);
        assertEquals(60001L, row(chat, 0).mToId);
        assertEquals("已发送", ((TextView) rowView(chat, 0).findViewById(R.id.tv_status)).getText().toString());
        assertEquals(60001L, row(chat, 1).mFromId);
        assertEquals("您好，我在门诊，稍后回复您。",
                ((TextView) rowView(chat, 1).findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, rowView(chat, 1).findViewById(R.id.tv_status).getVisibility());

        // A text of spaces is refused: nothing is added even after 2 s, and the input keeps what
        // was typed.
        send(chat, "   ");
        pass(2000);
        assertEquals(2, list(chat).getAdapter().getCount());
        assertEquals("   ", input.getText().toString());

        chat.findViewById(R.id.btn_speak).performClick();
        // The speak button switches the text/voice animator to its second child.
        assertEquals(1, ((ViewAnimator) chat.findViewById(R.id.va_text_voice)).getDisplayedChild());
        record(chat, 3000, 10);
        // The 3-second recording adds its own row plus another reply, making four, and its label
        // carries the length in seconds.
        assertEquals(4, list(chat).getAdapter().getCount());
        assertEquals("[语音] 3″", ((TextView) rowView(chat, 2).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("已发送", ((TextView) rowView(chat, 2).findViewById(R.id.tv_status)).getText().toString());

        pass(2000);
        // A 500 ms press is refused as too short: the toast shows, no row is added, and the record
        // fragment is gone from the input fragment's children.
        record(chat, 500, 10);
        assertEquals("说话时间太短", toast());
        assertEquals(4, list(chat).getAdapter().getCount());
        assertNull(chat.getSupportFragmentManager().findFragmentById(R.id.fragment_input).getChildFragmentManager()
                .findFragmentByTag("RECORD_FRAGMENT"));
    }
}
