/*
 * Search screen that keeps per-user keyword history and shows it, with hint results, in a history
 * view until a keyword is searched. A search saves the keyword, hides the keyboard and queries
 * VideoSearch. A null result shows a no-match notice. Otherwise the old tabs are cleared and
 * rebuilt: one "全部" tab holding every video, then one tab per department group, each backed by its
 * own ListView. Static helpers let package classes scroll the tab strip, recolour tab titles and
 * get the pinyin initial that sorting can use.
 */
package com.yy.medical.activity.live;

import android.app.LocalActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.core.AppContextProvider;
import com.yy.core.data.SearchHistory;
import com.yy.core.data.VideoSearch;
import com.yy.core.data.VideoSearch.DepartmentVideoGroup;
import com.yy.core.service.search.SearchHint;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivity;
import com.yy.medical.widget.ServerLoadingViewAnimator;
import com.yy.medical.widget.tab.AnimationTabHost;
import com.yy.stats.event.EventReporter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchKey extends BaseFragmentActivity implements AdapterView.OnItemClickListener,SearchHint.Callback,PayButtonClickListener.OnSearchListener,ServerLoadingViewAnimator.OnRetryListener{

    private static int searchSource = 8;
    private InputMethodManager inputMethodManager;
    /**
     * Wraps the sv_search_result view; it lists stored history keys and receives hint results
     * through appendResults.
     */
    private TimeoutRunnable searchResultView;
    private ResultListAdapter resultAdapter;
    AnimationTabHost tabHost;
    HorizontalScrollView tabScrollView;
    WifiErrorActivity wifiErrorView;
    SearchItemActivity searchItemView = null;
    private LocalActivityManager activityManager;
    private TextView noResultText;
    View.OnClickListener clickListener = new TongbiClickListener(this);

    /**
     * Package-visible entry point to the private getPinyinInitial, so other classes in this
     * package can reach it.
     */
    static Character pinyinInitialOf(String text) {
        return getPinyinInitial(text);
    }

    /** 标签多于四个时，滚动标签栏，使当前标签保持在可见的四个标签之内 */
    static void scrollToCurrentTab(SearchKey activity, int tabCount) {
        // With four or fewer tabs they all fit on screen, because each tab is a quarter of the
        // screen wide, so no scrolling is needed.
        if (tabCount > 4) {
            int tabWidth = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 4;
            int currentTab = activity.tabHost.getCurrentTab();
            // Snaps the strip to a tab boundary first. With a 1080-pixel screen, tabWidth is 270;
            // a scrollX of 400 gives offset 130, which is not above 135, so the strip scrolls back
            // to 270.
            int offset = activity.tabScrollView.getScrollX() % tabWidth;
            if (offset > tabWidth / 2) {
                activity.tabScrollView.scrollBy(tabWidth - offset, 0);
            } else {
                activity.tabScrollView.scrollBy(-offset, 0);
            }
            int firstVisible = activity.tabScrollView.getScrollX() / tabWidth;
            // The current tab sits in the leftmost visible slot, so shift one tab left to show the
            // tab before it, unless the strip is already at the start.
            if (currentTab == firstVisible && firstVisible != 0) {
                activity.tabScrollView.scrollBy(-tabWidth, 0);
            }
            // The current tab sits in the rightmost of the four visible slots, so shift one tab
            // right to reveal the next one.
            if (currentTab == firstVisible + 3 && currentTab <= tabCount - 1) {
                activity.tabScrollView.scrollBy(tabWidth, 0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_key);
        // The LocalActivityManager has to exist and receive dispatchCreate before
        // tabHost.setup(activityManager) below, which needs it to host tab contents.
        activityManager = new LocalActivityManager(getActivity(),false);
        activityManager.dispatchCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        searchResultView = new TimeoutRunnable(findViewById(R.id.sv_search_result));
        searchResultView.setListener(this);
        tabHost = (AnimationTabHost) findViewById(R.id.tabSearchResult);
        tabHost.setup(activityManager);
        tabScrollView = (HorizontalScrollView) findViewById(R.id.hsv_tabs);
    	searchItemView =  (SearchItemActivity) findViewById(R.id.searchItem);
    	searchItemView.setSearchListener(this);
        // History keys are stored per user uid, so each signed-in user sees only their own earlier
        // keywords.
        List<String>lishiKey = SearchHistory.getInstance(getActivity()).getKeys(AppContextProvider.INSTANCE.getUser().getUid());
        searchResultView.setData(lishiKey);
        AppContextProvider.INSTANCE.getTracker().setSource(searchSource);
    }

    /** 返回首字的拼音首字母(或符号'-') */
    private static Character getPinyinInitial(String chinese) {
        int bound[] = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594,
                2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086,
                4390, 4558, 4684, 4925, 5249, 5600 };
        char initial[] = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h',
                'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
                'w', 'x', 'y', 'z' };
        char prefix = chinese.charAt(0);
        // A char below 128 shifts to zero here, so a first character in the ASCII range maps to
        // '-'.
        int ascii = prefix >> 7;
        if (ascii == 0) {
            return '-';
        } else {
            byte[] b;
            try {
                b = String.valueOf(prefix).getBytes("GBK");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                return '-';
            }
            // Each GBK byte is reduced by 160, then the two bytes are combined as b[0] * 100 +
            // b[1]. That value is looked up in the half-open bound ranges, and the matching
            // initial is returned. A value outside every range falls through to '-'.
            if (b[0] >= 128 || b[0] <= 0) {
                for (int i = 0; i < b.length; i++) {
                    b[i] -= 160;
                }
                int area = b[0] * 100 + b[1];
                for (int i = 0; i < 23; i++) {
                    if (area >= bound[i] && area < bound[i + 1]) {
                        return initial[i];
                    }
                }
            }
        }

        return '-';
    }

    private void sortList(List videos) {
        Collections.sort(videos, new ItemSortComparator(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRetryClick() {

    }

    @Override
    public void searchByKey(String keyWord) {
    	searchItemView.setSearchKey(keyWord);
        // The keyword goes into history before the query runs, so it is saved even when nothing
        // matches.
        SearchHistory.getInstance(getActivity()).addKey(AppContextProvider.INSTANCE.getUser().getUid(), keyWord);
        List<DepartmentVideoGroup> list = VideoSearch.INSTANCE.search(keyWord);
    	inputMethodManager.hideSoftInputFromWindow(searchItemView.searchInput.getWindowToken(), 0);
    	// Only a null list counts as no match. An empty list goes to showResults and yields just
    	// an empty "全部" tab.
    	if (list == null) {
    		noResultText = (TextView)findViewById(R.id.tv_find_nothing);
    		EventReporter.getInstance().reportEvent(AppUtil.getAppContext(), "search_no_match_total", keyWord);
    		noResultText.setText(AppUtil.toStyledText("抱歉，没有检测到“"+keyWord+"”相关的视频，我们会尽快完善此方面的内容！"));
    		noResultText.setVisibility(View.VISIBLE);
    		searchResultView.view.setVisibility(View.GONE);
    		if(wifiErrorView!=null){
    			wifiErrorView.setVisibility(View.GONE);
    		}
    	}else{
    		hideNotices();
    		searchResultView.view.setVisibility(View.GONE);
    		// Drop the tabs of any earlier search before building new ones.
    		tabHost.setCurrentTab(0);
    		tabHost.clearAllTabs();
        	showResults(list);
        }
    }

    @Override
    public void deleteAllKey() {
        List<String>lishiKey =  SearchHistory.getInstance(getActivity()).getKeys(AppContextProvider.INSTANCE.getUser().getUid());
        searchResultView.setData(lishiKey);
        searchResultView.view.setVisibility(View.VISIBLE);
     	tabHost.setVisibility(View.GONE);
    	tabHost.setCurrentTab(0);
        tabHost.clearAllTabs();
        inputMethodManager.showSoftInput(searchItemView.searchInput, 0);
        hideNotices();
    }

    @Override
    public void clearHistory() {
        SearchHistory.getInstance(getActivity()).clear(AppContextProvider.INSTANCE.getUser().getUid());
        // Once the stored keys are removed, the view is given null so the history list is emptied
        // at once.
        searchResultView.setData(null);
    }

    private void styleTabs(AnimationTabHost host) {

    	// Converts 36 dp to pixels and rounds to the nearest integer. At density 3.0 this gives
    	// 108.5, which truncates to 108.
    	final int height = (int) (getResources().getDisplayMetrics().density * 36.0F + 0.5F);
    	
    	final int childCount = host.getTabWidget().getChildCount();
    	 
    	final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 屏幕宽度
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // A quarter of the screen width, the same value scrollToCurrentTab uses, so exactly four
        // tabs fill the strip.
        int tabWidth = screenWidth/4;
        
        for (int i = 0;i< childCount; i++) {

        	View tabView = host.getTabWidget().getChildAt(i);
        	tabView.getLayoutParams().width = tabWidth;
            tabView.getLayoutParams().height = height;

        	TextView txView = (TextView) tabView.findViewById(R.id.title);
    		txView.setTextSize(13);

    		ImageView noticeIconImg = (ImageView)host.getTabWidget().getChildAt(i).findViewById(R.id.noticeIcon);
    		TextView noticeTxt = (TextView)host.getTabWidget().getChildAt(i).findViewById(R.id.noticeTxt);
    		// Every tab's notice icon and text are hidden; they stay INVISIBLE rather than GONE,
    		// so they still take layout space.
    		noticeIconImg.setVisibility(View.INVISIBLE);
    		noticeTxt.setVisibility(View.INVISIBLE);
        }
    }
    
    
    static void updateTabColors(AnimationTabHost host) {
        int childCount = host.getTabWidget().getChildCount();
        for (int i = 0; i < childCount; i++) {

            TextView txView = (TextView) host.getTabWidget().getChildAt(i).findViewById(R.id.title);
            
            // The selected tab's title gets the highlight colour; every other title is reset to
            // dark grey.
            if (host.getCurrentTab() == i) {
            	txView.setTextColor(Color.rgb(73, 208, 188));
            }else {
            	 txView.setTextColor(Color.rgb(33, 33, 33));
            }
        }
    }

    private void showResults(List<DepartmentVideoGroup> list) {
        Collections.sort(list, new GroupSortComparator(this));
        tabHost.setVisibility(View.VISIBLE);

        FrameLayout tabContent =  (FrameLayout) tabHost
                .findViewById(android.R.id.tabcontent);
        int tabSize = list.size();

        // Merges the videos of every group so the first tab can show them all in one sorted list.
        List allVideos = new ArrayList();

        for(int i=0;i<tabSize;i++){
        	allVideos.addAll(list.get(i).videos);
        }
        
        sortList(allVideos);

        ListView list2 = new ListView(getActivity());

        // Tab contents are bound by view id. The "全部" list gets 1000 and group i gets 1001 + i, so
        // three groups use ids 1000 to 1003. Each ListView must be added to tabcontent before its
        // tab is added, so the id can be found there.
        int tagId = 1000;
        list2.setId(tagId);
        list2.setDivider(null);
        tabContent.addView(list2);
        // The field is overwritten for each tab, so afterwards it refers to the adapter of the
        // last tab built.
        resultAdapter = new ResultListAdapter();
        resultAdapter.setItems(allVideos);
        list2.setAdapter(resultAdapter);
        View tabNameView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
        TextView txView = (TextView) tabNameView.findViewById(R.id.title);

        txView.setText("全部");
        tabHost.addTab(tabHost.newTabSpec("tabAll").setIndicator(tabNameView).setContent(tagId));
        tagId = tagId+1;

        
        for (int i = 0; i < tabSize; i++) {
            ListView listi = new ListView(getActivity());
            listi.setId(tagId);
            tabContent.addView(listi);
            List videos = list.get(i).videos;
            // Each group's own list is sorted in place; the merged list was copied earlier and is
            // sorted separately, so the order here does not matter.
            sortList(videos);
            resultAdapter = new ResultListAdapter();
            resultAdapter.setItems(videos);
            listi.setAdapter(resultAdapter);
            String name = list.get(i).name;
            
            tabNameView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
            txView = (TextView) tabNameView.findViewById(R.id.title);
            txView.setText(name);
            // The group name also serves as the tab tag, so two groups with the same name would
            // share a tag.
            tabHost.addTab(tabHost.newTabSpec(name).setIndicator(tabNameView).setContent(tagId));
            tagId = tagId+1;
        }

        tabHost.setCurrentTab(0);
        // The listener gets the number of groups; the tab count is one more because of the "全部"
        // tab.
        tabHost.setOnTabChangedListener(new TabChangeListener(this,tabSize));
        styleTabs(tabHost);
        SearchKey.updateTabColors(tabHost);
    }

    @Override
    public void onFail() {
    }

    @Override
    public void onResult(List results) {
        // Hint results from SearchHint are appended to the history view rather than replacing its
        // contents.
        searchResultView.appendResults(results);
    }

    /**
     * Both notices may still be null: noResultText is looked up only after the first search that
     * finds nothing.
     */
    private void hideNotices(){
    	if(wifiErrorView!=null){
    		wifiErrorView.setVisibility(View.GONE);
    	}
        if(noResultText != null){
        	noResultText.setVisibility(View.GONE);
        }
    }
}
