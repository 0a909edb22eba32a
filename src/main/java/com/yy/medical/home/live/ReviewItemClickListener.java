/*
 * Click handler for a row in the review list. It reads the Video at the stored adapter position
 * and opens the review video activity for its videoID; a null item, as row 0 returns, opens
 * nothing.
 */
package com.yy.medical.home.live;

import android.view.View;

import com.yy.a.appmodel.live.OfficeVideo.Video;
import com.yy.medical.util.NavigationUtil;

final class ReviewItemClickListener implements android.view.View.OnClickListener
{

	public final void onClick(View view)
	{
		Video tmp = (Video)adapter.getItem(position);
		if (tmp != null)
			NavigationUtil.toWonderReviewVideoActivity(adapter.fragment.getActivity(), tmp.videoID);
	}

	ReviewItemClickListener(WonderReviewFragment.ReviewAdapter reviewadapter, int i)
	{
		adapter = reviewadapter;
		position = i;
	}

	final WonderReviewFragment.ReviewAdapter adapter;
	final int position;
}
