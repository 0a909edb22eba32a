/*
 * Lists the live rooms the user follows and handles unfollow outcomes. onCreate queries the follow
 * list, and the answer arrives in onFollowListResult, which either fills the adapter or shows the
 * animator's no-content view. A failure shows the fail view, whose retry repeats the query.
 * Unfollow results and failures come through the FollowLive callbacks. They are acted on only when
 * their id equals pendingLiveId.
 */
package com.yy.medical.home.live;

import android.os.Bundle;
import android.widget.ListView;

import com.yy.a.appmodel.live.Follow;
import com.yy.a.appmodel.live.LiveCallback;
import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.medical.widget.ServerLoadingViewAnimator;
import com.yy.medical.widget.fragment.BaseFragmentActivity;
import com.yy.ui.widget.ToastUtil;

import java.util.List;

public class MyFollowActivity extends BaseFragmentActivity implements LiveCallback.FollowList, LiveCallback.FollowLive,
		ServerLoadingViewAnimator.RetryListener {
	private ServerLoadingViewAnimator loadingAnimator;

	FollowListAdapter adapter;

	/**
	 * Id of the room whose unfollow outcome is awaited. Callbacks for any other id are ignored,
	 * and the value is 0 until assigned.
	 */
	long pendingLiveId;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.layout_loading_animator);

		loadingAnimator = (ServerLoadingViewAnimator) findViewById(R.id.loading_animator);

		adapter = new FollowListAdapter();

		ListView listView = (ListView) loadingAnimator.setContentView(R.layout.layout_my_follow_list, adapter,
				getString(R.string.nocontent));
		listView.setAdapter(adapter);

		// registerForContextMenu installs the activity as the menu listener. The next line then
		// replaces it with FollowContextMenuListener, so swapping these two lines would change
		// which listener builds the menu.
		registerForContextMenu(listView);
		listView.setOnCreateContextMenuListener(new FollowContextMenuListener(this));
		listView.setOnItemClickListener(new FollowItemClickListener(this));

		YYAppModel.INSTANCE.liveModel().queryFollowLiveList();
	}

	@Override
	public void onRetryClick() {
		YYAppModel.INSTANCE.liveModel().queryFollowLiveList();
	}

	@Override
	public void onFollowListFail() {
		loadingAnimator.showFail(this);
	}

	@Override
	public void onFollowListResult(List list) {
		// For a null or empty list the adapter is not touched, so any rows it already held stay in
		// it.
		if (list == null || list.size() == 0) {
			loadingAnimator.showNoContent();
		} else {
			adapter.setData(list);
		}
	}

	@Override
	public void onFollowLiveFail(long liveId, boolean add) {
		// Failures for an add request produce no message; only a failed unfollow is reported.
		if (liveId == pendingLiveId) {
			if (!add) { // add=false,表示取消关注直播间
				ToastUtil.show(getActivity(), getString(R.string.fail_to_unfollow));
			}
		}
	}

	@Override
	public void onFollowLiveResult(Follow result) {
		// The row is removed by result.uid, which is the same value just compared against
		// pendingLiveId.
		if (result.uid == pendingLiveId) {
			// Success needs result 1 and followType 0. Any other result for the pending id toasts
			// failure and keeps the row.
			if (result.result == 1 && result.followType == 0) { // 表示取消关注
				ToastUtil.show(getActivity(), getString(R.string.succeed_to_unfollow));
				adapter.removeLive(result.uid);
			} else {
				ToastUtil.show(getActivity(), getString(R.string.fail_to_unfollow));
			}
		}
	}
}
