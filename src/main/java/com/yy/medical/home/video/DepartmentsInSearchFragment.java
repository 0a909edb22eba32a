/*
 * Shows department video search results in a floating-group expandable list. onCreate wires up the
 * list, gives the action bar a white HTML title, and runs searchByKey with the key from the intent
 * extra. searchByKey clears the adapter. Offline, it shows a lazily created network-error view;
 * online, it filters VideoCenter's videos locally and shows either the results or a lazily created
 * no-match text. Both overlay views are added to the list's parent and set as the list's empty
 * view. A child tap launches the video and bumps its displayed play count, and a long press on a
 * child opens a tip dialog.
 */
package com.yy.medical.home.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.yy.a.appmodel.live.VideoCenter;
import com.yy.a.appmodel.notification.callback.VideoPlaybackCallback;
import com.yy.a.widget.floatinglistview.FloatingGroupExpandableListView;
import com.yy.a.widget.floatinglistview.WrapperExpandableListAdapter;
import com.yy.a.widget.pulltorefresh.PullToRefreshBase;
import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.medical.home.live.WifiErrorActivity;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.widget.VideoLauncher;
import com.yy.medical.widget.dialog.Dialogs;
import com.yy.medical.widget.fragment.BaseFragmentActivity;
import com.yy.stats.report.StatsReporter;
import com.yy.ui.widget.ToastUtil;

import java.util.List;

public class DepartmentsInSearchFragment extends BaseFragmentActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener, VideoPlaybackCallback.VideoPlayedTimesResp ,PullToRefreshBase.OnRefreshListener2,SearchContract.SearchCallback {

	private DepartmentAdapter listAdapter;
	private FloatingGroupExpandableListView listView;
	private TextView noMatchView;
	SearchItemActivity searchItem;

	/**
	 * Created on the first offline search and reused by every later one.
	 */
	WifiErrorActivity errorView;
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
			
		setContentView(R.layout.fragment_search_vedio);
		
		listAdapter = new DepartmentAdapter();
        listView = (FloatingGroupExpandableListView) findViewById(R.id.lv_vedio_list);
        listAdapter.activity = getActivity();      
	    
	    // The list gets the adapter through a wrapper. listAdapter remains the reference used for
	    // setting data and looking up videos.
	    listView.setAdapter(new WrapperExpandableListAdapter(listAdapter));	    
	    listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setOnChildClickListener(this);
        // registerForContextMenu also sets this activity as the listener, so both calls install
        // the same object.
        listView.setOnCreateContextMenuListener(this);
        registerForContextMenu(listView);
        listView.setOnGroupExpandListener(this);
        listView.setOnGroupCollapseListener(this);
       
        ActionBar actionBar = getSupportActionBar();
        StringBuilder sb = new StringBuilder();
        // The font tag, rendered through Html.fromHtml, makes the title text white.
        sb.append("<font color='#ffffff'>").append(getString(R.string.department_search_result))
            .append("</font>");
        actionBar.setTitle(Html.fromHtml(sb.toString())); 

        // Null if the extra is absent; the value goes to both the search box and the first search.
        String vedioSearchKey = getIntent().getStringExtra(SEARCH_VIDEO_KEY);
        searchItem = (SearchItemActivity) findViewById(R.id.searchItem);
        searchItem.setSearchCallback(this);
        searchItem.setSearchText(vedioSearchKey);
 
		searchByKey(vedioSearchKey);
   }
	/**
	 * Initialized with the instance, before onCreate, so it is ready whenever the error view is
	 * first built.
	 */
	View.OnClickListener retryListener = new ErrorRetryListener(this); 	
	
	@Override
	public void searchByKey(String key) {
		boolean flag = false;
		// Clearing first means stale results never show under an error or no-match message.
		listAdapter.setData(null);
		StatsReporter.getInstance().report(this, "search_click_total", key);
		// flag records the offline case so the branch below only restores the search text instead
		// of filtering.
		if(!YYAppModel.INSTANCE.isNetworkConnect()){
			flag = true;
			if(errorView == null){
        		errorView = new WifiErrorActivity(this, null); errorView.retryButton.setOnClickListener(retryListener);
        		((ViewGroup)listView.getParent()).addView(errorView);       		
        		// Each setEmptyView call replaces the previous one, so whichever overlay was
        		// created last becomes the list's empty view.
        		listView.setEmptyView(errorView);
			}
	        errorView.setVisibility(View.VISIBLE);
	        if(noMatchView != null){
	        	noMatchView.setVisibility(View.GONE);
			} 
		} 
		if(flag){
			searchItem.setSearchText(key);
		}else{		
	          	// A null result counts as no match. An empty but non-null list takes the results
	          	// branch, so no message is shown.
	          	List dpts = VideoCenter.INSTANCE.filter(key);
	          	listAdapter.setData(dpts);
	          	if(dpts == null){
                	if(noMatchView == null){
           			 	noMatchView = new TextView(this);
        	   			// The overlay is full width and 300 pixels high.
        	   			noMatchView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));
        	   			noMatchView.setGravity(Gravity.CENTER);
        	   			
        	   			((ViewGroup)listView.getParent()).addView(noMatchView);       		
        	   			listView.setEmptyView(noMatchView);
              		}
                	StatsReporter.getInstance().report(this, "search_no_match_total", key);
                	// The message embeds the searched key, and the error view is hidden so only
                	// one overlay shows.
                	noMatchView.setText(VideoUtils.wrapText("抱歉，没有检测到“"+key+"”相关的视频，我们会尽快完善此方面的内容！"));	 	
                	noMatchView.setVisibility(View.VISIBLE);
                	if(errorView != null)
                		errorView.setVisibility(View.GONE);
                
            	}else{
            		if(errorView != null)
                		errorView.setVisibility(View.GONE);
            		if(noMatchView != null)
            			noMatchView.setVisibility(View.GONE);
            		listView.a();		
            	}
          } 
	}
	
	@Override
	public void deleteAllKey() {
	}

	@Override
	public void clearHistory() {
	}
	
	@Override
	public boolean isDark() {
		// Returning true asks the base activity for its dark styling, paired with the title colour
		// below.
		return true;
	}
	
	@Override
	public Drawable actionBarBackGroundColor() {
		return getResources().getDrawable(R.color.titlebg_color);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		
		// The keyboard from the search box is hidden before the player starts.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

		VideoCenter.Video video = listAdapter.getVideo(groupPosition, childPosition);

		if (video != null) {
			// The count is raised only in memory. The visible row is updated only when its holder
			// still belongs to this video, so a recycled row showing another video keeps its own
			// count.
			video.playTimes++;

			DepartmentAdapter.ViewHolder holder = (DepartmentAdapter.ViewHolder) v.getTag();
			if (holder != null && holder.videoId == video.videoID)
				holder.playCountView.setText(String.valueOf(video.playTimes));

			VideoLauncher.launch(getActivity(), String.valueOf(video.videoID), video.title);

			// True marks the click handled; a missing video toasts an error and returns false.
			return true;
		} else {
			ToastUtil.show(this, "播放数据错误，请刷新再试");
			return false;
		}
	}

	/**
	 * Key of the intent extra carrying the initial search text.
	 */
	private static final String SEARCH_VIDEO_KEY = "search_video_key";

	@Override
	public void onGetPlayTimesResp(long videoId, final List times) {
		// Play-count responses can arrive before onCreate builds the adapter, hence the null
		// check.
		if (listAdapter != null) {
			listAdapter.setPlayTimes(videoId, times);
		}
	}

	@Override
	public void onGroupExpand(int groupPosition) {
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
	}

 	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Only child rows react; a long press on a group header opens nothing.
		if (menuInfo instanceof ExpandableListView.ExpandableListContextMenuInfo) {
			ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
			if (ExpandableListView.getPackedPositionType(info.packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
				// get the group and child position, and then based on that you can find the actual object (e.g videoId)
				// selected.
				int groupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
				int childPosition = ExpandableListView.getPackedPositionChild(info.packedPosition);
				listAdapter.getVideo(groupPosition, childPosition);

				Dialogs.TipDialogFragment dialogFragment = new Dialogs.TipDialogFragment();
				new TipConfirmListener(this);
				new TipCancelListener(this);

				// The dialog's confirm button is coloured red before the dialog is shown.
				dialogFragment.setConfirmTextColor(getResources().getColor(R.color.red));

				DialogUtilEx.INSTANCE().show(dialogFragment);
			}
		}
	}

}
