/*
 * Click handler that empties the search box and asks the activity's search callback to delete all
 * keys. It then shows the soft keyboard on the same box so typing can resume at once.
 */
package com.yy.medical.home.video;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/*package*/
final class ClearSearchClickListener implements View.OnClickListener {
    final SearchItemActivity activity;
    final InputMethodManager imm;

    /*package*/ ClearSearchClickListener( SearchItemActivity searchActivity, InputMethodManager imManager ) {
	super();
	activity = searchActivity;
	imm = imManager;
    }

    public final void onClick( View view ) {
	activity.searchInput.setText( "" );
	activity.searchCallback.deleteAllKey();
	imm.showSoftInput( activity.searchInput, 0 );
    }
}
