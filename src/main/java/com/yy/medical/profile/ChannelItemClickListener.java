/*
 * Opens the channel behind a tapped row of the fragment's channel list, taking the row object from
 * the fragment's adapter at the clicked position.
 */
package com.yy.medical.profile;

import android.view.View;
import android.widget.AdapterView;

import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.medical.util.NavigationUtil;

final class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    final RoleChannelFragment fragment;

    ChannelItemClickListener(RoleChannelFragment roleChannelFragment) {
        this.fragment = roleChannelFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        MChannelCallback.Info info = (MChannelCallback.Info) this.fragment.adapter.getItem(i);
        // A missing item or a sid of 0 leaves no channel to enter, so the tap is ignored.
        if (info == null || info.sid() == 0) {
            return;
        }
        NavigationUtil.toChannel(this.fragment.getActivity(), info.sid(), 0L, "enter_channel_type_my_channel", -1L);
    }
}
