/*
 * Forwards clear-history clicks to the SearchHistoryView's callback, which must have been set
 * through setCallback before any click.
 */
package com.yy.medical.home.video;

import android.view.View;

/*package*/
final class ClearHistoryClickListener implements View.OnClickListener {
    final SearchHistoryView historyView;

    /*package*/ ClearHistoryClickListener( SearchHistoryView view ) {
	super();
	historyView = view;
    }

    public final void onClick( View unused ) {
	historyView.callback.clearHistory();
    }
}
