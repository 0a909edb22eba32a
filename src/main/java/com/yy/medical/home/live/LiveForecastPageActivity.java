/*
 * Shows the live schedule in a pull-to-refresh list held inside a loading animator. onCreate
 * builds the adapter and list, then loadData asks the live model for the schedule. The
 * ScheduleList callbacks, onResult and onFail, fill the adapter or switch the animator to its fail
 * view. Pull-down and the fail view's retry both call loadData again. subscribeStatus tracks the
 * request: 0 while pending, 1 after a result, -1 after a failure.
 */
package com.yy.medical.home.live;

import android.os.Bundle;
import android.view.Window;

import com.yy.a.appmodel.live.LiveCallback;
import com.yy.a.appmodel.live.ScheduleCategory;
import com.yy.a.widget.pulltorefresh.PullToRefreshBase;
import com.yy.a.widget.pulltorefresh.PullToRefreshListView;
import com.yy.appmodel.YYAppModel;
import com.yy.base.util.log.DebugLog;
import com.yy.base.widget.list.loader.ContentLoader;
import com.yy.base.widget.list.loader.listener.ContentScrollListener;
import com.yy.medical.R;
import com.yy.medical.widget.ServerLoadingViewAnimator;
import com.yy.medical.widget.fragment.BaseFragmentActivity;

public class LiveForecastPageActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2, LiveCallback.ScheduleList,
		ServerLoadingViewAnimator.RetryListener {

	private PullToRefreshListView listView;
	private LiveListAdapter adapter;
	private ServerLoadingViewAnimator loadingAnimator;

	public int subscribeStatus = -1;

	@Override
	public void onCreate(Bundle instance) {
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(instance);

		setContentView(R.layout.layout_loading_animator);

		adapter = new LiveListAdapter(getActivity());

		loadingAnimator = (ServerLoadingViewAnimator) findViewById(R.id.loading_animator);
		// The animator inflates the list layout and returns the view, which is cast to the
		// pull-to-refresh list.
		listView = (PullToRefreshListView) loadingAnimator.setContentView(R.layout.pull_to_refresh_list, adapter,
				getString(R.string.nocontent));
		
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(new ContentScrollListener(ContentLoader.INSTANCE));
		listView.setAdapter(adapter);

		loadData();
	}

	/**
	 * Code 1025 forces the status to -1 and so always shows the fail view. Any other code shows it
	 * only if the status is already -1. For example, code 500 arriving while a query is pending
	 * (status 0) leaves the screen unchanged.
	 */
	public void onFail(int errorCode) {
		if (errorCode == 1025) {
			DebugLog.e(this, "onGetSubsribeFail");
			subscribeStatus = -1;
		}

		if (subscribeStatus == -1) {
			loadingAnimator.showFail(this);
		}
	}

	@Override
	public void onResult(ScheduleCategory subscribedVideos) {
		subscribeStatus = 1;
		adapter.setScheduleCategory(subscribedVideos);
		listView.onRefreshComplete();
	}

	@Override
	public void onFail() {
		DebugLog.e(this, "onGetSubsribeFail");
		subscribeStatus = -1;
		loadingAnimator.showFail(this);
	}

	/**
	 * Unlike the one-argument onResult, this overload ignores requestCode and leaves
	 * subscribeStatus untouched.
	 */
	public void onResult(int requestCode, ScheduleCategory grpups) {
		adapter.setScheduleCategory(grpups);
		listView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Only redraws when rows already exist; an empty adapter is left to the animator's
		// no-content state.
		if (adapter != null && !adapter.isEmpty()) {
			adapter.notifyDataSetChanged();
		}
	}

	private void loadData() {
		YYAppModel.INSTANCE.liveModel().queryScheduleList(50, 0);
		// Setting the status to pending means a later onFail with a code other than 1025 will not
		// show the fail view.
		subscribeStatus = 0;
	}

	@Override
	public void onRetryClick() {
		loadData();
	}
}
