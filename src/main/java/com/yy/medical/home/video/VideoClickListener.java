/*
 * Click handler for one video row: it opens full-screen playback for that video's videoID with 0
 * as the last argument. It uses the clicked view's context, which must be an Activity.
 */
package com.yy.medical.home.video;

import android.app.Activity;
import android.view.View;

import com.yy.a.appmodel.live.OfficeVideo;
import com.yy.medical.util.NavigationUtil;

/*package*/
final class VideoClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    final OfficeVideo.Video video;

    /*package*/ VideoClickListener( VideoListAdapter listAdapter, OfficeVideo.Video videoItem ) {
	super();
	adapter = listAdapter;
	video = videoItem;
    }

    public final void onClick( View view ) {
	NavigationUtil.toFullScreenActivity( (Activity) view.getContext(), video.videoID, 0L );
    }
}
