/*
 * Click listener that holds the search screen and calls its deleteAllKey on every tap, with no
 * check of its own, so each repeated tap repeats the call.
 */
package com.yy.medical.home.video;

import android.view.View;

/*package*/
final class SearchRetryListener implements View.OnClickListener {
    final SearchVideoActivity activity;

    /*package*/ SearchRetryListener( SearchVideoActivity searchVideoActivity ) {
	super();
	activity = searchVideoActivity;
    }

    /**
     * The network error's retry: as clearing the key, it shows the error again while offline and
     * the department's whole list otherwise.
     */
    public final void onClick( View view ) {
	activity.deleteAllKey();
    }
}
