package com.yy.medical.activity.live;

import android.os.Bundle;
import android.widget.ListView;

import com.yy.a.widget.Toasts;
import com.yy.core.AppModel;
import com.yy.core.data.FollowLiveResult;
import com.yy.core.notification.callback.LiveCallback;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivity;
import com.yy.medical.widget.ServerLoadingViewAnimator;

import java.util.List;

/**
 * The user's followed live rooms, with unfollow offered from the context menu.
 */
public class MyFollowActivity extends BaseFragmentActivity implements LiveCallback.FollowList, LiveCallback.FollowLive,
		ServerLoadingViewAnimator.RetryClickListener {
	private ServerLoadingViewAnimator loadingAnimator;

	FollowListAdapter adapter;

	/**
	 * Follow results and failures are acted on only when their liveId matches this value.
	 */
	long pendingLiveId;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.layout_loading_animator);

		loadingAnimator = (ServerLoadingViewAnimator) findViewById(R.id.loading_animator);

		adapter = new FollowListAdapter();

		ListView listView = (ListView) loadingAnimator.inflateContent(R.layout.layout_my_follow_list, adapter,
				getString(R.string.nocontent));
		listView.setAdapter(adapter);

		registerForContextMenu(listView);
		listView.setOnCreateContextMenuListener(new FollowContextMenuListener(this));
		listView.setOnItemClickListener(new FollowItemClickListener(this));

		AppModel.INSTANCE.liveModel().queryFollowList();
	}

	@Override
	public void onRetryClick() {
		AppModel.INSTANCE.liveModel().queryFollowList();
	}

	@Override
	public void onFollowListFail() {
		loadingAnimator.showRetry(this);
	}

	@Override
	public void onFollowListResult(List list) {
		// A null or empty list shows the empty state and leaves the adapter's previous data
		// untouched.
		if (list == null || list.size() == 0) {
			loadingAnimator.showEmpty();
		} else {
			adapter.setData(list);
		}
	}

	@Override
	public void onFollowLiveFail(long liveId, boolean add) {
		if (liveId == pendingLiveId) {
			// Failed follows (add=true) stay silent. Only a failed unfollow is reported.
			if (!add) { // add=false,表示取消关注直播间
				Toasts.show(getActivity(), getString(R.string.fail_to_unfollow));
			}
		}
	}

	@Override
	public void onFollowLiveResult(FollowLiveResult result) {
		if (result.liveId == pendingLiveId) {
			// Success needs resultCode 0 and action 1. Any other result for the pending id toasts
			// failure and keeps the row.
			if (result.resultCode == 0 && result.action == 1) { // 表示取消关注
				Toasts.show(getActivity(), getString(R.string.succeed_to_unfollow));
				adapter.removeLive(result.liveId);
			} else {
				Toasts.show(getActivity(), getString(R.string.fail_to_unfollow));
			}
		}
	}
}
