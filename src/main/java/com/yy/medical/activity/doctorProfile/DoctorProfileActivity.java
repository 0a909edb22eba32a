/*
 * Profile page for one doctor, chosen by the DOCTOR_ID extra, which is 0 when absent. The header
 * info view and the subscribe button are bound to that id, and a list shows the doctor's videos.
 * Video groups arrive through the VideoCallback onResult. The inner adapter keeps only the video
 * lists whose doctorUid matches, flattens them into one list, sorts it with VideoTimeComparator
 * and refreshes the list. Until a result arrives the list stays empty.
 */
package com.yy.medical.activity.doctorProfile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.common.appmodel.notification.callback.MChannelCallback;
import com.yy.core.data.video.DepartmentVideoGroup;
import com.yy.core.data.video.DepartmentVideos;
import com.yy.core.data.video.VideoInfo;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivityEx;
import com.yy.medical.activity.live.TimeFormatter;
import com.yy.medical.widget.DoctorInfoItemView;
import com.yy.medical.widget.LimitedLinesTextViewWithShowMoreButton;
import com.yy.medical.widget.SubscribeDoctorButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DoctorProfileActivity extends BaseFragmentActivityEx implements MChannelCallback.VideoCallback{
	private long doctorId;
	private DoctorVideoAdapter videoAdapter;
	
	@Override
	public CharSequence backText() {
		return getString(R.string.text_activity_back);
	}

	@Override
	public CharSequence titleText() {
		return getString(R.string.doctor_profile);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_profile_page);
		
		this.doctorId = getIntent().getLongExtra("DOCTOR_ID", 0);
		DoctorInfoItemView docInfoItemView = (DoctorInfoItemView) findViewById(R.id.doctor_info);
		docInfoItemView.setDoctorUid(doctorId);
		
		LimitedLinesTextViewWithShowMoreButton intro = (LimitedLinesTextViewWithShowMoreButton) findViewById(R.id.doctor_info_detail);
		docInfoItemView.getController().setDetailView(intro.getTextView());

		SubscribeDoctorButton subBtn = (SubscribeDoctorButton) findViewById(R.id.doctor_subscribe);
		subBtn.setDoctorId(this.doctorId);
		ListView lvVideos = (ListView) findViewById(R.id.lv_docVideos);
		videoAdapter = new DoctorVideoAdapter();
		lvVideos.setAdapter(videoAdapter);
	}
	
	@Override
	public boolean isDark() {
		return true;
	}
	
	@Override
	public Drawable actionBarBackGroundColor() {
		return this.getResources().getDrawable(R.color.titlebg_color);
	}

	// [VideoCallback]
	@Override
	public void onResult(List departmentVideoGroups) {
		videoAdapter.loadVideos(departmentVideoGroups, doctorId);
	}

	@Override
	public void onFail() {
	}

	/**
	 * Holds the flattened, sorted videos. The list is null before the first loadVideos, which
	 * getCount and getItem treat as empty.
	 */
	final class DoctorVideoAdapter extends BaseAdapter {
		List<VideoInfo> videos;

		/**
		 * Each call builds a new list instead of appending, so a later result fully replaces the
		 * earlier one. Example: groups holding lists for doctors 7, 9 and 7, loaded with doctorId
		 * 7, yield the videos of both doctor-7 lists together before sorting.
		 */
		final void loadVideos(List<DepartmentVideoGroup> departmentVideoGroups, long doctorId) {
			videos = new ArrayList<VideoInfo>();
			for (DepartmentVideoGroup departmentVideoGroup : departmentVideoGroups) {
				for (DepartmentVideos departmentVideos : (List<DepartmentVideos>) departmentVideoGroup.videoLists) {
					if (departmentVideos.doctorUid == doctorId) {
						videos.addAll(departmentVideos.videos);
					}
				}
			}
			Collections.sort(videos, new VideoTimeComparator(this));
			notifyDataSetChanged();
		}

		@Override
		public final int getCount() {
			return videos == null ? 0 : videos.size();
		}

		@Override
		public final Object getItem(int position) {
			return videos != null && position >= 0 && position < videos.size() ? videos.get(position) : null;
		}

		@Override
		public final long getItemId(int position) {
			// BaseAdapter reports no stable ids by default, so a constant 0 is enough here.
			return 0;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and every text, the tag and the click listener are set
			// again below, so nothing from the row's previous video remains.
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_department_video, null);
			}
			VideoInfo videoInfo = videos.get(position);

			TextView tv = (TextView) view.findViewById(R.id.tv_video_title);
			tv.setText(videoInfo.title);

			tv = (TextView) view.findViewById(R.id.tv_time);
			tv.setText(TimeFormatter.format(videoInfo.time));

			tv = (TextView) view.findViewById(R.id.tv_play_count);
			tv.setText(String.valueOf(videoInfo.playCount));

			// Tags the row with its VideoInfo so the row's click handling can read the video with
			// getTag.
			view.setTag(videoInfo);
			view.setOnClickListener(new VideoItemClickListener(this));

			return view;
		}
	}
}
