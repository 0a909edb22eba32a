/*
 * Keeps a floating date header in step with the review list's scroll. The header is hidden while
 * the first row is at the top; otherwise it shows the createTime, as month and day, of the item
 * just before the first visible one.
 */
package com.yy.medical.home.live;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.a.appmodel.live.OfficeVideo.Video;

final class ReviewScrollListener implements android.widget.AbsListView.OnScrollListener
{

	public final void onScrollStateChanged(AbsListView absListView, int scrollState)
	{
	}

	public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleCount, int totalCount)
	{
		if (firstVisibleItem > 0)
		{
			// For example, firstVisibleItem 3 reads adapter item 2, which is reviews element 1.
			// With firstVisibleItem 1 the item is the null text row, so the date keeps its last
			// value while the header is shown.
			Video tmp = (Video)fragment.adapter.getItem(firstVisibleItem - 1);
			if (tmp != null)
				dateView.setText(WonderReviewFragment.ReviewAdapter.formatDate(tmp.createTime));
			headerLayout.setVisibility(View.VISIBLE);
		} else
		{
			headerLayout.setVisibility(View.GONE);
		}
	}

	ReviewScrollListener(WonderReviewFragment wonderreviewfragment, TextView textview, LinearLayout linearlayout)
	{
		fragment = wonderreviewfragment;
		dateView = textview;
		headerLayout = linearlayout;
	}

	final WonderReviewFragment fragment;
	final TextView dateView;
	final LinearLayout headerLayout;
}
