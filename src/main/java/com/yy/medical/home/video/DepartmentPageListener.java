/*
 * Keeps the fragment's tab strip in step with the pager: every scroll callback scrolls tabStrip to
 * the page position with an offset of 15dp in pixels. The other two callbacks do nothing.
 */
package com.yy.medical.home.video;

import android.support.v4.view.ViewPager;

import com.yy.a.appmodel.util.DimensionUtil;

/*package*/
final class DepartmentPageListener implements ViewPager.OnPageChangeListener {
    final DepartmentsFragment fragment;

    /*package*/ DepartmentPageListener( DepartmentsFragment departmentsFragment ) {
	super();
	fragment = departmentsFragment;
    }

    public final void onPageScrollStateChanged( int i ) {}

    public final void onPageScrolled( int position, float offset, int pixOffset ) {
	fragment.tabStrip.scrollToTab( position, DimensionUtil.dipToPx( fragment.getActivity(), 15.0f ) );
    }

    public final void onPageSelected( int i ) {}
}
