/*
 * Click handler that holds its channel activity and switches that activity's fullscreen mode on
 * every click of its view.
 */
package com.yy.medical.home.live.channel;

import android.view.View;

final class ChannelActionClickListener implements
        View.OnClickListener {
    final ChannelActivity activity;

    ChannelActionClickListener(ChannelActivity channelActivity) {
        activity = channelActivity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.toggleFullscreen();
    }
}
