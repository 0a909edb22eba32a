/*
 * Shows the clear button while the search box holds text. When the text becomes empty it hides the
 * button and asks the activity's callback to delete all keys.
 */
package com.yy.medical.home.video;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

/*package*/
final class SearchTextWatcher implements TextWatcher {
    final SearchItemActivity activity;
    final Button searchClearBtn;

    /*package*/ SearchTextWatcher( SearchItemActivity searchActivity, Button button ) {
	super();
	activity = searchActivity;
	searchClearBtn = button;
    }

    public final void afterTextChanged( Editable editableText ) {
	if (editableText.length() == 0) {
	    searchClearBtn.setVisibility( View.GONE );
	    // The null check lets the box be emptied before any searchCallback is set.
	    if (activity.searchCallback != null) {
		activity.searchCallback.deleteAllKey();
	    }
	    return;
	}
	searchClearBtn.setVisibility( View.VISIBLE );
    }

    public final void beforeTextChanged( CharSequence charSequence, int i, int i2, int i3 ) {}

    public final void onTextChanged( CharSequence charSequence, int i, int i2, int i3 ) {}
}
