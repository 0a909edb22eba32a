/*
 * Shows the video list for one department in a pull-to-refresh list inside a loading animator. The
 * pager adapter sets the department. Videos come from the model's per-department cache when
 * present; otherwise a query is sent, and its result arrives through onQueryDepartmentResult while
 * the view exists. Pull-down and the animator's retry both resend the same query.
 */
package com.yy.medical.home.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.live.OfficeVideo;
import com.yy.a.appmodel.notification.callback.VideoCallback;
import com.yy.ui.widget.ToastUtil;
import com.yy.base.widget.list.loader.ContentLoader;
import com.yy.base.widget.list.loader.listener.ContentScrollListener;
import com.yy.a.widget.pulltorefresh.PullToRefreshBase;
import com.yy.a.widget.pulltorefresh.PullToRefreshListView;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.medical.R;
import com.yy.medical.widget.ServerLoadingViewAnimator;
import com.yy.medical.widget.fragment.BaseFragment;

import java.util.List;

public class OfficeVideoFragment extends BaseFragment implements VideoCallback.QueryDepartmentCallback,
        PullToRefreshBase.OnRefreshListener2, ServerLoadingViewAnimator.RetryListener {
    PullToRefreshListView listView;
    private VideoListAdapter videoAdapter;
    private String departmentName;
    private ServerLoadingViewAnimator loadingAnimator;
    private View rootView;

    public final void setDepartment(String name) {
        // Only a changed name triggers work, so setting the same name twice queries at most once.
        if ((this.departmentName == null) || (name.compareTo(this.departmentName) != 0)) {
            this.departmentName = name;
            List<OfficeVideo> videos = YYAppModel.INSTANCE.videoModel().getDepartmentVideo(name);
            // An empty or missing cache sends a query. Otherwise the cached list is shown at once,
            // or is left for onCreateView to show if the adapter does not exist yet.
            if ((videos == null) || (videos.size() == 0))
                loadDepartmentVideos();
            else if (this.videoAdapter != null)
                this.videoAdapter.setVideos(videos);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered on every view creation and unregistered in onDestroyView, so results are
        // received only while the view exists.
        DoctorCallbackRegistry.INSTANCE.register(this);

        // The root view is built once and reused when the fragment's view is recreated.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.activity_search_live, null, false);
            View view = this.rootView;

            this.videoAdapter = new VideoListAdapter();
            this.loadingAnimator = ((ServerLoadingViewAnimator) view.findViewById(R.id.loading_animator));
            this.loadingAnimator.enableTimeout();
            this.loadingAnimator.setRetryListener(this);
            this.loadingAnimator.setVisibility(View.VISIBLE);
            String emptyText = "此科室没有数据";

            View contentView = this.loadingAnimator.setContentView(R.layout.layout_live_content, this.videoAdapter,
                    emptyText);
            this.listView = ((PullToRefreshListView) contentView.findViewById(R.id.list_view));
            this.listView.setAdapter(this.videoAdapter);
            this.listView.setOnRefreshListener(this);
            this.listView.setOnScrollListener(new ContentScrollListener(ContentLoader.INSTANCE));

            // The divider is added as a header of the inner ListView, so it scrolls with the rows.
            ListView actualListView = (ListView) this.listView.findViewById(android.R.id.list);
            actualListView.addHeaderView(LayoutInflater.from(view.getContext()).inflate(R.layout.item_list_header_divider,
                    null));
        }

        ViewParent vParent = this.rootView.getParent();
        // A reused root view must be detached from its old parent before it can be returned for a
        // new container.
        if (vParent != null) {
            ((ViewGroup) vParent).removeView(this.rootView);
        }

        // 以下为本地数据返回
        if (this.departmentName != null) {
            // Refills the list from the model's cache on every view creation, so a list the model
            // cached while no view existed is still shown.
            List<OfficeVideo> videos = YYAppModel.INSTANCE.videoModel().getDepartmentVideo(this.departmentName);
            if (videos != null) {
                this.videoAdapter.setVideos(videos);
            }
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        this.videoAdapter.refreshDoctorInfo();
        DoctorCallbackRegistry.INSTANCE.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onRetryClick() {
        loadDepartmentVideos();
    }

    private void loadDepartmentVideos() {
        YYAppModel.INSTANCE.videoModel().queryDepartmentVideo(this.departmentName);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down uses the retry path, while pull-up does nothing.
        onRetryClick();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onQueryDepartmentResult(String department, List videos, boolean successed) {
        // Results for other departments are ignored; every other result completes the refresh. A
        // non-empty list is shown even when successed is false, and a successful empty result
        // leaves the list as it is. A failure shows a network or loading error depending on
        // connectivity.
        if (department.compareTo(this.departmentName) == 0) {
            this.listView.onRefreshComplete();
            if ((videos != null) && (videos.size() > 0)) {
                this.videoAdapter.setVideos(videos);
            } else if (!successed)
                if (!YYAppModel.INSTANCE.isNetworkConnect())
                    ToastUtil.showResource(getActivity(), R.string.network_error);
                else
                    ToastUtil.showResource(getActivity(), R.string.http_loading_fail);
        }
    }
}
