/*
 * Lists live channels for one LiveTab, passed as "extra_tab", in a pull-to-refresh list. Paging
 * works by growing the requested count: each query asks for the whole list up to n items, first 20
 * and then the current count plus 20. onLiveList replaces the adapter content and enables loading
 * more only when the size is a multiple of 20. Pull-down and retry reload the first page, and
 * clicking an item enters that channel.
 */
package com.yy.medical.activity.live;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.yy.a.widget.pulltorefresh.PullToRefreshBase;
import com.yy.a.widget.pulltorefresh.PullToRefreshListView;
import com.yy.b.AppContextProvider;
import com.yy.b.callback.live.LiveCallback;
import com.yy.b.model.LiveChannel;
import com.yy.b.model.LiveTab;
import com.yy.medical.R;
import com.yy.medical.activity.ActivityHelper;
import com.yy.medical.activity.BaseFragmentActivity;
import com.yy.medical.widget.ServerLoadingViewAnimator;

import java.util.List;

public class LiveListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener2,
		LiveCallback.LiveListListener, ServerLoadingViewAnimator.LoadingCallback {
	private PullToRefreshListView listView;
	private LiveListAdapter adapter;
	private LiveTab channel;

	private ServerLoadingViewAnimator loadingAnimator;

	/**
	 * Size of the first request, the step for each further load and the divisor for the more-pages
	 * test.
	 */
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_loading_animator);

		loadingAnimator = (ServerLoadingViewAnimator) findViewById(R.id.loading_animator);
		loadingAnimator.showLoading();

		adapter = new LiveListAdapter();

		listView = (PullToRefreshListView) loadingAnimator.inflateContent(R.layout.pull_to_refresh_list, adapter, getString(R.string.nocontent));
		listView.setAdapter(adapter);
		// The casts pick the listener interface explicitly, since this class implements several
		// listener types.
		listView.setOnItemClickListener((AdapterView.OnItemClickListener) this);
		listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2) this);

		// The extra must be present; a null tab fails on the next line when its name is read.
		channel = (LiveTab) getIntent().getSerializableExtra("extra_tab");
		getSupportActionBar().setTitle(channel.name);
		loadLiveList(pageSize);
	}
	
	/**
	 * The argument is a total item count, not an offset.
	 */
	private static void loadLiveList(int items) {
		AppContextProvider.INSTANCE.liveModel().queryLiveList(items);
	}

	@Override
	public void onFail() {
		loadingAnimator.showRetry(this);
	}

	@Override
	public void onLiveList(List channels) {
		if (channel.equals(this.channel)) {
			adapter.setLiveList(channels);
			listView.onRefreshComplete();

			// A full page means more items may follow.
			if (channels.size() % pageSize == 0) {
				listView.setOnLastItemVisibleListener((PullToRefreshBase.OnLastItemVisibleListener) this);
				listView.showFooter();
			} else {
				// Clearing the listener stops onLastItemVisible from requesting more.
				listView.setOnLastItemVisibleListener((PullToRefreshBase.OnLastItemVisibleListener) null);
				listView.hideFooter();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LiveChannel channel = (LiveChannel) parent.getAdapter().getItem(position);
		// A null item, for example at a position without data, is ignored.
		if (channel != null)
			ActivityHelper.enterChannel(this, channel.sid, channel.subSid, "enter_channel_from_live");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		loadLiveList(pageSize);
	}

	/**
	 * Pull-up does nothing; loading more goes only through onLastItemVisible.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}

	@Override
	public void onLastItemVisible() {
		// For example, with 40 rows in the adapter this asks for 60 in total.
		loadLiveList(adapter.getCount() + pageSize);
	}

	@Override
	public void onRetryClick() {
		loadLiveList(pageSize);
	}
}
