/*
 * Shows a live-stream home page: a tabbed banner strip on top and a pull-to-refresh list fed by
 * two model queries, one for live streams and one for schedules. onCreate wires the views and asks
 * the model for banners and followed streams. loadData runs on resume, pull-down and retry; it
 * asks for both lists and marks each request pending. The two callback inner classes record each
 * answer in liveState or scheduleState and call updateContent, which waits until neither is
 * pending before refreshing the list or showing the failure view. Banner answers become tabs that
 * host BannerActivity, and a delayed refresh task lives between onResume and onPause.
 */
package com.yy.medical.home.live;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.live.Banner;
import com.yy.a.appmodel.live.LiveCallback;
import com.yy.a.appmodel.live.ScheduleCategory;
import com.yy.a.widget.pulltorefresh.PullToRefreshBase;
import com.yy.a.widget.pulltorefresh.PullToRefreshListView;
import com.yy.base.core.notification.NotificationCenter;
import com.yy.base.widget.list.loader.ContentLoader;
import com.yy.base.widget.list.loader.listener.ContentScrollListener;
import com.yy.medical.R;
import com.yy.medical.widget.ServerLoadingViewAnimator;
import com.yy.medical.widget.fragment.BaseFragmentActivity;
import com.yy.medical.widget.tab.TouchAnimationTabHost;

import java.util.List;

public class LiveMainPageActivity extends BaseFragmentActivity implements
        LiveCallback.BannerInfo, PullToRefreshBase.OnRefreshListener2,
        ServerLoadingViewAnimator.RetryListener {

    private PullToRefreshListView liveListView;
    private LiveListAdapter adapter;
    private ServerLoadingViewAnimator loadingAnimator;

    private static final int LIVE_MAX_COUNT = 50;

    /**
     * Status of the live-list request: 0 while pending, 1 once loaded, -1 after a failure or
     * before the first request; updateContent reads it together with scheduleState.
     */
    public int liveState = -1;
    /**
     * Same three values as liveState, for the schedule request.
     */
    public int scheduleState = -1;
    @SuppressWarnings("deprecation")
    private LocalActivityManager activityManager;
    TouchAnimationTabHost bannerTabHost = null;
    /**
     * Kept in one field so that removeCallbacks in setBannerAutoScroll cancels the same instance
     * that postDelayed queued.
     */
    final Runnable bannerScrollTask = new BannerScrollTask(this);
    /**
     * Queued one minute after each resume and removed in onPause.
     */
    private final Runnable refreshTask = new LiveRefreshTask(this);
    // Held here so the callbacks stay registered while the activity lives.
    private LiveListCallback liveListCallback = new LiveListCallback(this);
    private ScheduleCallback scheduleCallback = new ScheduleCallback(this);

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_live_main_page);

        activityManager = new LocalActivityManager(getActivity(), false);
        activityManager.dispatchCreate(savedInstanceState);

        bannerTabHost = (TouchAnimationTabHost) findViewById(R.id.tabHostBanner);
        bannerTabHost.setAnimationEnabled(true);
        // The tab host is given the local activity manager because each banner tab's content is an
        // Intent for BannerActivity.
        bannerTabHost.setup(activityManager);
        bannerTabHost.setOnTabChangedListener(new TabChangeListener(this));

        adapter = new LiveListAdapter(getActivity());

        loadingAnimator = (ServerLoadingViewAnimator) findViewById(R.id.loading_animator);
        // The animator starts in its loading state; setContentView then hands it the adapter and
        // the text to show for an empty list.
        loadingAnimator.showLoading();
        View liveView = loadingAnimator.setContentView(R.layout.layout_live_content,
                adapter, getString(R.string.nocontent));
        liveListView = (PullToRefreshListView) liveView
                .findViewById(R.id.list_view);

        liveListView.setOnRefreshListener(this);
        liveListView
                .setOnScrollListener(new ContentScrollListener(ContentLoader.INSTANCE));
        liveListView.setAdapter(adapter);
        ListView realListView = (ListView) liveListView
                .findViewById(android.R.id.list);
        // The inner ListView's divider is painted with the wrapper's background and is 10 dp tall;
        // on a screen density of 2.0, applyDimension yields 20 px.
        realListView.setDivider(liveListView.getBackground());
        realListView.setDividerHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
                        .getDisplayMetrics()));

        // Banners come back through onResult below; the live and schedule lists are first
        // requested by loadData in onResume.
        YYAppModel.INSTANCE.liveModel().queryBannerList();
        YYAppModel.INSTANCE.liveModel().queryFollowLiveList();
    }

    /**
     * Receives live-list answers through NotificationCenter, registering itself in the constructor
     * and unregistering only when it is finalized.
     */
    final class LiveListCallback implements LiveCallback.LiveList {
        LiveMainPageActivity activity;

        public LiveListCallback(LiveMainPageActivity activity) {
            this.activity = activity;
            NotificationCenter.INSTANCE.addObserver(this);
        }

        @Override
        protected final void finalize() throws Throwable {
            NotificationCenter.INSTANCE.removeObserver(this);
            super.finalize();
        }

        @Override
        public final void onLiveList(List list) {
            // Marks the live list loaded before refilling the adapter, so that updateContent sees
            // a settled state.
            activity.liveState = 1;
            activity.adapter.setLiveList(list);
            activity.updateContent();
        }

        @Override
        public final void onFail() {
            activity.liveState = -1;
            activity.updateContent();
        }
    }

    /**
     * Receives schedule answers through NotificationCenter, with the same register-on-construction
     * and unregister-on-finalize pattern.
     */
    final class ScheduleCallback implements
            LiveCallback.ScheduleList {
        LiveMainPageActivity activity;

        public ScheduleCallback(LiveMainPageActivity activity) {
            this.activity = activity;
            NotificationCenter.INSTANCE.addObserver(this);
        }

        @Override
        protected final void finalize() throws Throwable {
            NotificationCenter.INSTANCE.removeObserver(this);
            super.finalize();
        }

        @Override
        public final void onResult(ScheduleCategory data) {
            activity.scheduleState = 1;
            activity.adapter.setScheduleCategory(data);
            activity.updateContent();
        }

        @Override
        public final void onFail() {
            activity.scheduleState = -1;
            activity.updateContent();
        }
    }

    /**
     * Redraws only once both requests have settled. With liveState 1 and scheduleState -1, the
     * list is refreshed; with both at -1, the failure view appears with this activity as its retry
     * listener; while either is 0, nothing changes.
     */
    final void updateContent() {

        if (liveState == 0 || scheduleState == 0) {
            return;
        }

        if (liveState == -1 && scheduleState == -1) {
            loadingAnimator.showFail(this);
        } else {
            adapter.notifyDataSetChanged();
            liveListView.onRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    /**
     * Queues one banner scroll 5 seconds out, or cancels a queued one; does nothing before the tab
     * host has been found.
     */
    public final void setBannerAutoScroll(boolean autoScroll) {
        if (bannerTabHost == null) {
            return;
        }
        if (autoScroll) {
            bannerTabHost.postDelayed(bannerScrollTask, 5000L);
        } else {
            bannerTabHost.removeCallbacks(bannerScrollTask);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        activityManager.dispatchResume();

        // Reloads on every resume and arms the one-minute refresh task that onPause cancels.
        loadData();
        liveListView.postDelayed(refreshTask, 60000 * 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        liveListView.removeCallbacks(refreshTask);
        // The finishing flag tells the manager whether the embedded banner activities are being
        // paused for good.
        activityManager.dispatchPause(getActivity().isFinishing());
    }

    @Override
    public void onRetryClick() {
        loadData();
    }

    /**
     * Both queries ask for at most LIVE_MAX_COUNT (50) entries with a second argument of 0. Each
     * state is set to pending right after its query call.
     */
    final void loadData() {
        YYAppModel.INSTANCE.liveModel().queryLiveList(LIVE_MAX_COUNT, 0);
        liveState = 0;
        YYAppModel.INSTANCE.liveModel().queryScheduleList(LIVE_MAX_COUNT, 0);
        scheduleState = 0;
    }

    @Override
    public void onFail() {
    }

    @Override
    public void onResult(List banners) {
        // Each banner becomes one tab. Its title is the tab tag, its image URL reaches
        // BannerActivity under the extra key adUri, and its indicator is a freshly inflated view
        // that is not attached to the tab widget.
        for (Banner banner : (List<Banner>) banners) {
            Intent intent = new Intent(getActivity(), BannerActivity.class);
            intent.putExtra("adUri", banner.imgUrl);
            TabHost.TabSpec tab = bannerTabHost.newTabSpec(banner.title);
            TabWidget tabWidget = (bannerTabHost.getTabWidget());
            tab.setIndicator(LayoutInflater.from(getActivity()).inflate(
                    R.layout.tab_banner_indicator, tabWidget, false));
            tab.setContent(intent);
            bannerTabHost.addTab(tab);
        }
    }

}
