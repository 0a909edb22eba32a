package com.yy.medical.home.video;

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
     * Opens video search from the fragment's current activity.
     */
    public final void onClick( View view ) {
	NavigationUtil.toSearchVideo( fragment.getActivity() );
    }
}
