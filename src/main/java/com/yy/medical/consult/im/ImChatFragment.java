/*
 * Keeps the chat message list for a conversation, backed by a ChatMessageAdapter. The hosting
 * activity pushes each new or sent message through addMessage and reports the end of a send
 * through endSending, which the adapter applies to its own entries.
 */
package com.yy.medical.consult.im;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yy.a.appmodel.message.ImMessage;
import com.yy.a.appmodel.message.MessageStatus;
import com.yy.a.widget.pulltorefresh.PullToRefreshListView;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragment;

public class ImChatFragment extends BaseFragment {
    PullToRefreshListView listView;
    ChatMessageAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        adapter = new ChatMessageAdapter();
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_list);
        listView.setAdapter(adapter);
        return view;
    }

    public final void addMessage(ImMessage message) {
        adapter.addMessage(message);
        adapter.notifyDataSetChanged();
        // listView is set only in onCreateView; after the adapter is refreshed the selection jumps
        // to the last row, count - 1, so the newest message stays in view.
        if (listView != null) {
            listView.getRefreshableView().setSelection(listView.getRefreshableView().getCount() - 1);
        }
    }

    /** The oldest of the user's messages still sending takes the status that its send ended with. */
    public final void endSending(MessageStatus status) {
        adapter.endSending(status);
    }
}
