/*
 * Bound to one recommended live entry. On click it opens that entry's channel with the sid, ssid
 * and liveId captured at construction, tags the call with the "enter_channel_from_live" source
 * string, and takes its context from the captured parent group.
 */
package com.yy.medical.home.live;

import android.view.View;
import android.view.ViewGroup;

import com.yy.a.appmodel.live.LiveData;
import com.yy.medical.util.NavigationUtil;

final class RecommendLiveClickListener implements View.OnClickListener {
    final LiveRecommendFragment.LiveRecommendAdapter adapter;
    final ViewGroup container;
    final LiveData liveData;

    RecommendLiveClickListener(LiveRecommendFragment.LiveRecommendAdapter recommendAdapter,
            ViewGroup group, LiveData data) {
        adapter = recommendAdapter;
        container = group;
        liveData = data;
    }

    @Override
    public final void onClick(View view) {
        NavigationUtil.toChannel(container.getContext(), liveData.sid, liveData.ssid,
                "enter_channel_from_live", liveData.liveId);
    }
}
