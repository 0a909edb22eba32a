/*
 * The click listener of OfficeVideoActivity's search entry. It starts the SearchKey activity with
 * that activity as the context.
 */
package com.yy.medical.home.video;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

/*package*/
final class AskSearchClickListener implements View.OnClickListener {
    final OfficeVideoActivity activity;

    /*package*/ AskSearchClickListener( OfficeVideoActivity officeVideoActivity ) {
	super();
	activity = officeVideoActivity;
    }

    /**
     * Opens the search over all videos, with its hot and recent keys.
     */
    public final void onClick( View view ) {
	NavigationUtil.startActivity( activity, SearchKey.class );
    }
}
