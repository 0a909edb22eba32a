package com.yy.medical.activity.live;

import android.os.Bundle;
import android.view.Window;

import com.duowan.mobile.utils.MobileLog;
import com.yy.a.widget.list.scroll.ScrollHandler;
import com.yy.a.widget.list.scroll.listener.ListScrollListener;
import com.yy.a.widget.pulltorefresh.PullToRefreshBase;
import com.yy.a.widget.pulltorefresh.PullToRefreshListView;
import com.yy.core.AppModel;
import com.yy.core.data.LiveForecast;
import com.yy.core.notification.callback.LiveCallback;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivity;
import com.yy.medical.widget.ServerLoadingViewAnimator;

/**
 * Subscribed live forecasts with pull-to-refresh. subscribeStatus is -1 before loading or after
 * failure, 0 while a query is pending, and 1 once data arrived.
 */
public class LiveForecastPageActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2, LiveCallback.Subscribe,
		ServerLoadingViewAnimator.RetryClickListener {

	private PullToRefreshListView listView;
	private SubscribeAdapter adapter;
	private ServerLoadingViewAnimator loadingAnimator;

	public int subscribeStatus = -1;

	@Override
	public void onCreate(Bundle instance) {
		// Window features must be requested before any content is added, so this precedes
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(instance);

		setContentView(R.layout.layout_loading_animator);

		adapter = new SubscribeAdapter(getActivity());

		loadingAnimator = (ServerLoadingViewAnimator) findViewById(R.id.loading_animator);
		listView = (PullToRefreshListView) loadingAnimator.inflateContent(R.layout.layout_pull_to_refresh_expanded_list, adapter,
				getString(R.string.nocontent));
		
		listView.setOnRefreshListener(this);
		listView.a(new ListScrollListener(ScrollHandler.INSTANCE));
		listView.a(adapter);

		loadData();
	}

	@Override
	public void onFail(int errorCode) {
		// Code 1025 forces the failed state. Other codes show retry only if the status is already
		// -1, so they are ignored while loading or after success.
		if (errorCode == 1025) {
			MobileLog.e(this, "onGetSubsribeFail");
			subscribeStatus = -1;
		}

		if (subscribeStatus == -1) {
			loadingAnimator.showRetry(this);
		}
	}

	@Override
	public void onGetSubsribeSuc(LiveForecast subscribedVideos) {
		subscribeStatus = 1;
		adapter.setData(subscribedVideos);
		listView.q();
	}

	@Override
	public void onGetSubsribeFail() {
		MobileLog.e(this, "onGetSubsribeFail");
	}

	@Override
	public void onResult(int requestCode, LiveForecast grpups) {
		adapter.setData(grpups);
		listView.q();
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
		// An empty adapter is left alone on resume.
		if (adapter != null && !adapter.isEmpty()) {
			adapter.notifyDataSetChanged();
		}
	}

	private void loadData() {
		// Every reload, including pull-down and retry, marks the page as loading again.
		AppModel.INSTANCE.liveModel().querySubscribes();
		subscribeStatus = 0;
	}

	@Override
	public void onRetryClick() {
		loadData();
	}
}
