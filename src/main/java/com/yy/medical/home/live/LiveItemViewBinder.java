/*
 * Abstract BaseAdapter base for live list rows, leaving getCount and getView to subclasses.
 * createLiveItemView inflates live_item_view and stores each subview in the caller's
 * LiveItemHolder, together with the row's LiveStatus. It tags the row with that holder so later
 * binds can reuse it. updateVisibility then shows the playing or the herald header, according to
 * the stored status.
 */
package com.yy.medical.home.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.medical.R;
import com.yy.medical.widget.DoctorInfoItemView;

public abstract class LiveItemViewBinder extends BaseAdapter {

	/**
	 * Items and ids are placeholders here: null and 0 for every position, with ids reported as
	 * unstable, so subclasses that need real values override these.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * One holder per row, filled once by createLiveItemView; its type field decides which header
	 * updateVisibility shows.
	 */
	static final class LiveItemHolder {
		public ViewGroup bookButton;
		public TextView bookCount;
		public TextView bookState;
		public DoctorInfoItemView doctorInfoView;
		public ViewGroup heraldHeader;
		public View itemView;
		public TextView playingTitle;
		public TextView playingUserCount;
		public TextView heraldTitle;
		public TextView playingTime;
		public ImageView playingShortcut;
		public ImageView playingShortcutHerald;
		public TextView heraldTime;
		public DoctorInfoItemView.LiveStatus type;
		public ViewGroup playingHeader;
	}

	public static View createLiveItemView(ViewGroup parent, LiveItemHolder holder, DoctorInfoItemView.LiveStatus viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.live_item_view, null);
		holder.itemView = itemView;
		holder.type = viewType;
		holder.doctorInfoView = (DoctorInfoItemView) itemView.findViewById(R.id.doctor_info);
		holder.heraldHeader = (ViewGroup) itemView.findViewById(R.id.header_herald);
		holder.playingHeader = (ViewGroup) itemView.findViewById(R.id.header_playing);

		// Both headers reuse child ids such as live_title, live_time and playing_shortcut, so each
		// lookup is scoped to its own header to get distinct views.
		holder.heraldTitle = (TextView) holder.heraldHeader.findViewById(R.id.live_title);
		holder.heraldTime = (TextView) holder.heraldHeader.findViewById(R.id.live_time);
		holder.bookCount = (TextView) holder.heraldHeader.findViewById(R.id.book_count);
		holder.bookButton = (ViewGroup) holder.heraldHeader.findViewById(R.id.book_button);
		holder.bookState = (TextView) holder.heraldHeader.findViewById(R.id.book_state);
		holder.playingShortcutHerald = (ImageView) holder.heraldHeader.findViewById(R.id.playing_shortcut);

		holder.playingTitle = (TextView) holder.playingHeader.findViewById(R.id.live_title);
		holder.playingShortcut = (ImageView) holder.playingHeader.findViewById(R.id.playing_shortcut);
		holder.playingTime = (TextView) holder.playingHeader.findViewById(R.id.live_time);
		holder.playingUserCount = (TextView) holder.playingHeader.findViewById(R.id.user_count);

		itemView.setTag(holder);
		return itemView;
	}

	/**
	 * Statuses other than LIVE_PLAYING and LIVE_HERALD change nothing, so the row keeps whatever
	 * visibility it had before.
	 */
	protected static void updateVisibility(LiveItemHolder holder) {
		if (holder.type == DoctorInfoItemView.LiveStatus.LIVE_PLAYING) {
			holder.playingHeader.setVisibility(View.VISIBLE);
			holder.heraldHeader.setVisibility(View.GONE);
			holder.doctorInfoView.setVisibility(View.VISIBLE);
		} else if (holder.type == DoctorInfoItemView.LiveStatus.LIVE_HERALD) {
			holder.heraldHeader.setVisibility(View.VISIBLE);
			holder.playingHeader.setVisibility(View.GONE);
			holder.doctorInfoView.setVisibility(View.VISIBLE);
		}
	}

}
