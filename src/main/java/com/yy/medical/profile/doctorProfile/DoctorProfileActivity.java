/*
 * Shows a doctor's profile page as one list: a header with subscribe button and doctor info, a
 * related-video label, and the doctor's videos sorted by creation time. The doctor id comes from
 * the DOCTOR_ID intent extra. Videos come from the doctor model's cache, or from a query answered
 * in onQueryDoctorInfoResult. A video tap goes through VideoClickListener, which may clear
 * canFinish while its dialog is open. onLinkStateChanged finishes the page only while canFinish is
 * true, and onResume sets it true again.
 */
package com.yy.medical.profile.doctorProfile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.appmodel.doctor.DoctorInfo;
import com.yy.a.appmodel.live.OfficeVideo;
import com.yy.a.appmodel.notification.callback.DoctorCallback;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.medical.R;
import com.yy.medical.home.video.VideoUtils;
import com.yy.medical.util.Image;
import com.yy.medical.widget.DoctorInfoItemView;
import com.yy.medical.widget.LimitedLinesTextViewWithShowMoreButton;
import com.yy.medical.widget.SubscribeDoctorButton;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;

import java.util.Collections;
import java.util.List;

public class DoctorProfileActivity extends BaseFragmentActivityEx implements DoctorCallback.QueryDoctorInfoResult,
		MChannelCallback.medicalChannelInfo {

	private long doctorId;
	private VideoListAdapter videoAdapter;
	private DoctorInfoItemView doctorInfoView;
	/**
	 * Cleared by VideoClickListener before it shows its dialog, and reset in onResume; while
	 * false, link-state changes do not close the page.
	 */
	boolean canFinish = true;
	/**
	 * Set each time the header row is bound, and unregistered and cleared in onDestroy.
	 */
	private SubscribeDoctorButton subscribeButton = null;

	@Override
	public CharSequence backText() {
		return this.getString(R.string.text_activity_back);
	}

	@Override
	public CharSequence titleText() {
		return this.getString(R.string.doctor_profile);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_profile_page);

		ListView listView = (ListView) findViewById(R.id.lv_doctor_profile);
		videoAdapter = new VideoListAdapter();
		listView.setAdapter(videoAdapter);

		// A missing extra gives id 0, which is passed to the model as is.
		doctorId = getIntent().getLongExtra("DOCTOR_ID", 0);
		DoctorInfo doctorInfo = YYAppModel.INSTANCE.doctorModel().getDoctorInfo(doctorId);
		// With no cached info, the query result later reaches onQueryDoctorInfoResult. Until then
		// the list shows only the header, because videos is null.
		if (doctorInfo == null) {
			YYAppModel.INSTANCE.doctorModel().queryDoctorInfo(doctorId);
		} else {
			videoAdapter.setVideos(doctorInfo.videos);
		}
	}

	@Override
	protected void onDestroy() {
		// The subscribe button is unregistered before the activity goes away, and the field is
		// dropped.
		if (subscribeButton != null) {
			subscribeButton.unregister();
			subscribeButton = null;
		}
		if (doctorInfoView != null) {
			doctorInfoView.refresh();
		}
		super.onDestroy();
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the page re-enables finishing on link changes, after a video dialog or
		// playback screen cleared it.
		canFinish = true;
	}

	@Override
	public boolean isDark() {
		return true;
	}

	@Override
	public Drawable actionBarBackGroundColor() {
		return getResources().getDrawable(R.color.titlebg_color);
	}

	@Override
	public void onQueryDoctorInfoResult(long uid, DoctorInfo doctorInfo, boolean succ) {
		// A failed query, or a result for another doctor, leaves the list as it was.
		if (succ && uid == doctorId) {
			videoAdapter.setVideos(doctorInfo.videos);
		}
	}

	@Override
	public void onLinkStateChanged(boolean linked, long channelsid, long subsid) {
		// Any link-state change closes the page unless a video dialog has cleared canFinish.
		if (canFinish) {
			finish();
		}
	}

	/**
	 * Rows: 0 is the header, 1 the related-video label, and from 2 on one row per video.
	 */
	final class VideoListAdapter extends BaseAdapter {
		List videos;

		final DoctorProfileActivity getActivity() {
			return DoctorProfileActivity.this;
		}

		/**
		 * Sorts the given list in place, oldest createTime first, then redraws; null is kept and
		 * shows the header only.
		 */
		final void setVideos(List vs) {
			videos = vs;
			if (videos != null)
				Collections.sort(videos, new VideoTimeComparator(this));
			notifyDataSetChanged();
		}

		@Override
		public final int getViewTypeCount() {
			// Five layouts: header, label, first video, middle video and last video.
			return 5;
		}

		@Override
		public final int getItemViewType(int pos) {
			// For 3 videos, getCount is 5 and positions 2, 3 and 4 get types 2, 3 and 4. For 1
			// video, getCount is 3 and position 2 hits case 2 before the last-row check, so it
			// stays type 2.
			switch (pos) {
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			default:
				return pos == getCount() - 1 ? 4 : 3;
			}
		}

		@Override
		public final int getCount() {
			// null videos gives 1 row, the header only. An empty list gives 2 rows, header and
			// label, and no video rows.
			return videos == null ? 1 : videos.size() + 2;
		}

		@Override
		public final Object getItem(int x) {
			return null;
		}

		@Override
		public final long getItemId(int x) {
			return 0;
		}

		@Override
		public final View getView(int i, View view, ViewGroup parent) {
			int type = getItemViewType(i);
			if (view == null) {
				switch (type) {
				case 0:
					view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doctor_profile_basic_wrapper,
							null);
					break;
				case 1:
					view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doctor_related_video_text,
							null);
					break;
				case 2:
				case 3:
				case 4:
					view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_department_video, null);
					// The top and bottom styling is applied only when a row is inflated; recycled
					// views of the same type already carry it.
					if (2 == type) {
						view.findViewById(R.id.ll_background).setBackgroundResource(R.drawable.item_department_list_top);
						view.findViewById(R.id.top_line).setVisibility(View.GONE);
					} else if (4 == type) {
						view.findViewById(R.id.ll_background).setBackgroundResource(
								R.drawable.item_department_list_bottom);
						view.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				// Only video rows get a holder, since header and label have no fixed subviews to
				// cache.
				if (type != 1 && type != 0) {
					view.setTag(new VideoItemViewHolder(view));
				}
			}
			// Reapplied on each bind: a lone video gets a fully rounded background, and otherwise
			// the first row gets the top-rounded one.
			if (type == 2) {
				if (videos != null && videos.size() == 1) {
					view.findViewById(R.id.ll_background).setBackgroundResource(R.drawable.bg_round_corner_item);
				} else {
					view.findViewById(R.id.ll_background).setBackgroundResource(R.drawable.item_department_list_top);
				}
			}
			// Header views are looked up again on each bind and stored in the activity fields that
			// onDestroy uses. The description view of the show-more text is handed to the info
			// view's profile binder.
			if (type == 0) {
				subscribeButton = (SubscribeDoctorButton) view.findViewById(R.id.doctor_subscribe);
				subscribeButton.setDoctorId(doctorId);

				doctorInfoView = (DoctorInfoItemView) view.findViewById(R.id.doctor_info);
				doctorInfoView.loadDoctor(doctorId);
				LimitedLinesTextViewWithShowMoreButton textView = (LimitedLinesTextViewWithShowMoreButton) view
						.findViewById(R.id.doctor_info_detail);
				doctorInfoView.getProfile().setDescView(textView.getDetailText());
			}
			if (type != 1 && type != 0) {
				// Video rows start at position 2, so row i shows videos[i - 2].
				OfficeVideo.Video video = (OfficeVideo.Video) videos.get(i - 2);
				VideoItemViewHolder holder = (VideoItemViewHolder) view.getTag();
				holder.titleView.setText(video.title);
				holder.playCountView.setText(video.formatTimes());
				holder.timeView.setText(VideoUtils.formatDurationMinutes(video.duration));
				holder.previewView.setVisibility(View.VISIBLE);
				// thumbUrl must not be null, since trim is called on it.
				String url = video.thumbUrl.trim();
				Image.load2(holder.previewView, url);
				// A new listener per bind keeps a recycled row tied to the video it currently
				// shows.
				view.setOnClickListener(new VideoClickListener(this, video));
			}

			return view;
		}

		private final class VideoItemViewHolder {
			TextView titleView;
			TextView timeView;
			TextView playCountView;
			ImageView previewView;

			VideoItemViewHolder(View view) {
				titleView = (TextView) view.findViewById(R.id.tv_video_title);
				timeView = (TextView) view.findViewById(R.id.tv_time);
				playCountView = (TextView) view.findViewById(R.id.tv_play_count);
				previewView = (ImageView) view.findViewById(R.id.list_item_preview);
			}
		}
	}
}
