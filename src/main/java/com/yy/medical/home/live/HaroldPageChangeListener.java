package com.yy.medical.home.live;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;

final class HaroldPageChangeListener implements ViewPager.OnPageChangeListener {

	public HaroldPageChangeListener(HaroldInfoActivity activity) {
		this.activity = activity;
	}

	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * The quiz input is shown only while the quiz page is selected, and its keyboard listener and
	 * enabled state are set again each time that page is entered. The pager's adapter must be a HaroldInfoPagerAdapter.
	 */
	public final void onPageSelected(int position) {
		Fragment f = ((HaroldInfoActivity.HaroldInfoPagerAdapter) activity.viewPager.getAdapter()).getItem(position);
		if (f instanceof HaroldQuizFragment) {
			activity.quizInputFragment.registerImeListener();
			activity.quizInputFragment.setInputEnabled(YYAppModel.INSTANCE.QAModel().isValidLiveId());
			activity.findViewById(R.id.fl_quiz_input).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.fl_quiz_input).setVisibility(View.GONE);
		}

	}

	public final void onPageScrollStateChanged(int state) {

	}
	final HaroldInfoActivity activity;
}
