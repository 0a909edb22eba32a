/*
 * Result handler for the input dialog tied to one sub-channel id. Confirming shows the joining
 * progress, dismisses the dialog and asks the channel model to change to that sub-channel with the
 * entered name. Cancelling accepts the sub-channel change failure, dismisses the dialog and
 * finishes the activity.
 */
package com.yy.medical.home.live.channel;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.widget.dialog.Dialogs;

final class SubChannelNameInputListener implements
    Dialogs.InputDialogFragment.OnInputResultListener {
    final ChannelActivity activity;
    final long subChannelId;

    SubChannelNameInputListener(ChannelActivity channelActivity, long ssid) {
        activity = channelActivity;
        subChannelId = ssid;
    }
    
    @Override
    public final void onConfirmed(String name) {
        activity.showJoiningProgress();
        DialogUtilEx.INSTANCE().dismiss();

        YYAppModel.INSTANCE.channelModel().changeSubChannel(subChannelId, name);
    }

    @Override
    public final void onCanceled() {
        YYAppModel.INSTANCE.channelModel().acceptSubChannelChangedFailure();
        DialogUtilEx.INSTANCE().dismiss();
        activity.finish();
    }
}
