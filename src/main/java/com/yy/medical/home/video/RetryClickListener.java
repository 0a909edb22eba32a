/*
 * Retry handler for a failed search: when offline it does nothing, so the error stays. When online
 * it resubmits through searchKey.searchItem if that is set, then hides the error view.
 */
package com.yy.medical.home.video;

import android.view.View;

import com.yy.appmodel.YYAppModel;

/*package*/
final class RetryClickListener implements View.OnClickListener {
    final SearchKey searchKey;

    /*package*/ RetryClickListener( SearchKey key ) {
	super();
	searchKey = key;
    }

    public final void onClick( View generalView ) {
	if (YYAppModel.INSTANCE.isNetworkConnect()) {
	    if (searchKey.searchItem != null) {
		searchKey.searchItem.submitSearch();
	    }
	    searchKey.errorView.setVisibility( View.GONE );
	}
    }
}
