/*
 * Runs after a review click: it reaches the activity through the click listener's adapter, finds
 * its scroll_view and calls fullScroll on it with direction 33.
 */
package com.yy.medical.home.video;

import android.widget.ScrollView;

import com.yy.medical.R;

/*package*/
final class ScrollToTopRunnable implements Runnable {
    final ReviewItemClickListener listener;

    /*package*/ ScrollToTopRunnable( ReviewItemClickListener clickListener ) {
	super();
	listener = clickListener;
    }

    public final void run() {
	((ScrollView) listener.adapter.activity.findViewById( R.id.scroll_view )).fullScroll( 33 );
    }
}
