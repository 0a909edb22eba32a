/*
 * Looks up the tapped row's LiveData in MyFollowActivity's adapter and opens its channel by sid
 * and ssid, with the favourites list as the entry source.
 */
package com.yy.medical.home.live;

import android.view.View;
import android.widget.AdapterView;

import com.yy.a.appmodel.live.LiveData;
import com.yy.appmodel.StatisticModel;
import com.yy.medical.util.NavigationUtil;

/** A tap on a followed live enters its channel. */
final class FollowItemClickListener implements AdapterView.OnItemClickListener {
    final MyFollowActivity activity;

    FollowItemClickListener(MyFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        LiveData live = (LiveData) activity.adapter.getItem(position);
        // The last two arguments record where the entry came from and which live was entered.
        NavigationUtil.toChannel(activity, live.sid, live.ssid, StatisticModel.ENTER_CHANNEL_FROM_MYFAVORITES, live.liveId);
    }
}
