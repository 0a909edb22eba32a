package com.yy.medical.consult.im;

import static com.yy.medical.consult.im.ImChatTest.list;
import static com.yy.medical.consult.im.ImChatTest.openChat;
import static com.yy.medical.consult.im.ImChatTest.pass;
import static com.yy.medical.consult.im.ImChatTest.row;
import static com.yy.medical.consult.im.ImChatTest.rowView;
import static com.yy.medical.consult.im.ImChatTest.send;
import static com.yy.medical.consult.im.ImChatTest.toast;
import static com.yy.medical.consult.im.ImChatTest.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.yy.a.appmodel.message.ImMessage;
import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.ui.widget.richtext.RichTextPatterns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.Arrays;

/**
 * The chat's rules: order and times of the list, rich text, a failed send, a canceled recording,
 * another user's message kept out.
 */
@RunWith(RobolectricTestRunner.class)
public class ImChatRulesTest {

    private static ImMessage message(long createdAt) {
        ImMessage message = new ImMessage();
        message.mFromId = 60001;
        message.mCreatedAt = createdAt;
        message.mMsg = String.valueOf(createdAt);
        return message;
    }

    @Test
    public void messagesStandInTheOrderOfTheirTimesWithATimeOverEachThatComesAfterAGap() {
        ChatMessageAdapter adapter = new ChatMessageAdapter();
        long minute = 60 * 1000L;
        for (long at : new long[] {100 * minute, 101 * minute, 110 * minute, 99 * minute, 101 * minute + 1, 101 * minute + 1}) {
            adapter.addMessage(message(at));
        }
        long[] times = new long[adapter.getCount()];
        boolean[] timed = new boolean[adapter.getCount()];
        for (int i = 0; i < times.length; i++) {
            times[i] = ((ImMessage) adapter.getItem(i)).mCreatedAt;
            timed[i] = adapter.showsTime(i);
        }
        assertArrayEquals(new long[] {99 * minute, 100 * minute, 101 * minute, 101 * minute + 1, 101 * minute + 1, 110 * minute}, times);
        assertEquals("[true, false, false, false, false, true]", Arrays.toString(timed));
    }

    @Test
    public void aPictureAndAVoiceShowTheirLabelsATextShowsAsWrittenAndBackspaceTakesOneCharacterOfAnUnknownCode() {
        ImChatActivity chat = openChat();
        ImMessage picture = message(1);
        picture.mMsg = RichTextPatterns.wrapImg("/sdcard/a.jpg");
        ImMessage voice = message(2);
        voice.mMsg = RichTextPatterns.wrapImgSnd("/sdcard/b.aud", 12);
        ImMessage text = message(3);
        text.mMsg = "[dyimg][/dyimg]/{wx";
        chat.onMessageReceived(Arrays.asList(picture, voice, text));

        assertEquals("[图片]", ((TextView) rowView(chat, 0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("[语音] 12″", ((TextView) rowView(chat, 1).findViewById(R.id.tv_content)).getText().toString());
        CharSequence shown = ((TextView) rowView(chat, 2).findViewById(R.id.tv_content)).getText();
        assertEquals("[dyimg][/dyimg]/{wx", shown.toString());
        assertEquals(0, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);

        EditText input = (EditText) chat.findViewById(R.id.et_input);
        input.setText("ab/{xy");
        chat.findViewById(R.id.btn_emoticon).performClick();
        pass(200);
        GridView emoticons = (GridView) chat.findViewById(R.id.emoticons_grid);
        emoticons.getAdapter().getView(emoticons.getAdapter().getCount() - 1, null, emoticons).performClick();
        assertEquals("ab/{x", input.getText().toString());
    }

    @Test
    public void aSendTooSoonAfterTheLastIsMarkedFailedAndSentAgainWhenItsStatusIsTapped() {
        ImChatActivity chat = openChat();
        send(chat, "第一条");
        send(chat, "第二条");
        pass(100);
        assertEquals(3, list(chat).getAdapter().getCount());
        int second = "第二条".equals(row(chat, 1).mMsg) ? 1 : 2;
        TextView status = (TextView) rowView(chat, second).findViewById(R.id.tv_status);
        assertEquals("发送失败", status.getText().toString());
        assertEquals("已发送", ((TextView) rowView(chat, 0).findViewById(R.id.tv_status)).getText().toString());

        pass(2000);
        status.performClick();
        assertEquals("发送中", ((TextView) rowView(chat, second).findViewById(R.id.tv_status)).getText().toString());
        pass(100);
        assertEquals("已发送", ((TextView) rowView(chat, second).findViewById(R.id.tv_status)).getText().toString());
        assertEquals(4, list(chat).getAdapter().getCount());
    }

    @Test
    public void aRecordingSlidAQuarterScreenUpIsCanceledAndNotSent() {
        ImChatActivity chat = openChat();
        chat.findViewById(R.id.btn_speak).performClick();
        View button = chat.findViewById(R.id.tv_record);
        touch(button, MotionEvent.ACTION_DOWN, 10);
        pass(2000);
        touch(button, MotionEvent.ACTION_MOVE, -5000);
        View dialog = chat.getSupportFragmentManager().findFragmentById(R.id.fragment_input).getChildFragmentManager()
                .findFragmentByTag("RECORD_FRAGMENT").getView();
        assertEquals("松开手指，取消发送", ((TextView) dialog.findViewById(R.id.tv_state)).getText().toString());
        touch(button, MotionEvent.ACTION_UP, -5000);
        pass(100);
        assertEquals("已取消发送", toast());
        assertEquals(0, list(chat).getAdapter().getCount());
        assertFalse(dialog.isAttachedToWindow());
    }

    @Test
    public void aRecordingHeldWhenTheChatIsLeftIsSent() {
        ImChatActivity chat = openChat();
        chat.findViewById(R.id.btn_speak).performClick();
        touch(chat.findViewById(R.id.tv_record), MotionEvent.ACTION_DOWN, 10);
        pass(2500);
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(chat);
        pass(100);
        assertFalse(list(chat).getAdapter().isEmpty());
        assertEquals("[语音] 2″", ((TextView) rowView(chat, 0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aMessageFromAnotherUserArrivingWhileTheChatWithThisPeerIsOpenIsNotShownInIt() {
        ImChatActivity chat = openChat();
        YYAppModel.INSTANCE.loginModel().logout(true);
        YYAppModel.INSTANCE.loginModel().login("lisi", "ls2014");
        pass(2000);
        YYAppModel.INSTANCE.imModel().sendMessage("张三你好", 50001L);
        pass(100);
        YYAppModel.INSTANCE.loginModel().logout(true);
        // zhangsan logs in again with the chat with dr_wang open, and lisi's message comes in.
        YYAppModel.INSTANCE.loginModel().login("zhangsan", "zs2014");
        pass(2000);
        assertEquals(0, list(chat).getAdapter().getCount());
    }
}
