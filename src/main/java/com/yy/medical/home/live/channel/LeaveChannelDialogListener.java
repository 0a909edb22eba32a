/*
 * Dialog button handler that leaves the channel in a fixed order: it marks the media surface
 * inactive, asks the channel model to leave, and then finishes the hosting activity.
 */
package com.yy.medical.home.live.channel;

import android.content.DialogInterface;

import com.yy.appmodel.YYAppModel;
import com.yy.base.util.log.DebugLog;

final class LeaveChannelDialogListener implements
        android.content.DialogInterface.OnClickListener {
    final ChannelMediaFragment fragment;

    LeaveChannelDialogListener(ChannelMediaFragment frag) {
        fragment = frag;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DebugLog.debug(this, " negative click");
        fragment.mediaSurface.active = false;
        YYAppModel.INSTANCE.channelModel().leave();
        fragment.getActivity().finish();
    }
}
