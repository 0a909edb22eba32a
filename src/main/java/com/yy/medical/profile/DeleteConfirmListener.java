/*
 * Confirm action of the channel delete dialog; it carries the row item captured when the dialog
 * was built.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.medical.util.DialogUtilEx;

final class DeleteConfirmListener implements View.OnClickListener {
    final MChannelCallback.Info info;
    final ChannelMenuListener menuListener;

    DeleteConfirmListener(ChannelMenuListener channelMenuListener, MChannelCallback.Info info) {
        this.menuListener = channelMenuListener;
        this.info = info;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Without a listener on the adapter nothing is removed, but the dialog is still dismissed;
        // with one, the listener receives the captured item through longClick.
        if (this.menuListener.adapter.listener != null) {
            this.menuListener.adapter.listener.longClick(this.info);
        }
        DialogUtilEx.INSTANCE().dismiss();
    }
}
