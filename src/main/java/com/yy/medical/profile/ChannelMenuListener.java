/*
 * Turns a long press on a channel list row into a delete confirmation dialog instead of filling
 * the context menu. The row position comes from the menu info and the item from the adapter. The
 * dialog's confirm button goes to DeleteConfirmListener and its cancel button to
 * DismissClickListener, and both close it through the shared DialogUtilEx instance.
 */
package com.yy.medical.profile;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.medical.R;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.widget.dialog.Dialogs;

final class ChannelMenuListener implements View.OnCreateContextMenuListener {
    final ChannelListAdapter adapter;

    ChannelMenuListener(ChannelListAdapter channelListAdapter) {
        this.adapter = channelListAdapter;
    }

    @Override // android.view.View.OnCreateContextMenuListener
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        int i = -1;
        if (contextMenuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            i = ((AdapterView.AdapterContextMenuInfo) contextMenuInfo).position;
        }
        // The position stays -1 when the menu info is not an AdapterContextMenuInfo, and it is
        // also rejected when it lies past the adapter's current count.
        if (i == -1 || i >= this.adapter.getCount()) {
            return;
        }
        MChannelCallback.Info info = (MChannelCallback.Info) this.adapter.getItem(i);
        if (info == null) {
            return;
        }
        Dialogs.TipDialogFragment tipDialogFragment = new Dialogs.TipDialogFragment();
        tipDialogFragment.setContent(view.getContext().getString(R.string.tip_confirm_del), "", new DeleteConfirmListener(this, info), new DismissClickListener(this));
        tipDialogFragment.setConfirmTextColor(-65536);
        DialogUtilEx.INSTANCE().show(tipDialogFragment);
    }
}
