/*
 * Cancel action of the channel delete dialog; it only dismisses the dialog through the shared
 * DialogUtilEx instance and leaves the channel list untouched.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.util.DialogUtilEx;

final class DismissClickListener implements View.OnClickListener {
    final ChannelMenuListener menuListener;

    DismissClickListener(ChannelMenuListener channelMenuListener) {
        this.menuListener = channelMenuListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DialogUtilEx.INSTANCE().dismiss();
    }
}
