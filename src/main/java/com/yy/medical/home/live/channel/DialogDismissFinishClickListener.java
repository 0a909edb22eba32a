/*
 * Click handler that first dismisses the dialog held by the shared DialogUtilEx instance and only
 * then finishes the channel activity, so the dialog is closed before the screen goes.
 */
package com.yy.medical.home.live.channel;

import android.view.View;

import com.yy.medical.util.DialogUtilEx;

final class DialogDismissFinishClickListener implements View.OnClickListener {
    final ChannelActivity activity;

    DialogDismissFinishClickListener(ChannelActivity channelActivity) {
        activity = channelActivity;
    }
    
    @Override
    public final void onClick(View v) {
        DialogUtilEx.INSTANCE().dismiss();
        activity.finish();
    }

}
