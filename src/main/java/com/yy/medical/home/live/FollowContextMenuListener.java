/*
 * One object both builds the context menu and handles its single item. onCreateContextMenu
 * remembers the long-pressed LiveData in a field, and onMenuItemClick acts on that field, so the
 * menu must be created before its item is clicked. The click sends an unfollow request for the
 * live's host.
 */
package com.yy.medical.home.live;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.yy.a.appmodel.live.LiveData;
import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;

/**
 * The context menu of a followed live: one item that cancels the follow of the live's host. The
 * host uid becomes the page's pending id, which the follow answer carries back.
 */
final class FollowContextMenuListener implements View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {
    final MyFollowActivity activity;
    private LiveData live;

    FollowContextMenuListener(MyFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The cast holds for menus opened from an AdapterView, where position indexes the page's
        // adapter.
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        live = (LiveData) activity.adapter.getItem(position);
        menu.add(R.string.unfollow).setOnMenuItemClickListener(this);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The uid is stored before the request is sent, so the page already holds it when the
        // answer arrives.
        activity.pendingLiveId = live.liveUid;
        YYAppModel.INSTANCE.liveModel().followLive(live.liveUid, false);
        return true;
    }
}
