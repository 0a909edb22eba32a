/*
 * Two-tab screen: a ViewPager backed by ChannelPagerAdapter supplies one fragment per tab, and
 * PagerSlidingTabStrip draws the tab titles from the adapter's page titles and follows the pager.
 */
package com.yy.medical.activity.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.core.widget.PagerSlidingTabStrip;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivity;

public class MyChannelsActivity extends BaseFragmentActivity {

	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private ChannelPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mychannels);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.mychannels_tabs);
		viewPager = (ViewPager) findViewById(R.id.mychannels_pager);
		pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// The strip is bound to the pager only after the adapter is set, and refreshTabs runs
		// after binding.
		tabStrip.setViewPager(viewPager);
		tabStrip.refreshTabs();
		// 18 dp converted to pixels for the current screen density.
		tabStrip.setTabTextSize(DimensionUtil.dipToPx(getActivity(), 18.f));
	}

	public final class ChannelPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Built when the adapter is constructed by calling the enclosing activity's getString, so
		 * the adapter can only be created from an instance of it; its length fixes the tab count
		 * at two.
		 */
		private final String[] titles = { getString(R.string.str_mychannel),
				getString(R.string.str_collection_channel) };

		public ChannelPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public final int getCount() {
			return titles.length;
		}

		/**
		 * Position 0 gives a RoleChannelFragment and every other position a
		 * FavoritesChannelsFragment, returning a new instance on each call.
		 */
		@Override
		public final Fragment getItem(int position) {
			Fragment fragment = null;
			if (position == 0) {
				fragment = new RoleChannelFragment();
			} else {
				fragment = new FavoritesChannelsFragment();
			}
			return fragment;
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}
}
