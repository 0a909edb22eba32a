/*
 * Click handler for one recent-search row; it keeps that row's key and runs searchByKey with it on
 * the SearchHistoryView's callback.
 */
package com.yy.medical.home.video;

import android.view.View;

/*package*/
final class RecentKeyClickListener implements View.OnClickListener {
    final SearchHistoryView historyView;
    final String key;

    /*package*/ RecentKeyClickListener( SearchHistoryView view, String name ) {
	super();
	historyView = view;
	this.key = name;
    }

    public final void onClick( View unused ) {
	historyView.callback.searchByKey( this.key );
    }
}
