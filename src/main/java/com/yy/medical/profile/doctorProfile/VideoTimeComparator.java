package com.yy.medical.profile.doctorProfile;

import com.yy.a.appmodel.live.OfficeVideo;

import java.util.Comparator;

/**
 * Orders videos by createTime, oldest first. setVideos uses it to order its list.
 */
final class VideoTimeComparator implements Comparator {
	final DoctorProfileActivity.VideoListAdapter adapter;

	VideoTimeComparator(DoctorProfileActivity.VideoListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		OfficeVideo.Video first = (OfficeVideo.Video) obj1;
		OfficeVideo.Video second = (OfficeVideo.Video) obj2;
		return Long.compare(first.createTime, second.createTime);
	}

}
