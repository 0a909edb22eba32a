/*
 * Shows one tab's live channels in a pull-to-refresh list wrapped by a loading animator, and opens
 * a channel on tap. Every load asks the live model for the first N entries from offset 0. Reaching
 * the last row raises N by one page, and the size of each reply decides whether that paging stays
 * on. A failed load shows the animator's fail state, whose retry reloads the first page.
 */
package com.yy.medical.home.live;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.live.Live;
import com.yy.a.appmodel.live.LiveCallback;
import com.yy.a.appmodel.live.Tab;
import com.yy.a.widget.pulltorefresh.PullToRefreshBase;
import com.yy.a.widget.pulltorefresh.PullToRefreshListView;
import com.yy.medical.R;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.ServerLoadingViewAnimator;
import com.yy.medical.widget.fragment.BaseFragmentActivity;

import java.util.List;

/**
 * 列表显示直播频道二级页面
 * 
 */
public class LiveListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, LiveCallback.LiveList, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener2, ServerLoadingViewAnimator.RetryListener {

    private PullToRefreshListView listView;
    private LiveListAdapter adapter;
    private Tab tab;
    private ServerLoadingViewAnimator loadingAnimator;
    /**
     * Page size, and also the divisor in onLiveList that decides whether another page may exist.
     */
    private int pageSize = 20;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading_animator);
        
        loadingAnimator = (ServerLoadingViewAnimator) findViewById(R.id.loading_animator);
        loadingAnimator.showLoading();
        loadingAnimator.setRetryListener(LiveListActivity.this);
        
        adapter = new LiveListAdapter();
        // The animator inflates the list layout into itself and hands back the list, which then
        // takes the adapter and both listeners.
        listView = (PullToRefreshListView) loadingAnimator.setContentView(R.layout.pull_to_refresh_list, adapter, getString(R.string.nocontent));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((AdapterView.OnItemClickListener) this);
        listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2) this);
        // The starting intent must carry a Tab under extra_tab; its name becomes the title, so a
        // missing extra fails on the next line.
        tab = (Tab) getIntent().getSerializableExtra("extra_tab");
        getSupportActionBar().setTitle(tab.name);
        loadLiveList(pageSize);

    }

    /**
     * Always starts from offset 0 and asks for pageSize items, so a larger count fetches all rows
     * already shown plus one more page rather than the next page alone.
     */
    private static void loadLiveList(final int pageSize) {
        YYAppModel.INSTANCE.liveModel().queryLiveList(pageSize, 0);
    }

    @Override
    public void onFail() {
        // The activity is passed as retry listener, so a retry goes through onRetryClick and
        // reloads the first page.
        loadingAnimator.showFail(this);
    }

    @Override
    public void onLiveList(List<Live> liveList) {
        if (tab.equals(tab)) {
            this.adapter.setLiveList(liveList);
            listView.onRefreshComplete();
            // 根据返回数据数量 判断是否还有更多
            if (liveList.size() % pageSize == 0) {
                // A reply that is a whole multiple of pageSize may have more behind it: 40 items
                // at 20 keep paging on and the footer shown, while 35 turn both off. An empty
                // reply also gives remainder 0.
                listView.setOnLastItemVisibleListener((PullToRefreshBase.OnLastItemVisibleListener) this);
                listView.showFooter();
            } else {
                listView.setOnLastItemVisibleListener((PullToRefreshBase.OnLastItemVisibleListener) null);
                listView.hideFooter();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Live live = (Live) parent.getAdapter().getItem(position);
        // Rows whose item is null are ignored.
        if (live != null) {
            NavigationUtil.toChannel(LiveListActivity.this, live.sid, live.ssid, "enter_channel_from_live");
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pulling down reloads only the first page.
        loadLiveList(pageSize);

    }
    /**
     * 上拉刷新
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    

    }

    @Override
    public void onLastItemVisible() {
        // With 20 rows loaded this asks for 40 from offset 0.
        loadLiveList(adapter.getCount() + pageSize);
    }

    @Override
    public void onRetryClick() {
        loadLiveList(pageSize);
    }
}
