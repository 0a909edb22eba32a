/*
 * Click handler for choosing a channel and sub-channel. It writes both ids into the activity's
 * joinSid and joinSsid before calling joinChannel, so they are in place when it runs, and then
 * dismisses the shared dialog.
 */
package com.yy.medical.home.live.channel;

import android.view.View;

import com.yy.medical.util.DialogUtilEx;

final class SubChannelSelectClickListener implements View.OnClickListener {
    final ChannelActivity activity;
    final long channelId;
    final long subChannelId;

    SubChannelSelectClickListener(ChannelActivity channelActivity,
            long id,
            long ssid) {
        activity = channelActivity;
        channelId = id;
        subChannelId = ssid;
    }
    
    @Override
    public final void onClick(View v) {
        activity.joinSid = channelId;
        activity.joinSsid = subChannelId;

        activity.joinChannel();
        DialogUtilEx.INSTANCE().dismiss();
    }

}
