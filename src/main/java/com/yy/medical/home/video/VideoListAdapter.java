/*
 * Flattens doctors into one list: each doctor gives a header row and then one row per video. No
 * positions are stored; getCount, getItemViewType and getView each walk the doctors adding
 * videoList size plus one, so all three agree on the same layout. Header rows load doctor info and
 * are kept for refreshDoctorInfo, and video rows open full-screen playback when clicked.
 */
package com.yy.medical.home.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.a.appmodel.live.OfficeVideo;
import com.yy.medical.R;
import com.yy.medical.widget.DoctorInfoItemView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class VideoListAdapter extends BaseAdapter {
    private List videos;
    private List boundItemViews;

    public VideoListAdapter() {
	super();
	boundItemViews = new ArrayList();
    }

    /**
     * Counts one header per doctor plus its videos; for example, doctors with 2 and 3 videos give
     * 2 + 2 + 3 = 7 rows. A null list gives 0.
     */
    public final int getCount() {
	int i = 0;
	if (videos == null) {
	    i = 0;
	} else {
	    i = videos.size();
	    Iterator iterator = videos.iterator();
	    while (iterator.hasNext()) {
		OfficeVideo.DoctorVideo docvideo = (OfficeVideo.DoctorVideo) iterator.next();
		i += docvideo.videoList.size();
	    }

	}
	return i;
    }

    public final Object getItem( int i ) {
	return null;
    }

    public final long getItemId( int i ) {
	return 0L;
    }

    // 0: doctor header, 1: video item, 2: last video item of a doctor
    public final int getItemViewType( int position ) {
	int typef = 0;
	int epos = 0;
	for (int i = 0; i < videos.size(); i++) {
	    OfficeVideo.DoctorVideo dv = (OfficeVideo.DoctorVideo) videos.get( i );
	    int spos = epos;
	    epos += dv.videoList.size() + 1;
	    if (position < epos) {
		for (int j = 0; j < dv.videoList.size() + 1; j++) {
		    if (position == spos + j) {
			if (position == spos) {
			    typef = 0;
			} else {
			    boolean typeb = false;
			    int l = 0;
			    int l2 = 0;
			    while (l2 < videos.size()) {
				OfficeVideo.DoctorVideo dv2 = (OfficeVideo.DoctorVideo) videos.get( l2 );
				int size = dv2.videoList.size();
				// size + l is the last video position of doctor l2, since l is that doctor's
				// header position; for B it is 3 + 3 = 6.
				if (position != size + l) {
				    l += dv2.videoList.size() + 1;
				    l2 += 1;
				} else {
				    typeb = true;
				    break;
				}
			    }

			    typef = typeb ? 2 : 1;
			}
		    }
		}
	    }
	}

	return typef;
    }

    public final int getViewTypeCount() {
	return 3;
    }

    public final View getView( int position, View view, ViewGroup vgroup ) {
	int itemViewType = getItemViewType( position );
	// Types 1 and 2 share a layout, but only type 2 gets the bottom background and line. Since
	// getViewTypeCount is 3, a recycled view keeps the styling of its own type.
	if (view == null) {
	    if (itemViewType == 0) {
		view = LayoutInflater.from( vgroup.getContext() ).inflate( R.layout.doctor_brief_introduction_view_wrapper, null );
	    } else {
		view = LayoutInflater.from( vgroup.getContext() ).inflate( R.layout.item_department_video, null );
		if (itemViewType != 1) {
		    view.findViewById( R.id.ll_background ).setBackgroundResource( R.drawable.item_department_list_bottom );
		    view.findViewById( R.id.bottom_line ).setVisibility( View.VISIBLE );
		}
		VideoViewHolder holder = new VideoViewHolder( view );
		view.setTag( holder );

	    }
	}
	if (itemViewType == 0) {
	    DoctorInfoItemView docItemView = (DoctorInfoItemView) view.findViewById( R.id.docprofile );
	    OfficeVideo.DoctorVideo dv = null;
	    int epos = 0;
	    for (int i = 0; i < videos.size(); i++) {
		dv = (OfficeVideo.DoctorVideo) videos.get( i );
		epos += dv.videoList.size() + 1;
		if (position < epos) {
		    break;
		}
	    }

	    ((TextView) docItemView.findViewById( R.id.doctor_name )).setText( dv.author );
	    docItemView.loadDoctor( dv.doctorID );
	    // Header views are remembered so refreshDoctorInfo can reach them. Recycled views come
	    // back often, hence the contains check against duplicates.
	    if (!boundItemViews.contains( docItemView )) {
		boundItemViews.add( docItemView );
	    }
	    return view;
	}
	int epos = 0;
	OfficeVideo.Video targetVideo = null;
	for (int i = 0; i < videos.size(); i++) {
	    OfficeVideo.DoctorVideo dv = (OfficeVideo.DoctorVideo) videos.get( i );
	    int spos = epos;
	    epos += dv.videoList.size() + 1;
	    if (position < epos) {
		int j = 0;
		while (j < dv.videoList.size()) {
		    // Video j of a doctor sits at the header position plus 1 + j; for example, position 5
		    // gives doctor B, spos 3 and j 1, which is its second video.
		    if (position == spos + 1 + j) {
			targetVideo = (OfficeVideo.Video) dv.videoList.get( j );
			break;
		    }

		    j += 1;
		}

		if (targetVideo != null) {
		    break;
		}
	    }
	}

	VideoViewHolder holder = (VideoViewHolder) view.getTag();
	holder.titleView.setText( targetVideo.title );
	holder.timeView.setText( VideoUtils.formatDurationMinutes( targetVideo.duration ) );
	holder.playCountView.setText( targetVideo.formatTimes() );
	// A fresh listener on each bind makes the click follow the video now shown, not the one first
	// bound.
	view.setOnClickListener( new VideoClickListener( this, targetVideo ) );
	return view;
    }

    public final void refreshDoctorInfo() {
	Iterator iterator = boundItemViews.iterator();
	while (iterator.hasNext()) {
	    DoctorInfoItemView view = (DoctorInfoItemView) iterator.next();
	    view.refresh();
	}
    }

    public final void setVideos( List videoList ) {
	videos = videoList;
	notifyDataSetChanged();
    }

    private final class VideoViewHolder {
	TextView playCountView;
	TextView timeView;
	TextView titleView;

	VideoViewHolder( View view ) {
	    super();
	    titleView = (TextView) view.findViewById( R.id.tv_video_title );
	    timeView = (TextView) view.findViewById( R.id.tv_time );
	    playCountView = (TextView) view.findViewById( R.id.tv_play_count );
	}
    }
}
