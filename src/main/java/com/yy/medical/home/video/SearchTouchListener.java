/*
 * On touch-down it deletes all keys through the activity's callback and shows the soft keyboard
 * for the search box. Returning false lets the view still handle the touch.
 */
package com.yy.medical.home.video;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/*package*/
final class SearchTouchListener implements View.OnTouchListener {
    final SearchItemActivity activity;
    final InputMethodManager imm;

    /*package*/ SearchTouchListener( SearchItemActivity searchActivity, InputMethodManager imManager ) {
	super();
	activity = searchActivity;
	imm = imManager;
    }

    public final boolean onTouch( View unused, MotionEvent ev ) {
	if (ev.getAction() == MotionEvent.ACTION_DOWN) {
	    // There is no null check here, unlike SearchTextWatcher, so searchCallback must be set
	    // before the first touch.
	    activity.searchCallback.deleteAllKey();
	    imm.showSoftInput( activity.searchInput, 0 );
	}
	return false;
    }
}
