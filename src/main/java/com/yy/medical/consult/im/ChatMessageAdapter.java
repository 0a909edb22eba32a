/*
 * Keeps ImMessage rows in the items list inherited from BaseListAdapter and binds each to one
 * inflated row. The row's time, alignment, status and content are reset on every bind, so a
 * recycled row carries nothing over. addMessage is a sorted insert that keeps the time order
 * showsTime relies on. endSending settles the oldest own message still marked SENDING. The adapter
 * is also the click listener of every status label.
 */
package com.yy.medical.consult.im;

import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.a.appmodel.message.ImMessage;
import com.yy.a.appmodel.message.MessageStatus;
import com.yy.medical.R;
import com.yy.ui.widget.BaseListAdapter;
import com.yy.ui.widget.emoticon.EmoticonManager;
import com.yy.ui.widget.richtext.RichTextPatterns;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The messages of one chat in the order of their times: one older than the last shown (a message
 * kept for the user while away) goes to its place, messages of the same time keep the order they
 * came in. A time opens the list and stands over each message that comes more than five minutes
 * after the one before it. The user's own messages stand on the right with their send status; a
 * failed one is sent again when its status is tapped. A voice shows its length, a picture its
 * label, a text its emoticons.
 */
final class ChatMessageAdapter extends BaseListAdapter implements View.OnClickListener {
    /**
     * Five minutes in milliseconds: 300000.
     */
    static final long TIME_GAP_MS = 5 * 60 * 1000L;

    void addMessage(ImMessage message) {
        // Walks back from the end past messages strictly newer than this one. With times 10, 20,
        // 30, adding 25 stops at position 2. Adding another 30 stops at once and lands after the
        // first 30. The cost grows only with how many newer messages there are.
        int position = items.size();
        while (position > 0 && ((ImMessage) items.get(position - 1)).mCreatedAt > message.mCreatedAt) {
            position--;
        }
        items.add(position, message);
    }

    boolean showsTime(int position) {
        // Strictly greater, so a message exactly five minutes after the previous one shows no
        // time.
        return position == 0 || ((ImMessage) items.get(position)).mCreatedAt
                - ((ImMessage) items.get(position - 1)).mCreatedAt > TIME_GAP_MS;
    }

    void endSending(MessageStatus status) {
        for (Object item : items) {
            ImMessage message = (ImMessage) item;
            // Scans oldest first and changes only the first own SENDING message, so each call
            // settles one message. If none is found, nothing changes and no refresh happens.
            if (message.isSentByMe() && message.mStatus == MessageStatus.SENDING) {
                message.mStatus = status;
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false);
        }
        ImMessage message = (ImMessage) getItem(position);
        boolean mine = message.isSentByMe();
        TextView time = (TextView) convertView.findViewById(R.id.tv_time);
        time.setVisibility(showsTime(position) ? View.VISIBLE : View.GONE);
        // Always formatted in the Chinese locale, in the device's time zone.
        time.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(message.mCreatedAt)));
        ((LinearLayout) convertView.findViewById(R.id.ll_message)).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);

        TextView status = (TextView) convertView.findViewById(R.id.tv_status);
        status.setVisibility(mine ? View.VISIBLE : View.GONE);
        // The status label is the enum's own text.
        status.setText(message.mStatus.toString());
        status.setTextColor(parent.getResources().getColor(message.mStatus == MessageStatus.FAILED
                ? R.color.chat_send_failed : R.color.channel_text));
        // The tag and listener are set again on every bind, since a recycled row's label still
        // carries its old message.
        status.setTag(message);
        status.setOnClickListener(this);

        TextView content = (TextView) convertView.findViewById(R.id.tv_content);
        content.setBackgroundResource(mine ? R.color.chat_bubble_mine : R.color.chat_bubble_peer);
        // The voice check comes first, so a voice message is never shown as a picture.
        if (RichTextPatterns.hasImgSnd(message.mMsg)) {
            content.setText(parent.getContext().getString(R.string.voice_length, RichTextPatterns.imgSndSeconds(message.mMsg)));
        } else if (RichTextPatterns.hasImg(message.mMsg)) {
            content.setText(R.string.str_image_msg);
        } else {
            SpannableString text = new SpannableString(message.mMsg);
            // Emoticons are put into the spannable before it is set, so the text view shows the
            // images.
            EmoticonManager.INSTANCE.replaceWithImages(content, text, 1.5f);
            content.setText(text);
        }
        return convertView;
    }

    /** A tap on a failed message's status sends it again. */
    @Override
    public void onClick(View view) {
        ImMessage message = (ImMessage) view.getTag();
        // Taps on any status other than FAILED are ignored.
        if (message.mStatus == MessageStatus.FAILED) {
            new ChatMessageSender(message).doSend();
            // Refreshes right away so the resent message's new status shows.
            notifyDataSetChanged();
        }
    }
}
