/*
 * Hosts a two-tab page whose tabs each run a full activity through a LocalActivityManager: the
 * live main page and the department list. onCreateView creates the manager, restores it and builds
 * the tabs. onResume and onPause forward to the manager so the embedded activities follow the
 * fragment's lifecycle. The selected tab's title is colored by updateTabColors, which a tab change
 * listener triggers through applyTabColors. Activity results whose request code has bits in 0xff00
 * are routed to the matching embedded tab activity. Tabs are tagged by their localized titles,
 * both when they are added and when results are routed.
 */
package com.yy.medical.activity.live;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.yy.medical.R;
import com.yy.medical.activity.BaseFragment;
import com.yy.medical.widget.tab.AnimationTabHost;

public class HomePageFragment extends BaseFragment {
	AnimationTabHost tabHost = null;
	LocalActivityManager activityManager;

	/**
	 * Package-level entry point to the private updateTabColors for helpers in this package that
	 * hold the fragment.
	 */
	static void applyTabColors(HomePageFragment fragment, TabHost host) {
		fragment.updateTabColors(host);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_home_page, container, false);
		// The false argument creates the manager in non-single mode; dispatchCreate must run
		// before tabHost.setup uses the manager.
		activityManager = new LocalActivityManager(getActivity(), false);
		activityManager.dispatchCreate(savedInstanceState);
		initTabs(view);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Bits 8-15 mark a request from a tab, bits 4-7 hold the tab index.
		if ((0xff00 & requestCode) != 0) {
			// This array must list the titles in the same order as addTab, because the index taken
			// from bits 4-7 selects a tag by position. For example, requestCode 0x0110 gives
			// (0x10)>>4 = 1, the ask_answer tab; a nibble of 2 or more would index past the array.
			String[] tabs = new String[] { getString(R.string.living_channels), getString(R.string.ask_answer) };
			Activity tabActivity = activityManager.getActivity(tabs[(int)(requestCode & 0xf0) >> 4]);
			if (tabActivity instanceof AnimationTabHost.TabResultListener)
				((AnimationTabHost.TabResultListener) tabActivity).onTabActivityResult(requestCode, resultCode, data);
		}

		// super is always called, whether or not the result was routed to a tab.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initTabs(View view) {
		tabHost = (AnimationTabHost) view.findViewById(R.id.tabHostLive);
		tabHost.setup(activityManager);

		// Animation stays off while tabs are added and the first tab is selected, and is switched
		// on again once setup ends.
		tabHost.setAnimationEnabled(false);

		addTab(getString(R.string.living_channels), new Intent(getActivity(), LiveMainPageActivity.class));
		addTab(getString(R.string.ask_answer), new Intent(getActivity(), DepartmentsFragment.class));

		tabHost.setCurrentTab(0);

		// Every indicator gets a 16-unit title and has its notice icon and text hidden, though
		// they still take up space.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View v = tabHost.getTabWidget().getChildAt(i);
			((TextView) v.findViewById(R.id.title)).setTextSize(16);
			ImageView imageView = (ImageView) v.findViewById(R.id.noticeIcon);
			TextView textView = (TextView) v.findViewById(R.id.noticeTxt);
			imageView.setVisibility(View.INVISIBLE);
			textView.setVisibility(View.INVISIBLE);
		}
		updateTabColors(tabHost);
		tabHost.setAnimationEnabled(true);

		tabHost.setOnTabChangedListener(new TabChangeListener(this));
	}

	/**
	 * The current tab's title gets rgb(0x49, 0xd0, 0xbc) and every other title gets the black
	 * color state list.
	 */
	private void updateTabColors(TabHost tabHost) {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.title);
			if (tabHost.getCurrentTab() == i) {
				tv.setTextColor(Color.rgb(0x49, 0xd0, 0xbc));
			} else {
				tv.setTextColor(getResources().getColorStateList(android.R.color.black));
			}
		}
	}

	/**
	 * The tab tag equals the display text; the indicator is inflated with the widget as parent
	 * only for layout params, not attached.
	 */
	private void addTab(String text, Intent intent) {
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(text);

		TabWidget tabWidget = tabHost.getTabWidget();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View v = inflater.inflate(R.layout.tab_indicator, tabWidget, false);
		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText(text);

		tabSpec.setIndicator(v);
		tabSpec.setContent(intent);
		tabHost.addTab(tabSpec);
	}

	@Override
	public void onResume() {
		super.onResume();
		activityManager.dispatchResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The flag tells the manager the host is finishing, in which case the embedded activities
		// are finished along with it.
		activityManager.dispatchPause(getActivity().isFinishing());
	}
}
