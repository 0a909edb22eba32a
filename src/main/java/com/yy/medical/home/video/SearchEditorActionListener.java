/*
 * Submits the activity's search when the editor action id is 3 and reports the event consumed. Any
 * other action returns false and is left to default handling.
 */
package com.yy.medical.home.video;

import android.view.KeyEvent;
import android.widget.TextView;

/*package*/
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchItemActivity activity;

    /*package*/ SearchEditorActionListener( SearchItemActivity searchActivity ) {
	super();
	activity = searchActivity;
    }

    public final boolean onEditorAction( TextView v, int actionId, KeyEvent event ) {
	if (actionId == 3) {
	    activity.submitSearch();
	    return true;
	}
	return false;
    }
}
