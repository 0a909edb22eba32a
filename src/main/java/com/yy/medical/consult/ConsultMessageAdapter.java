/*
 * The list position space is the visible headers followed by the message list. getItemViewType
 * maps a message to the index of the first registered ItemType that accepts it, and that index is
 * both the view type and the ItemType that builds the row. Headers, and messages that no type
 * accepts, use IGNORE_ITEM_VIEW_TYPE and are never recycled. The static messageView is the shared
 * binder that the sender item types delegate to.
 */
package com.yy.medical.consult;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yy.a.appmodel.message.ConsultMessage;
import com.yy.a.widget.richtext.RichTextUtil;
import com.yy.medical.widget.ConsultSessionItemView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The conversation's rows: the header views first, then the messages, oldest first, each drawn by
 * the first item type that accepts it. The last header is the notice that older messages can be
 * pulled, shown only while more may be there.
 */
final class ConsultMessageAdapter extends BaseAdapter {
    /**
     * A row kind. Its index in itemTypes is its view type, so types must be added before the list
     * first asks for views.
     */
    interface ItemType {
        boolean accepts(ConsultMessage message);

        View getView(ConsultMessage message, View convertView, ViewGroup parent);
    }

    private final List<View> headers = new ArrayList<View>();
    private final List<ItemType> itemTypes = new ArrayList<ItemType>();
    /**
     * A raw list held by reference: setMessages keeps the caller's list, and getMessages returns
     * it, so callers can change it in place and then call notifyDataSetChanged.
     */
    private List messages = new ArrayList();
    /**
     * False by default, which hides the last header.
     */
    private boolean hasMore;

    void addHeaderView(View header) {
        headers.add(header);
    }

    void addItemType(ItemType itemType) {
        itemTypes.add(itemType);
    }

    void setMessages(List messages) {
        this.messages = messages;
    }

    List getMessages() {
        return messages;
    }

    void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    private int headerCount() {
        // With 2 headers and hasMore false, only the first header is shown (count 1). With no
        // headers the count is 0 rather than -1.
        return hasMore || headers.isEmpty() ? headers.size() : headers.size() - 1;
    }

    @Override
    public int getCount() {
        return headerCount() + messages.size();
    }

    @Override
    public Object getItem(int position) {
        // With headerCount 1, position 3 is messages.get(2).
        return position < headerCount() ? headers.get(position) : messages.get(position - headerCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Never less than 1, so the list gets a valid view type count even before any ItemType is
        // added.
        return Math.max(1, itemTypes.size());
    }

    @Override
    public int getItemViewType(int position) {
        // The first accepting type wins, so the order of addItemType decides between overlapping
        // types.
        if (position >= headerCount()) {
            ConsultMessage message = (ConsultMessage) getItem(position);
            for (int i = 0; i < itemTypes.size(); i++) {
                if (itemTypes.get(i).accepts(message)) {
                    return i;
                }
            }
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == IGNORE_ITEM_VIEW_TYPE) {
            // A header is returned as itself. A message that no type accepts gets a fresh empty
            // View, so its row exists but shows nothing.
            return position < headerCount() ? headers.get(position) : new View(parent.getContext());
        }
        return itemTypes.get(type).getView((ConsultMessage) getItem(position), convertView, parent);
    }

    /** A message as a row of its sender: who, when, and its text or its first picture. */
    static View messageView(ConsultMessage message, ConsultSessionItemView.SessionRole role, View convertView,
            ViewGroup parent) {
        // Reuses the recycled view only when it is already a session item.
        ConsultSessionItemView item = convertView instanceof ConsultSessionItemView ? (ConsultSessionItemView) convertView
                : new ConsultSessionItemView(parent.getContext());
        item.setSession(message.mFromId, role);
        item.bindData();
        // A new formatter on each bind, in the default locale and time zone. mCreatedAt is read as
        // milliseconds since the epoch.
        item.setTimeText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(message.mCreatedAt)));
        if (RichTextUtil.hasImages(message.mMsg)) {
            // Only the first picture is shown, and the message's text is not set in this branch.
            item.showConsultImage(RichTextUtil.parseImages(message.mMsg).get(0).path);
        } else {
            item.setContentText(message.mMsg);
        }
        return item;
    }
}
