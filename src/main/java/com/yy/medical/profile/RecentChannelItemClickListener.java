/*
 * Item click handler for the recent channels list; enters the channel of the tapped entry.
 */
package com.yy.medical.profile;

import android.view.View;
import android.widget.AdapterView;

import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.medical.util.NavigationUtil;

final class RecentChannelItemClickListener implements AdapterView.OnItemClickListener {
    final RecentChannelActivity activity;

    RecentChannelItemClickListener(RecentChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // The position i is used directly as the adapter index.
        MChannelCallback.Info info = (MChannelCallback.Info) this.activity.adapter.getItem(i);
        // A missing item or a sid of 0 does nothing; otherwise the channel opens with ssid 0,
        // liveId -1 and the my-recent entry source.
        if (info != null && info.sid() != 0) {
            NavigationUtil.toChannel(this.activity, info.sid(), 0L, "enter_channel_type_from_my_recent", -1L);
        }
    }
}
