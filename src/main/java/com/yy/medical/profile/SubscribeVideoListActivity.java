/*
 * Screen listing the user's subscribed schedules, read from the live model into a
 * ScheduleListAdapter. The list is filled in onCreate and refreshed on every resume and on every
 * successful query result. refreshSchedules and showRetryView each show one of the list, the empty
 * view or the retry layout, and each hides the progress bar. Clicks on the retry layout go to
 * SubscribeVideoClickListener.
 */
package com.yy.medical.profile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.medical.R;
import com.yy.medical.widget.ServerLoadingViewAnimator;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;

import java.util.List;

public class SubscribeVideoListActivity extends  BaseFragmentActivityEx implements LiveCallback.QueryScheduleResult, LiveCallback.SubscribeScheduleResult, ServerLoadingViewAnimator.RetryListener {
	LinearLayout retryLayout;
	ScheduleListAdapter scheduleAdapter;
	ProgressBar progressBar;
	@Override
	public CharSequence backText() {
		return getString(R.string.text_back_profile);
	}

	@Override
	public CharSequence titleText() {
		return getString(R.string.text_my_subscribe_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_video_list);
		 
		scheduleAdapter = new ScheduleListAdapter();
		ListView lv = (ListView) findViewById(R.id.subscribe_list);
		lv.setBackgroundResource(R.drawable.bg_round_corner_item);
		
		lv.setAdapter(scheduleAdapter);
		progressBar = (ProgressBar) findViewById(R.id.circleProgressBar);
		retryLayout = (LinearLayout) findViewById(R.id.ll_retry);
		
		retryLayout.setOnClickListener(new SubscribeVideoClickListener(this));
		// Shows whatever list the live model already holds, before onResume sets which views are
		// visible.
		scheduleAdapter.setItems(YYAppModel.INSTANCE.liveModel().getSubscribeScheduleList());
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs each time the screen returns to the foreground, so changes made elsewhere appear.
		refreshSchedules();
	};
	
	 

	@Override
	public boolean isDark() {
		return true;
	}

	@Override
	public void onRetryClick() {

	}

	@Override
	public void onSubscribeScheduleResult(int error, boolean success, boolean isSubscribe) {
		// Reloads the items whatever the error and success values are, but leaves view visibility
		// as it was.
		scheduleAdapter.setItems(YYAppModel.INSTANCE.liveModel().getSubscribeScheduleList());
	}

	private void refreshSchedules() {
		// Retry is chosen only when the device is offline and nothing is loaded; offline with
		// cached items still shows the list.
		if(!YYAppModel.INSTANCE.isNetworkConnect() && scheduleAdapter.getCount() == 0) {
			showRetryView();
		} else {
			scheduleAdapter.setItems(YYAppModel.INSTANCE.liveModel().getSubscribeScheduleList());
			// Exactly one of the list and the empty view is shown, chosen by the new item count;
			// INVISIBLE keeps the hidden one's space in the layout.
			if(scheduleAdapter.getCount()>0){
				findViewById(R.id.subscribe_list).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_empty_view).setVisibility(View.INVISIBLE);
			}else{
				findViewById(R.id.subscribe_list).setVisibility(View.INVISIBLE);
				findViewById(R.id.ll_empty_view).setVisibility(View.VISIBLE);
			}
			retryLayout.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onQueryScheduleResult(List enity, boolean success) {
		// A failed query shows the retry view even if items are already on screen.
		if(success) {
			refreshSchedules();
		} else {
			showRetryView();
		}
	}

	private void showRetryView() {
		findViewById(R.id.subscribe_list).setVisibility(View.INVISIBLE);
		findViewById(R.id.ll_empty_view).setVisibility(View.INVISIBLE);
		retryLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public Drawable actionBarBackGroundColor() {
		return getResources().getDrawable(R.color.titlebg_color);
	}
}
