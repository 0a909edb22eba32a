/*
 * Shows review videos for one date in a pull-to-refresh list. loadByDate picks the date, then uses
 * the video model's cached list or queries for one. onQueryWonderfulReviewResult passes matching
 * successful results to ReviewAdapter. Pull-down and the loading view's retry both query the
 * current date again. ReviewScrollListener keeps a floating date header in step with scrolling.
 */
package com.yy.medical.home.live;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.live.OfficeVideo.Video;
import com.yy.a.appmodel.notification.callback.VideoCallback;
import com.yy.a.widget.pulltorefresh.PullToRefreshBase;
import com.yy.a.widget.pulltorefresh.PullToRefreshListView;
import com.yy.medical.R;
import com.yy.medical.util.Image;
import com.yy.medical.widget.DoctorInfoItemView;
import com.yy.medical.widget.ServerLoadingViewAnimator;
import com.yy.medical.widget.fragment.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WonderReviewFragment extends BaseFragment implements VideoCallback.QueryWonderfulReviewCallback,
		PullToRefreshBase.OnRefreshListener2, ServerLoadingViewAnimator.RetryListener {

	/**
	 * Date currently shown; it stays null until loadByDate runs, and results for any other date
	 * are ignored.
	 */
	private String date;
	private View rootView;
	private PullToRefreshListView listView;
	ReviewAdapter adapter;

	/**
	 * Rows are the reviews list shifted by one: row 0 is a fixed text row, and row n maps to
	 * reviews element n - 1. Entries with videoID 0 are date separators, and all other entries are
	 * videos.
	 */
	final class ReviewAdapter extends BaseAdapter {

		// outer fragment, used by the item click listeners
		final WonderReviewFragment fragment = WonderReviewFragment.this;

		private Context context;
		private List reviews;

		public ReviewAdapter(Context context) {
			this.context = context;
		}

		public final void setReviews(List list) {
			this.reviews = list;
			notifyDataSetChanged();
		}

		/**
		 * An empty or null list yields no rows at all, not the text row alone; 4 reviews give 5
		 * rows.
		 */
		@Override
		public final int getCount() {
			if (reviews == null || reviews.isEmpty())
				return 0;
			return reviews.size() + 1;
		}

		@Override
		public final Object getItem(int position) {
			if (position > 0) {
				return reviews.get(position - 1);
			}
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		/**
		 * Type 0 is the text row, 1 a date separator and 2 a video, which fits the three types
		 * that getViewTypeCount reports.
		 */
		@Override
		public final int getItemViewType(int position) {
			if (position == 0)
				return 0;
			Video tmp = (Video) getItem(position);
			if (tmp.videoID == 0) {
				return 1;
			} else {
				return 2;
			}
		}

		@Override
		public final int getViewTypeCount() {
			return 3;
		}

		@Override
		public final View getView(int position, View view, ViewGroup parent) {
			int viewType = getItemViewType(position);
			// ===初始化view===
			LayoutInflater inflater = LayoutInflater.from(context);
			// ListView recycles a view only into a row of the same type, so only a new view needs
			// inflating; only video rows carry a holder tag.
			if (view == null) {
				if (viewType == 0) {
					view = inflater.inflate(R.layout.item_wonder_review_text, parent, false);
				} else if (viewType == 1) {
					view = inflater.inflate(R.layout.item_wonder_review_date, parent, false);
				} else {
					view = inflater.inflate(R.layout.item_wonder_review_video, parent, false);
					// holders
					ReviewViewHolder viewHolder = new ReviewViewHolder(view);
					view.setTag(viewHolder);
				}
			}

			// ===装载view===
			if (viewType == 1) {
				// date
				Video tmp = (Video) getItem(position);
				TextView tv = (TextView) view.findViewById(R.id.tv_wonder_review_date);
				tv.setText(formatDate(tmp.createTime));

			} else if (viewType == 2) {
				// Video
				ReviewViewHolder viewHolder = (ReviewViewHolder) view.getTag();
				// Video rows read the holder set at inflation. thumbUrl must be non-null, and an
				// empty URL shows the default snapshot instead.
				Video tmp = (Video) getItem(position);
				// setting thumb
				if (!tmp.thumbUrl.isEmpty()) {
					Image.load2(viewHolder.thumbView, tmp.thumbUrl);
				} else {
					viewHolder.thumbView.setImageResource(R.drawable.default_video_snapshot);
				}
				// setting title
				viewHolder.titleView.setText(tmp.title);
				//setting doctor info
				viewHolder.doctorInfoView.setClickable(false);
				viewHolder.doctorInfoView.loadDoctor(tmp.author);
				viewHolder.doctorInfoView.findViewById(R.id.doctor_brief).setBackgroundResource(
						R.color.transparent);
				// last item of the list or of its date group
				boolean isLast = (position == getCount() - 1);
				// For example, with rows 1 date, 2 video, 3 video, 4 date and 5 video: row 2 gets
				// the middle background, row 3 gets the bottom one because row 4 is a date, and
				// row 5 gets the bottom one because it ends the list.
				if (!isLast) {
					Video next = (Video) getItem(position + 1);
					isLast = (next.videoID == 0);
				}
				// setting middle or bottom
				if (isLast) {
					// bottom
					viewHolder.layoutContainer.setBackgroundResource(R.drawable.item_department_list_bottom);
				} else {
					// mid
					viewHolder.layoutContainer.setBackgroundResource(R.drawable.item_department_list_mid);
				}
				view.setOnClickListener(new ReviewItemClickListener(this, position));
			}
			return view;
		}

		private final class ReviewViewHolder {

			public ReviewViewHolder(View view) {
				this.layoutContainer = (LinearLayout) view.findViewById(R.id.ll_review_info_container);
				this.thumbView = (ImageView) view.findViewById(R.id.iv_wonder_review_thumb);
				this.titleView = (TextView) view.findViewById(R.id.tv_review_title);
				this.doctorInfoView = (DoctorInfoItemView) view.findViewById(R.id.doc_info_item_view);
			}

			LinearLayout layoutContainer;
			ImageView thumbView;
			TextView titleView;
			DoctorInfoItemView doctorInfoView;
		}

		/**
		 * Formats epoch milliseconds as month and day in the default time zone, creating a new
		 * SimpleDateFormat on each call.
		 */
		static String formatDate(long time) {
			return new SimpleDateFormat("MM月dd日").format(time);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		super.onCreateView(inflater, container, state);

		// The root view, adapter, loading view and listeners are built only on the first call;
		// later calls reuse them.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_wonder_review, null, false);

			adapter = new ReviewAdapter(getActivity());
			LinearLayout headerLayout = (LinearLayout) rootView.findViewById(R.id.ll_float_wonder);
			final TextView dateView = (TextView) headerLayout.findViewById(R.id.tv_date);

			ServerLoadingViewAnimator loadingAnimator = (ServerLoadingViewAnimator) rootView
					.findViewById(R.id.loading_animator);
			loadingAnimator.enableTimeout();
			loadingAnimator.setRetryListener(this);
			View contentView = loadingAnimator.setContentView(R.layout.layout_live_content, adapter,
					getString(R.string.nocontent));
			listView = (PullToRefreshListView) contentView.findViewById(R.id.list_view);
			listView.setOnRefreshListener(this);
			listView.setAdapter(adapter);

			// header divider
			View headerDivider = getActivity().getLayoutInflater().inflate(R.layout.item_list_header_divider, null);
			// The divider layout is added as a footer of the inner ListView.
			listView.getRefreshableView().addFooterView(headerDivider);

			listView.setOnScrollListener(new ReviewScrollListener(this, dateView, headerLayout));
		}
		// A reused root may still be attached to its previous container, and Android refuses to
		// add a view that already has a parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
			parent.removeView(rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void queryReviews() {
		YYAppModel.INSTANCE.videoModel().queryWonderfulReviewVideo(date);
	}

	/**
	 * Asking for the date already shown does nothing. A cached, non-empty list is shown at once;
	 * otherwise a query is sent, and its result arrives through onQueryWonderfulReviewResult.
	 */
	public final void loadByDate(String date) {
		if (this.date != null && date.compareTo(this.date) == 0)
			return;

		this.date = date;
		List result = YYAppModel.INSTANCE.videoModel().getWonderfulReviewVideo(date);
		if (result == null || result.size() == 0) {
			queryReviews();
		} else {
			// adapter is null until onCreateView has run, and in that case the cached list is not
			// applied here.
			if (adapter != null) {
				adapter.setReviews(result);
			}
		}
	}

	@Override
	public void onRetryClick() {
		queryReviews();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase view) {
		queryReviews();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase view) {
		// unused
	}

	@Override
	public void onQueryWonderfulReviewResult(String date, List report, boolean isSuccessful) {
		// Only a successful result for the current date is applied. Its elements are cast to Video
		// into a new list, and the pull-to-refresh indicator is then completed.
		if (this.date != null && date.equals(this.date) && isSuccessful) {
			List reports = new ArrayList();
			for (Object data : report) {
				reports.add((Video) data);
			}
			adapter.setReviews(reports);
			listView.onRefreshComplete();
		}
	}

}
