/*
 * Lets code change pages while user drags can be shut off. One flag, read on every touch, decides
 * whether the two touch callbacks pass the event to ViewPager at all.
 */
package com.yy.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping between pages can be turned off; setCurrentItem still works. The
 * screens' names for ViewPager's methods are kept beside them.
 */
public class SwipeControllableViewPager extends ViewPager {

	/**
	 * Starts true, so the pager swipes until told otherwise; a change applies from the next touch
	 * event.
	 */
	private boolean swipeEnabled = true;

	public SwipeControllableViewPager(Context context) {
		super(context);
	}

	public SwipeControllableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeEnabled(boolean enabled) {
		swipeEnabled = enabled;
	}

	public void setPagerAdapter(PagerAdapter adapter) {
		setAdapter(adapter);
	}

	public void setOffscreenLimit(int limit) {
		setOffscreenPageLimit(limit);
	}

	public void setCurrentPage(int page) {
		setCurrentItem(page);
	}

	public void selectPage(int page) {
		setCurrentItem(page);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// When off, super is never called, so the pager neither takes touches from its children
		// nor starts a drag.
		return swipeEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false without calling super leaves the event unconsumed and the page where it
		// was.
		return swipeEnabled && super.onTouchEvent(event);
	}
}
