/*
 * Builds the live home page from a banner carousel and a pull-to-refresh list. The carousel is a
 * TouchAnimationTabHost whose tabs each run BannerActivity through a LocalActivityManager.
 * loadData queries the live list and the channel info and marks both states 0. Each inner callback
 * sets its state to 1 or -1 and calls refreshViews, which waits until neither state is 0, then
 * shows the retry view only if both failed and otherwise refreshes the list. onCreate also queries
 * banners, which onResult turns into one tab each, and schedules. Auto-scroll is driven by posting
 * autoScrollTask on the banner tab host.
 */
package com.yy.medical.activity.live;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.yy.a.widget.b.b.UrlImageLoader;
import com.yy.a.widget.pulltorefresh.PullToRefreshBase;
import com.yy.a.widget.pulltorefresh.PullToRefreshListView;
import com.yy.androidlib.util.notification.FragmentLifecycleTracker;
import com.yy.b.AppContextProvider;
import com.yy.b.callback.live.LiveCallback;
import com.yy.b.model.Banner;
import com.yy.b.model.ChannelInfo;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivity;
import com.yy.medical.widget.ServerLoadingViewAnimator;
import com.yy.medical.widget.tab.TouchAnimationTabHost;

import java.util.List;

public class LiveMainPageActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2,
		LiveCallback.BannerListener, ServerLoadingViewAnimator.LoadingCallback {

	private LocalActivityManager activityManager;
	private PullToRefreshListView refreshView;
	private LiveMainAdapter adapter;

	private ServerLoadingViewAnimator loadingAnimator;
	// -1: failed, 0: loading, 1: loaded
	public int liveListState = -1;
	/**
	 * Set by ChannelInfoCallback from the channel info request, not by the banner list handled in
	 * onResult.
	 */
	public int bannerState = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_live_main_page);

		// The manager must be created and restored before bannerTabHost.setup uses it, and setup
		// must come before onResult adds any tab.
		activityManager = new LocalActivityManager(getActivity(), false);
		activityManager.dispatchCreate(savedInstanceState);

		bannerTabHost = (TouchAnimationTabHost) findViewById(R.id.tabHostBanner);
		bannerTabHost.setTouchEnabled(true);
		bannerTabHost.setup(activityManager);
		bannerTabHost.setOnTabChangedListener(new BannerTabChangeListener(this));

		adapter = new LiveMainAdapter(getActivity());

		loadingAnimator = (ServerLoadingViewAnimator) findViewById(R.id.loading_animator);
		loadingAnimator.showLoading();
		View contentView = loadingAnimator.inflateContent(R.layout.layout_live_content, adapter, getString(R.string.nocontent));
		refreshView = (PullToRefreshListView) contentView.findViewById(R.id.list_view);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnScrollListener(new com.yy.a.widget.b.b.a.i(UrlImageLoader.INSTANCE));
		refreshView.setAdapter(adapter);
		ListView listView = (ListView) refreshView.findViewById(android.R.id.list);
		// Using the list background as the divider makes the gaps look blank; 10dp becomes 20px at
		// density 2.0.
		listView.setDivider(refreshView.getBackground());
		listView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));

		loadData();

		AppContextProvider.INSTANCE.liveModel().queryBanners();
		AppContextProvider.INSTANCE.liveModel().querySchedules();
	}

	final void refreshViews() {
		// Both results must be in first: list 1 with banner 0 waits, both -1 shows retry, and any
		// other mix refreshes. In the retry case onRefreshComplete is not called.
		if (liveListState == 0 || bannerState == 0)
			return;

		if (liveListState == -1 && bannerState == -1) {
			loadingAnimator.showRetry(this);
		} else {
			adapter.notifyDataSetChanged();
			refreshView.onRefreshComplete();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}

	// Banner Handle

	final Runnable autoScrollTask = new AutoScrollTask(this);

	public final void setAutoScroll(boolean autoScroll) {
		if (bannerTabHost != null) {
			if (autoScroll) {
				// Each true call posts another run after 5000 ms, so two calls queue two runs;
				// false removes every pending run.
				bannerTabHost.postDelayed(autoScrollTask, 5000);
			} else {
				bannerTabHost.removeCallbacks(autoScrollTask);
			}
		}
	}

	TouchAnimationTabHost bannerTabHost = null;

	@Override
	public void onResume() {
		super.onResume();
		activityManager.dispatchResume();
		// On return the list is re-rendered, but only when it already has data.
		if (adapter != null && !adapter.isEmpty()) {
			adapter.notifyDataSetChanged();
		}
		Log.v("banner", "onResume");
	}

	@Override
	protected void onPause() {
		Log.v("banner", "onPause");
		super.onPause();
		activityManager.dispatchPause(getActivity().isFinishing());
	}

	/**
	 * Both callbacks are built during field initialization, before onCreate, and register
	 * themselves in their constructors. Holding them in fields keeps them reachable while the
	 * activity lives, and they unregister only when garbage collection finalizes them.
	 */
	private LiveListCallback liveListCallback = new LiveListCallback(this);
	private ChannelInfoCallback bannerCallback = new ChannelInfoCallback(this);

	final class ChannelInfoCallback implements LiveCallback.ChannelInfoListener {
		LiveMainPageActivity activity;

		public ChannelInfoCallback(LiveMainPageActivity activity) {
			this.activity = activity;
			FragmentLifecycleTracker.INSTANCE.register(this);
		}

		@Override
		protected final void finalize() throws Throwable {
			FragmentLifecycleTracker.INSTANCE.unregister(this);
			super.finalize();
		}

		@Override
		public final void onFail() {
			activity.bannerState = -1;
			activity.refreshViews();
		}

		@Override
		public final void onResult(ChannelInfo result) {
			activity.bannerState = 1;
			// The adapter gets the data before refreshViews, so the notify there shows it.
			activity.adapter.setChannelInfo(result);
			activity.refreshViews();
		}

	}

	final class LiveListCallback implements LiveCallback.LiveListListener {
		LiveMainPageActivity activity;

		public LiveListCallback(LiveMainPageActivity activity) {
			this.activity = activity;
			FragmentLifecycleTracker.INSTANCE.register(this);
		}

		@Override
		protected final void finalize() throws Throwable {
			FragmentLifecycleTracker.INSTANCE.unregister(this);
			super.finalize();
		}

		@Override
		public final void onFail() {
			activity.liveListState = -1;
			activity.refreshViews();
		}

		@Override
		public final void onLiveList(List channels) {
			activity.liveListState = 1;
			// Same order as the channel info path: data first, then refreshViews.
			activity.adapter.setLiveList(channels);
			activity.refreshViews();
		}

	}

	@Override
	public void onRetryClick() {
		loadData();
	}

	private void loadData() {
		AppContextProvider.INSTANCE.liveModel().queryLiveList(50);
		liveListState = 0;
		AppContextProvider.INSTANCE.liveModel().queryChannelInfo();
		bannerState = 0;
	}

	/**
	 * Appends one tab per banner, tagged with its name and running BannerActivity with the
	 * banner's image URI. Earlier tabs are never cleared, so a repeated result adds duplicates.
	 */
	@Override
	public void onResult(List result) {
		Intent intent;
		TabHost.TabSpec tabSpec;
		TabWidget tabWidget = bannerTabHost.getTabWidget();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (Banner info : (List<Banner>) result) {
			intent = new Intent(getActivity(), BannerActivity.class);
			intent.putExtra("adUri", info.imageUri);
			tabSpec = bannerTabHost.newTabSpec(info.name);
			// The indicator is inflated with the widget as parent for layout params only; addTab
			// attaches it.
			View v = inflater.inflate(R.layout.tab_banner_indicator, tabWidget, false);
			tabSpec.setIndicator(v);
			tabSpec.setContent(intent);
			bannerTabHost.addTab(tabSpec);
		}
	}

	@Override
	public void onFail() {
		// do nothing
	}
}
