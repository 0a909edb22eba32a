/*
 * Shows the chat messages in a pull-to-refresh list backed by a ChatMessageAdapter. addMessage
 * appends to the adapter, refreshes it and scrolls to the last row. The adapter is created in
 * onCreateView, so addMessage must not be called before the view exists.
 */
package com.yy.medical.activity.im;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yy.a.appmodel.message.ImMessage;
import com.yy.a.widget.pulltorefresh.PullToRefreshListView;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragment;

public class ImChatFragment extends BaseFragment {
	ChatMessageAdapter adapter;
	PullToRefreshListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_chat, container, false);
		adapter = new ChatMessageAdapter();
		listView = (PullToRefreshListView) view.findViewById(R.id.lv_list);
		// If the layout has no lv_list view, the adapter still exists, so addMessage keeps storing
		// messages without showing them.
		if (listView != null) {
			((ListView) listView.getRefreshableView()).setAdapter(adapter);
		}
		return view;
	}

	public final void addMessage(ImMessage msg) {
		adapter.addMessage(msg);
		adapter.notifyDataSetChanged();
		if (listView != null) {
			((ListView) listView.getRefreshableView()).setSelection(((ListView) listView.getRefreshableView()).getCount() - 1);
		}
	}
}
