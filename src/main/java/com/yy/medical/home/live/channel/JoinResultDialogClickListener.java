/*
 * Click handler for the join result dialog: when the channel model reports a true join result it
 * shows the activity's joining progress. In every case it dismisses the shared dialog.
 */
package com.yy.medical.home.live.channel;

import android.view.View;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.util.DialogUtilEx;

final class JoinResultDialogClickListener implements View.OnClickListener {
    final ChannelActivity activity;

    JoinResultDialogClickListener(ChannelActivity channelActivity) {
        activity = channelActivity;
    }
    
    @Override
    public final void onClick(View v) {
        if (YYAppModel.INSTANCE.channelModel().getJoinResult()) {
            activity.showJoiningProgress();    
        }
        DialogUtilEx.INSTANCE().dismiss();
    }

}
