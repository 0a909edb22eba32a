/*
 * Each click flips the department popup: if it is shown it collapses via setPopupExpanded(false),
 * otherwise it expands. isShown also needs every parent visible, so a popup under a hidden parent
 * counts as collapsed.
 */
package com.yy.medical.home.video;

import android.view.View;

/*package*/
final class ToggleClickListener implements View.OnClickListener {
    final DepartmentsFragment fragment;

    /*package*/ ToggleClickListener( DepartmentsFragment departmentsFragment ) {
	super();
	fragment = departmentsFragment;
    }

    public final void onClick( View unused ) {
	if (fragment.departmentPopup.isShown()) {
	    fragment.setPopupExpanded( false );
	    return;
	}
	fragment.setPopupExpanded( true );
    }
}
