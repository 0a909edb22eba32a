/*
 * Click handler for one review row, bound to a fixed position in the adapter's videos list. It
 * shows that video in the activity and starts interception on the recommend layout.
 */
package com.yy.medical.home.video;

import android.view.View;

import com.yy.a.appmodel.live.OfficeVideo;

/*package*/
final class ReviewItemClickListener implements View.OnClickListener {
    final WonderReviewVideoActivity.ReviewAdapter adapter;
    final int position;

    /*package*/ ReviewItemClickListener( WonderReviewVideoActivity.ReviewAdapter reviewAdapter, int index ) {
	super();
	adapter = reviewAdapter;
	this.position = index;
    }

    public final void onClick( View view ) {
	if (adapter.videos != null) {
	    OfficeVideo.Video video = (OfficeVideo.Video) adapter.videos.get( this.position );
	    if (video != null) {
		adapter.activity.showVideo( video );
		adapter.activity.recommendLayout.startIntercepting();
		// Posted rather than run now, so the scroll happens after the current UI work.
		adapter.activity.doctorInfoView.post( new ScrollToTopRunnable( this ) );
	    }
	}
    }
}
