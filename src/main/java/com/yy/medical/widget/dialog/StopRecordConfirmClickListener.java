/*
 * Stops the current channel recording, dismisses the confirm dialog, then opens the channel
 * described by the stored ids, name and extra value, in that order.
 */
package com.yy.medical.widget.dialog;

import android.content.Context;
import android.view.View;

import com.yy.appmodel.YYAppModel;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.util.NavigationUtil;

final class StopRecordConfirmClickListener implements View.OnClickListener {
    final Dialogs.StopRecordDialogFragment fragment;
    final String name;
    final Context context;
    final long channelId;
    final long subChannelId;
    final long extra;

    /**
     * The arguments map in order to channelId, subChannelId, name and extra, so name comes after
     * the two ids and before extra.
     */
    StopRecordConfirmClickListener(  
            Dialogs.StopRecordDialogFragment stoprecorddialogfragment, Context context1, long l, long l1, 
                    String s, long l2) {
        fragment = stoprecorddialogfragment;
        context = context1;
        channelId = l;
        subChannelId = l1;
        name = s;
        extra = l2;
    }

    @Override
    public final void onClick(View view) {
        YYAppModel.INSTANCE.channelModel().stopRecord();
        DialogUtilEx.INSTANCE().dismiss();
        NavigationUtil.toChannel(context, channelId, subChannelId, name, extra);
    }
}
