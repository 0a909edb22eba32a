/*
 * Hosts a two-tab TabHost whose tab contents are activities run by a LocalActivityManager.
 * onCreateView creates the manager, then initTabs adds the tabs, styles their indicators and
 * installs HomePageTabChangeListener, which calls updateTabColors on each switch. The fragment
 * passes its resume, pause and destroy callbacks on to the manager and routes activity results to
 * the tab that asked for them, so the manager must exist before any of these run.
 */
package com.yy.medical.home;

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
import android.widget.TextView;

import com.yy.medical.R;
import com.yy.medical.home.live.LiveMainPageFragment;
import com.yy.medical.home.video.DepartmentsFragment;
import com.yy.medical.widget.fragment.BaseFragment;
import com.yy.medical.widget.tab.AnimationTabHost;

public class HomePageFragment extends BaseFragment {
	/**
	 * Recreated in every onCreateView, so it lives as long as the view.
	 */
	private LocalActivityManager activityManager;
	AnimationTabHost tabHost = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View root = inflater.inflate(R.layout.fragment_home_page, container, false);
		activityManager = new LocalActivityManager(getActivity(), false);
		activityManager.dispatchCreate(savedInstanceState);
		initTabs(root);
		return root;
	}

	// 注意！child fragment的onActivityResult需要由parent fragment转发
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only codes with a bit set in 0xff00 belong to a tab, and bits 4 to 7 pick which one:
		// 0x0110 passes and gives index 1, the second tab. The array must list labels in the order
		// addTab adds them, because the labels are also the tab ids the manager looks up.
		if ((requestCode & 0xff00) != 0) {
			String[] activityNames = new String[] { getString(R.string.living_channels),
					getString(R.string.ask_answer) };
			Activity activity = activityManager.getActivity(activityNames[(requestCode & 0xf0) >> 4]);
			// Only tab activities that implement the listener get the result; the fragment's own
			// handling below runs either way.
			if (activity instanceof AnimationTabHost.OnTabActivityResultListener)
				((AnimationTabHost.OnTabActivityResultListener) activity).onTabActivityResult(requestCode, resultCode,
						data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initTabs(View root) {
		tabHost = (AnimationTabHost) root.findViewById(R.id.tabHostLive);
		tabHost.setup(activityManager);
		// Animation stays off while the tabs are added and the first one selected, and is turned
		// back on afterwards.
		tabHost.setAnimationEnabled(false);
		addTab(getString(R.string.living_channels), new Intent(getActivity(), LiveMainPageFragment.class));
		addTab(getString(R.string.ask_answer), new Intent(getActivity(), DepartmentsFragment.class));
		tabHost.setCurrentTab(0);
		// Every tab indicator gets a 16 sp title and has its notice icon and notice text hidden.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View view = tabHost.getTabWidget().getChildAt(i);
			TextView title = (TextView) view.findViewById(R.id.title);
			title.setTextSize(16);
			final ImageView notice = (ImageView) view.findViewById(R.id.noticeIcon);
			final TextView noticeTxt = (TextView) view.findViewById(R.id.noticeTxt);

			notice.setVisibility(View.INVISIBLE);
			noticeTxt.setVisibility(View.INVISIBLE);
		}
		// Called directly because the change listener is attached only afterwards, so the initial
		// selection would leave the titles uncolored.
		updateTabColors(tabHost);

		tabHost.setAnimationEnabled(true);
		tabHost.setOnTabChangedListener(new HomePageTabChangeListener(this));
	}

	void updateTabColors(TabHost tabHost) {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View viewOfTabTag = tabHost.getTabWidget().getChildAt(i);
			TextView tabHead = (TextView) viewOfTabTag.findViewById(R.id.title);
			// The selected title gets a fixed RGB color and the others black; every title is reset
			// so the previous selection loses its color.
			if (tabHost.getCurrentTab() == i)
				tabHead.setTextColor(Color.rgb(73, 208, 188));
			else
				tabHead.setTextColor(getResources().getColorStateList(android.R.color.black));
		}
	}

	private void addTab(String label, Intent intent) {
		// The label doubles as the tab id, which onActivityResult relies on to find the tab
		// activity.
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(label);// label
		View tabIndicator = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator, tabHost.getTabWidget(),
				false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(label);
		tabSpec.setIndicator(tabIndicator);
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
		// Passing isFinishing tells the manager whether the tab activities are going away for
		// good.
		activityManager.dispatchPause(getActivity().isFinishing());
	}

	@Override
	public void onDestroyView() {
		// The manager is recreated with the view, so its tab activities are destroyed with it.
		activityManager.dispatchDestroy(getActivity().isFinishing());
		super.onDestroyView();
	}
}
