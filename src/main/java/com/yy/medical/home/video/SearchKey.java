/*
 * Drives video search: the embedded search bar hands a key to searchByKey, which saves it as a
 * recent search for the logged-in uid and then either shows cached results at once or queries the
 * video model and plays a loading gif until onSearchResult arrives. Results are rebuilt as tabs in
 * an AnimationTabHost: first an "all" tab with every result's videos merged and sorted, then one
 * tab per result, titled by its title. A SearchHistoryView panel shows recent and hot searches
 * while no results are on screen. deleteAllKey returns to that panel, and clearHistory wipes the
 * stored history. The hot-key query goes out as soon as the activity object is constructed,
 * through a field initializer.
 */
package com.yy.medical.home.video;

import android.app.LocalActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.live.OfficeVideo;
import com.yy.a.appmodel.live.RecentSearch;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.notification.callback.VideoCallback;
import com.yy.ui.widget.ToastUtil;
import com.yy.base.widget.pulltorefresh.gifview.GifView;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.medical.R;
import com.yy.medical.home.live.WifiErrorActivity;
import com.yy.medical.widget.ServerLoadingViewAnimator;
import com.yy.medical.widget.fragment.BaseFragmentActivity;
import com.yy.medical.widget.tab.AnimationTabHost;
import com.yy.statistics.report.StatisticsReporter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchKey extends BaseFragmentActivity implements AdapterView.OnItemClickListener, VideoCallback.SearchCallback, SearchContract.SearchCallback, ServerLoadingViewAnimator.RetryListener {
    /**
     * Number of hot search keys requested from the live model.
     */
    private static int hotKeyCount = 8;

    /**
     * Backs the tab content of tabHost; it receives dispatchCreate in onCreate before
     * tabHost.setup uses it.
     */
    private LocalActivityManager activityManager;
    AnimationTabHost tabHost;
    HorizontalScrollView tabScrollView;

    private String keyword;
    /**
     * Last list passed to showSearchResults; its items are OfficeVideo objects, one per tab after
     * the "all" tab.
     */
    private List searchResults;
    private VideoListAdapter videoAdapter;

    private LinearLayout gifContainer;
    private GifView loadingGif;
    private InputMethodManager inputMethodManager;
    private SearchHistoryView searchResultPanel;

    SearchItemActivity searchItem = null;
    /**
     * Built with the activity: its constructor starts the hot-key query and registers for the
     * answer.
     */
    private HotKeyCallback hotKeyCallback = new HotKeyCallback();
    View.OnClickListener clearListener = new RetryClickListener(this);

    WifiErrorActivity errorView;
    /**
     * Looked up only on the first empty result, so hideEmptyViews has to null-check it.
     */
    private TextView emptyHint;

    // snaps the tab strip to whole tabs and keeps the selected tab away from the visible edges
    static void scrollToCurrentTab(SearchKey searchKey, int tabCount) {
        // With four or fewer tabs nothing scrolls, because each tab is a quarter of the screen
        // wide (see styleTabIndicators) and all of them fit.
        if (tabCount > 4) {
            int tabWidth = ((WindowManager) searchKey.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 4;
            int currentTab = searchKey.tabHost.getCurrentTab();
            // Rounds the scroll to the nearest tab edge. With 270 px tabs and scrollX 400, the
            // offset 130 is not over 135, so the strip scrolls back 130 to 270. With scrollX 420,
            // the offset 150 is over 135, so it scrolls forward 120 to 540.
            int offset = searchKey.tabScrollView.getScrollX() % tabWidth;
            if (offset > tabWidth / 2) {
                searchKey.tabScrollView.scrollBy(tabWidth - offset, 0);
            } else {
                searchKey.tabScrollView.scrollBy(-offset, 0);
            }
            // Read after the snap. When the selected tab is the leftmost visible one and not tab
            // 0, the strip moves one tab left so a neighbour stays in view.
            int firstVisibleTab = searchKey.tabScrollView.getScrollX() / tabWidth;
            if (currentTab == firstVisibleTab && firstVisibleTab != 0) {
                searchKey.tabScrollView.scrollBy(-tabWidth, 0);
            }
            // Four tabs fit on screen, so visibleEnd - 1 is the rightmost visible tab, and
            // selecting it scrolls one tab right; both checks use the position taken right after
            // the snap.
            int visibleEnd = firstVisibleTab + 4;
            if (currentTab == visibleEnd - 1 && currentTab <= tabCount - 1) {
                searchKey.tabScrollView.scrollBy(tabWidth, 0);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_key);

        // TabHost.setup needs a LocalActivityManager, which is created and given the saved state
        // before setup runs below.
        activityManager = new LocalActivityManager(getActivity(), false);
        activityManager.dispatchCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        searchResultPanel = new SearchHistoryView(findViewById(R.id.sv_search_result));
        searchResultPanel.setCallback(this);

        tabHost = (AnimationTabHost) findViewById(R.id.tabSearchResult);
        tabHost.setup(activityManager);
        tabScrollView = (HorizontalScrollView) findViewById(R.id.hsv_tabs);

        searchItem = (SearchItemActivity) findViewById(R.id.searchItem);
        searchItem.setSearchCallback(this);

        // Recent searches are keyed by the logged-in uid, here and in searchByKey, deleteAllKey
        // and clearHistory.
        List recentSearches = RecentSearch.getInstance(getActivity()).queryRecentSearch(YYAppModel.INSTANCE.loginModel().getUid());
        searchResultPanel.showRecentSearches(recentSearches);

        loadingGif = (GifView) findViewById(R.id.loading_gif);
        loadingGif.setGifSize((int)getResources().getDimension(R.dimen.gif_size_x), (int)getResources().getDimension(R.dimen.gif_size_y));

        gifContainer = (LinearLayout) findViewById(R.id.ll_gif_container);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }

    /**
     * Returns the lowercase initial for a non-ASCII first character, or '-' for ASCII input, an
     * encoding failure or a code outside every range. xh must be non-empty, since charAt(0) is
     * read. The lookup finds the i where startAscii[i] <= code < startAscii[i + 1] and returns
     * start26Letter[i].
     */
    static Character getPinyinInitial(String xh) {
        int IcuCode = 0;
        int[] startAscii = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730,
                3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5600 };
        char[] start26Letter = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w',
                'x', 'y', 'z' };

        char char0 = xh.charAt(0);
        Character rt = '-';
        if (char0 >> 7 == 0) {
            // ASCII characters have no pinyin initial
        } else {
            // 记得捕获
            byte[] bytes;
            try {
                bytes = String.valueOf(char0).getBytes("GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return rt;
            }

            if (bytes[0] < 128 && bytes[0] > 0) {
                // 字符或数字
            } else {
                // GBK area/position code of the character
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] -= 160;
                }
                // Combines the two adjusted bytes as first * 100 + second, the scale on which the
                // startAscii bounds are compared.
                IcuCode = bytes[0] * 100 + bytes[1];

                // 23 letters against 24 bounds: the last bound only closes the final letter's
                // range.
                for (int i = 0; i < 23; i++) {
                    if (IcuCode >= startAscii[i] && IcuCode < startAscii[i + 1]) {
                        return start26Letter[i];
                    }
                }
            }
        }

        return rt;
    }

    /**
     * Sorts in place with AuthorNameComparator, so the caller's list itself is reordered,
     * including a result's own docVideoList.
     */
    private void sortVideos(List videos) {
        Collections.sort(videos, new AuthorNameComparator(this));
    }

    /**
     * Sizes every tab to a quarter of the screen width, the same width scrollToCurrentTab snaps
     * to, and 36 dp tall; at density 2.0 the height is (int)(72 + 0.5) = 72 px.
     */
    private void styleTabIndicators(AnimationTabHost tabHost) {
        // force correct tab indicator height
        int height = (int) (36 * getResources().getDisplayMetrics().density + 0.5f);
        int tabCount = tabHost.getTabWidget().getChildCount();

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int width = screenWidth / 4;

        for (int i = 0; i < tabCount; i++) {
            View tabView = tabHost.getTabWidget().getChildAt(i);
            tabView.getLayoutParams().width = width;
            tabView.getLayoutParams().height = height;

            TextView label = (TextView) tabView.findViewById(R.id.title);
            label.setTextSize(13);

            // The notice icon and text are hidden on every search tab.
            ImageView notice = (ImageView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.noticeIcon);
            TextView noticeTxt = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.noticeTxt);
            notice.setVisibility(View.INVISIBLE);
            noticeTxt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Gives the current tab's title the accent colour and all others the dark one; since it reads
     * getCurrentTab, it must run again whenever the selection changes.
     */
    static void updateTabTextColors(AnimationTabHost tabHost) {
        int tabCount = tabHost.getTabWidget().getChildCount();
        for (int i = 0; i < tabCount; i++) {
            TextView label = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.title);
            if (tabHost.getCurrentTab() == i) {
                label.setTextColor(Color.rgb(73, 208, 188));	// "#49D0BC"
            } else {
                label.setTextColor(Color.rgb(33,33,33));	// "#212121"
            }
        }
    }

    /**
     * Rebuilds the result tabs from scratch. searchResults is first sorted in place with
     * VideoCountComparator, so per-result tab order follows that comparator, and the "all" tab
     * always comes first.
     */
    private void showSearchResults(List searchResults) {
        // Drop the tabs of any earlier search before building new ones.
        tabHost.setCurrentTab(0);
        tabHost.clearAllTabs();
        Collections.sort(searchResults, new VideoCountComparator(this));

        tabHost.setVisibility(View.VISIBLE);
        // Content lists are added as children of the tabcontent frame and then referenced by id in
        // setContent, so each list needs a distinct id before addTab.
        FrameLayout tabContent = (FrameLayout) tabHost.findViewById(android.R.id.tabcontent);
        final int searchResultsSize = searchResults.size();

        // collect videos from all doctors into one list
        ArrayList<OfficeVideo.Video> allVideos = new ArrayList<OfficeVideo.Video>();
        // Videos are copied into a new list, so sorting allVideos does not reorder the per-result
        // lists.
        for (int i=0; i < searchResultsSize; i++) {
            allVideos.addAll(((OfficeVideo) searchResults.get(i)).docVideoList);
        }
        sortVideos(allVideos);

        ListView videoList = new ListView(getActivity());
        videoList.setId(R.id.list_search_department_video);
        videoList.setDivider(null);
        tabContent.addView(videoList);
        videoAdapter = new VideoListAdapter();
        videoAdapter.setVideos(allVideos);
        videoList.setAdapter(videoAdapter);

        View indicator = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator,
                tabHost.getTabWidget(), false);
        ((TextView) indicator.findViewById(R.id.title)).setText("全部");
        TabHost.TabSpec spec = tabHost.newTabSpec("tabAll").setIndicator(indicator).setContent(R.id.list_search_department_video);
        tabHost.addTab(spec);

        // Per-result lists take consecutive ids starting at R.id.image_view_banner, incremented
        // after each setContent; three results use that id, +1 and +2.
        int contentId = R.id.image_view_banner;
        for (int i=0; i < searchResultsSize; i++) {
            ListView doctorVideoList = new ListView(getActivity());
            doctorVideoList.setId(contentId);
            tabContent.addView(doctorVideoList);

            List<OfficeVideo.Video> videos = ((OfficeVideo)searchResults.get(i)).docVideoList;
            sortVideos(videos);
            // videoAdapter ends up holding the last result's adapter, while each list keeps its
            // own through setAdapter.
            videoAdapter = new VideoListAdapter();
            videoAdapter.setVideos(videos);
            doctorVideoList.setAdapter(videoAdapter);

            String docName = ((OfficeVideo)searchResults.get(i)).title;

            indicator = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator,
                    tabHost.getTabWidget(), false);
            ((TextView) indicator.findViewById(R.id.title)).setText(docName);

            // The tab tag is the result's title, so two results with the same title share a tag.
            spec = tabHost.newTabSpec(docName).setIndicator(indicator).setContent(contentId++);
            tabHost.addTab(spec);
        }

        tabHost.setCurrentTab(0);

        // The listener receives the result count; the strip holds that many tabs plus the "all"
        // tab.
        tabHost.setOnTabChangedListener(new SearchTabChangeListener(this, searchResultsSize));

        styleTabIndicators(tabHost);
        updateTabTextColors(tabHost);
    }

    @Override
    public void searchByKey(String str) {
        searchResultPanel.view.setVisibility(View.INVISIBLE);
        searchItem.setSearchText(str);

        RecentSearch.getInstance(getActivity()).addRecentSearch(YYAppModel.INSTANCE.loginModel().getUid(), str);

        keyword = str;
        // A null or empty cached list triggers queryVideoByKey and the loading gif, and the answer
        // comes back through onSearchResult. A non-empty cache is shown at once with no query.
        List results = YYAppModel.INSTANCE.videoModel().getVideoByKey(keyword);
        if (results == null || results.isEmpty()) {
            YYAppModel.INSTANCE.videoModel().queryVideoByKey(keyword);
            gifContainer.setVisibility(View.VISIBLE);
            loadingGif.playGif();
        } else {
            loadingGif.stopGif();
            gifContainer.setVisibility(View.INVISIBLE);
            searchResults = results;
            hideEmptyViews();
            searchResultPanel.view.setVisibility(View.GONE);
            showSearchResults(searchResults);
        }
    }

    @Override
    public void onSearchResult(String keyword, List result, boolean succeedFirst) {
        loadingGif.stopGif();
        gifContainer.setVisibility(View.INVISIBLE);

        searchResults = result;
        // The keyboard is hidden whatever the outcome, so it does not cover the results or the
        // empty hint.
        inputMethodManager.hideSoftInputFromWindow(searchItem.searchInput.getWindowToken(), 0);
        if (searchResults == null || searchResults.isEmpty()) {
            emptyHint = (TextView) findViewById(R.id.tv_find_nothing);
            StatisticsReporter.getInstance();
            StatisticsReporter.reportEvent(VideoUtils.getMyUid(), "search_no_match_total", keyword);
            emptyHint.setText(VideoUtils.wrapText("抱歉，没有检测到“"+keyword+"”相关的视频，我们会尽快完善此方面的内容！"));
            emptyHint.setVisibility(View.VISIBLE);
            searchResultPanel.view.setVisibility(View.GONE);
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        } else {
            hideEmptyViews();
            searchResultPanel.view.setVisibility(View.GONE);
            showSearchResults(searchResults);
        }

        // When succeedFirst is false, a toast follows even if results were shown: a network error
        // when there is no connection, otherwise a load failure.
        if (!succeedFirst) {
            if (!YYAppModel.INSTANCE.isNetworkConnect()) {
                ToastUtil.showResource(getActivity(), R.string.network_error);
            } else {
                ToastUtil.showResource(getActivity(), R.string.http_loading_fail);
            }
        }
    }

    @Override
    public void onRetryClick() {
    }

    /**
     * Returns to the start state: recent searches are reloaded and shown, the tab host is hidden
     * and emptied, and the keyboard is raised again.
     */
    @Override
    public void deleteAllKey() {
        List recentSearches = RecentSearch.getInstance(getActivity()).queryRecentSearch(YYAppModel.INSTANCE.loginModel().getUid());
        searchResultPanel.showRecentSearches(recentSearches);
        searchResultPanel.view.setVisibility(View.VISIBLE);
        tabHost.setVisibility(View.GONE);
        tabHost.setCurrentTab(0);
        tabHost.clearAllTabs();
        inputMethodManager.showSoftInput(searchItem.searchInput, 0);

        hideEmptyViews();
    }

    @Override
    public void clearHistory() {
        RecentSearch.getInstance(getActivity()).clear(YYAppModel.INSTANCE.loginModel().getUid());
        // Null goes to the panel instead of a new query, because the stored history for this uid
        // was just cleared.
        searchResultPanel.showRecentSearches((List)null);
    }

    private void hideEmptyViews() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyHint != null) {
            emptyHint.setVisibility(View.GONE);
        }
    }

    /**
     * Constructed by a field initializer, so the query runs before onCreate. onResult writes to
     * searchResultPanel, which is only assigned in onCreate.
     */
    private final class HotKeyCallback implements LiveCallback.HotKeyList {
        public HotKeyCallback() {
            super();

            YYAppModel.INSTANCE.liveModel().querySearchHotKey(hotKeyCount);
            DoctorCallbackRegistry.INSTANCE.addCallback(this);
        }

        @Override
        protected final void finalize () throws Throwable {
            DoctorCallbackRegistry.INSTANCE.removeCallback(this);
            super.finalize();
        }

        @Override
        public final void onResult (List hotKeys) {
            searchResultPanel.showHotSearches(hotKeys);
        }

        @Override
        public final void onFail() {
        }
    }
}
