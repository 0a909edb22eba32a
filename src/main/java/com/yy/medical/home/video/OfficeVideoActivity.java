/*
 * Shows the video list for one department, named by the "extra_office_name" intent extra. onCreate
 * wraps the list in a loading animator and then asks VideoCenter for that department's videos by
 * name. The answer comes back through the DepartmentVideoCallback methods: onResult fills the
 * adapter from the first result element's docVideoList, and onFail only stops the refresh
 * indicator. A retry click and a pull-down both run the same query again; pull-up does nothing.
 */
package com.yy.medical.home.video;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.yy.a.appmodel.live.VideoCenter;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.a.widget.pulltorefresh.PullToRefreshBase;
import com.yy.a.widget.pulltorefresh.PullToRefreshListView;
import com.yy.base.widget.list.loader.ContentLoader;
import com.yy.base.widget.list.loader.listener.ContentScrollListener;
import com.yy.medical.R;
import com.yy.medical.widget.ServerLoadingViewAnimator;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;

import java.util.List;

public class OfficeVideoActivity extends BaseFragmentActivityEx implements MChannelCallback.DepartmentVideoCallback,
        PullToRefreshBase.OnRefreshListener2, ServerLoadingViewAnimator.RetryListener {

    private ServerLoadingViewAnimator loadingAnimator;
    private OfficeVideoAdapter adapter;
    private PullToRefreshListView refreshView;
    private int officeId;
    private String officeName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_live);
        View titleBar = findViewById(R.id.profile_title_bar);
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
        // The query is keyed by this name, so it must be read before loadVideos runs; officeId
        // falls back to -1 when the extra is absent.
        officeName = getIntent().getStringExtra("extra_office_name");
        setTitle(officeName);
        officeId = getIntent().getIntExtra("extra_office_id", -1);
        adapter = new OfficeVideoAdapter();
        loadingAnimator = (ServerLoadingViewAnimator) findViewById(R.id.loading_animator);
        // The animator is put into its loading state before the query is sent, and this activity
        // is registered to receive retry clicks.
        loadingAnimator.showLoading();
        loadingAnimator.setRetryListener(this);
        loadingAnimator.setVisibility(View.VISIBLE);
        View view = loadingAnimator.setContentView(R.layout.layout_live_content,
                adapter, "此科室没有数据");
        refreshView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        refreshView.setAdapter(adapter);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnScrollListener(new ContentScrollListener(ContentLoader.INSTANCE));
        findViewById(R.id.rl_ask_search).setOnClickListener(new AskSearchClickListener(this));
        // This runs last so that refreshView and adapter are already assigned when onResult or
        // onFail touches them.
        loadVideos();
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
        loadVideos();
    }

    private void loadVideos() {
        VideoCenter.INSTANCE.queryDepartmentVideos(officeName);
    }

    @Override
    public CharSequence backText() {
        return getString(R.string.ask_answer);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(List result) {
        // Only the first element is read and it is cast to OfficeVideo, so an empty list throws
        // IndexOutOfBoundsException.
        VideoCenter.OfficeVideo v = (VideoCenter.OfficeVideo) result.get(0);
        adapter.setData(v.docVideoList);
        adapter.notifyDataSetChanged();
        // This stops the pull-to-refresh indicator whether the load began from onCreate, a retry
        // click or a pull-down.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onFail() {
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down goes through the same path as a retry click, so it re-sends the query by
        // officeName.
        onRetryClick();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }
}
