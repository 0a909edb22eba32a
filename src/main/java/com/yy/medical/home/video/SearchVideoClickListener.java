package com.yy.medical.home.video;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.yy.medical.util.NavigationUtil;

/*package*/
final class SearchVideoClickListener implements View.OnClickListener {
    /**
     * Holds the fragment so the click can reach its host activity when it happens.
     */
    final DepartmentsFragment fragment;

    /*package*/ SearchVideoClickListener( DepartmentsFragment departmentsFragment ) {
	super();
	fragment = departmentsFragment;
    }

    /**
     * Opens the search in the department shown, from the fragment's current activity.
     */
    public final void onClick( View view ) {
	PagerAdapter departments = fragment.departmentPager.getAdapter();
	int department = fragment.departmentPager.getCurrentItem();
	// Before the departments arrive there is none to name.
	String name = department < departments.getCount() ? departments.getPageTitle( department ).toString() : null;
	NavigationUtil.toSearchVideo( fragment.getActivity(), name, department );
    }
}
