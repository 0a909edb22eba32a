/*
 * Lists the videos of one department, chosen by the extra_id extra, and filters them by a search
 * key. onCreate asks VideoCenter for the departments. onResult then looks up this department and
 * passes its video list to onVideos, while onFail passes null. onVideos stores the list, feeds the
 * adapter and picks the network-error, list or empty-message state. searchByKey filters the
 * adapter in place, and deleteAllKey goes through refreshList to restore the full list or query
 * again. videoList, dataLoaded, noMatchView and errorView are shared by all of these paths.
 */
package com.yy.medical.home.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.yy.a.appmodel.live.VideoCenter;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.a.appmodel.notification.callback.VideoPlaybackCallback;
import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.medical.home.live.WifiErrorActivity;
import com.yy.medical.widget.ServerLoadingViewAnimator;
import com.yy.medical.widget.VideoLauncher;
import com.yy.medical.widget.fragment.BaseFragmentActivity;
import com.yy.stats.report.StatsReporter;
import com.yy.ui.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchVideoActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, MChannelCallback.VideoCallback,
		VideoPlaybackCallback.VideoPlayedTimesResp, SearchContract.SearchCallback, ServerLoadingViewAnimator.RetryListener {

	private OfficeVideoAdapter adapter;
	private ListView listView;
	private List videoList;
	/**
	 * Defaults to 0 when the extra is absent. onVideos ignores callbacks for any other id.
	 */
	private int departmentId;
	String searchKey;
	/**
	 * True while the adapter holds the full videoList. searchByKey clears it so that refreshList
	 * knows to reload the full list.
	 */
	private boolean dataLoaded = false;
	private long lastQueryTime = 0L;
	private TextView noMatchView;
	private WifiErrorActivity errorView;
	SearchItemActivity searchItem;
	View.OnClickListener retryListener = new SearchRetryListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search_video);

		searchKey = getIntent().getStringExtra("extra_search");
		departmentId = getIntent().getIntExtra("extra_id", 0);

		adapter = new OfficeVideoAdapter();

		this.listView = (ListView) findViewById(R.id.vedio_list);

		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		searchItem = (SearchItemActivity) findViewById(R.id.searchItem);
		searchItem.setSearchCallback(this);

		ActionBar actionBar = getSupportActionBar();
		StringBuilder sb = new StringBuilder();
		// If extra_search is absent, StringBuilder.append writes the text "null" into the title.
		sb.append("<font color='#ffffff'>").append(searchKey).append("</font>");
		actionBar.setTitle(Html.fromHtml(sb.toString()));

		// The departments, loaded once, arrive through onResult, which hands this one to onVideos.
		VideoCenter.INSTANCE.queryDepartments();

	}

	@Override
	public void onGetPlayTimesResp(long videoId, final List times) {
		if (adapter != null) {
			adapter.setPlayTimes(videoId, times);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		VideoCenter.Video content = (VideoCenter.Video) adapter.getItem(position);
		if (content != null) {
			content.playTimes++;
			OfficeVideoAdapter.ViewHolder holder = (OfficeVideoAdapter.ViewHolder) view.getTag();
			// The row is updated only when its holder still belongs to this video; the count
			// itself was raised in memory just above.
			if (holder != null && holder.videoId == content.videoID) {
				holder.playCountView.setText(String.valueOf(content.playTimes));
			}
			VideoLauncher.launch(this, String.valueOf(content.videoID), content.title);
		} else {
			ToastUtil.show(this, "播放数据错误，请刷新再试");
		}
	}

	@Override
	public boolean isDark() {
		return true;
	}

	@Override
	public Drawable actionBarBackGroundColor() {
		return getResources().getDrawable(R.color.titlebg_color);
	}

	@Override
	public void onRetryClick() {
		// Re-applies the current key to the adapter; the result of filter is not used here.
		adapter.filter(searchKey);
	}

	@Override
	public void onResult(List departments) {
		VideoCenter.OfficeVideo office = VideoCenter.INSTANCE.getOffice(departmentId);
		// A department that getOffice does not find is reported to onVideos as a null list.
		onVideos(departmentId, office == null ? null : office.docVideoList);
	}

	@Override
	public void onFail() {
		onVideos(departmentId, null);
	}

	public void onVideos(int departmentId, List videos) {
		if (departmentId == this.departmentId) {
			// A null response leaves videoList null, so refreshList will query again; the adapter
			// gets an empty list instead.
			videoList = videos;
			dataLoaded = true;
			// The adapter always receives a list, using an empty one for null. videoList keeps the
			// null, so refreshList will query again.
			adapter.setData(videos == null ? new ArrayList() : videos);
			// The data is stored before the offline check, so it is ready once the network
			// returns.
			if (YYAppModel.INSTANCE.isNetworkConnect() == false) {
				// 断网 执行断网setting
				showNetworkError();
			} else {
				listView.setVisibility(View.VISIBLE);
			}

			// Because a message is passed here, showEmptyMessage does not send the no-match stats
			// event.
			if (videoList == null || videoList.size() == 0)
				showEmptyMessage("此科室没有数据");
		}
	}

	@Override
	public void searchByKey(String key) {
		StatsReporter.getInstance().report(this, "search_click_total", key);
		if (YYAppModel.INSTANCE.isNetworkConnect() == false) {
			// 断网 执行断网setting
			showNetworkError();
		} else {
			listView.setVisibility(View.VISIBLE);
			dataLoaded = false;
			this.searchKey = key;
			// A true result from filter is treated as no match and shows the default message for
			// searchKey.
			if (adapter.filter(searchKey)) {
				showEmptyMessage(null);
			} else
				hideMessages();
		}
	}

	private void showEmptyMessage(String message) {
		// A null message means a search with no match. That case reports the key to stats and
		// builds a message that names it.
		if (message == null) {
			StatsReporter.getInstance().report(this, "search_no_match_total", searchKey);
			message = "抱歉，没有检测到“" + searchKey + "”相关的视频，请确认您选择的科室是否正确！";
		}

		// Created once and added beside the list as its empty view; later calls only change its
		// text.
		if (noMatchView == null) {
			noMatchView = new TextView(this);
			noMatchView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));
			noMatchView.setGravity(Gravity.CENTER);

			((ViewGroup) listView.getParent()).addView(noMatchView);
			listView.setEmptyView(noMatchView);
		}
		noMatchView.setText(VideoUtils.wrapText(message));
		noMatchView.setVisibility(View.VISIBLE);
		if (errorView != null)
			errorView.setVisibility(View.GONE);

	}

	private void showNetworkError() {
		if (errorView == null) {
			errorView = new WifiErrorActivity(this, null);
			errorView.retryButton.setOnClickListener(retryListener);
			((ViewGroup) listView.getParent()).addView(errorView);
			listView.setEmptyView(errorView);
		}

		// The list is hidden explicitly as well, since an empty view only takes over when the
		// adapter is empty.
		listView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		if (noMatchView != null)
			noMatchView.setVisibility(View.GONE);
	}

	@Override
	public void deleteAllKey() {
		if (YYAppModel.INSTANCE.isNetworkConnect() == false) {
			// 断网 执行断网setting
			showNetworkError();
		} else {
			refreshList();
		}
	}

	/**
	 * Example: after searchByKey("x") sets dataLoaded to false, deleteAllKey while online lands
	 * here. The full videoList goes back into the adapter and both overlays are hidden. If
	 * videoList is null, the departments are queried again and the answer returns through
	 * onResult.
	 */
	final void refreshList() {
		listView.setVisibility(View.VISIBLE);
		if (videoList != null) {
			if (!dataLoaded) {
				dataLoaded = true;
				adapter.setData(videoList);
				hideMessages();
			} else if (errorView != null) {
				errorView.setVisibility(View.GONE);
			}
		} else {
			VideoCenter.INSTANCE.queryDepartments();
		}
	}

	@Override
	public void clearHistory() {
		// This screen keeps no search history.
	}

	/**
	 * Hides whichever overlays exist; either may still be null if it was never needed.
	 */
	private void hideMessages() {
		if (errorView != null)
			errorView.setVisibility(View.GONE);
		if (noMatchView != null)
			noMatchView.setVisibility(View.GONE);
	}

}
