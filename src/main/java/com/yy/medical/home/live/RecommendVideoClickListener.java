/*
 * Bound to a list position in the recommend adapter. On click it opens the review video for that
 * position in the adapter's fragment activity, passing the video's videoID.
 */
package com.yy.medical.home.live;

import android.view.View;

import com.yy.a.appmodel.live.OfficeVideo;
import com.yy.medical.util.NavigationUtil;

final class RecommendVideoClickListener implements View.OnClickListener {
    final LiveRecommendFragment.LiveRecommendAdapter adapter;
    final int position;

    RecommendVideoClickListener(LiveRecommendFragment.LiveRecommendAdapter recommendAdapter,
            int i) {
        adapter = recommendAdapter;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        // The entry is read at click time, so it reflects the adapter's current reviewList. The
        // position must still be in range and the entry must be an OfficeVideo.Video; a null entry
        // opens nothing.
        OfficeVideo.Video video = (OfficeVideo.Video) adapter.reviewList.get(position);
        if (video != null)
            NavigationUtil.toWonderReviewVideoActivity(adapter.fragment.getActivity(),
                    video.videoID);
    }
}
