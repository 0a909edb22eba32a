/*
 * The list adapter of MyFollowActivity. setData replaces the list and removeLive prunes it after
 * an unfollow, and each then redraws. getView reuses LiveItemViewBinder's row layout in its
 * playing form and fills it from the LiveData at the position.
 */
package com.yy.medical.home.live;

import android.view.View;
import android.view.ViewGroup;

import com.yy.a.appmodel.live.LiveData;
import com.yy.medical.R;
import com.yy.medical.util.Image;
import com.yy.medical.widget.DoctorInfoItemView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The followed lives (LiveData) of MyFollowActivity, one live row each: name, how long it is on,
 * its audience, its picture and its doctor.
 */
final class FollowListAdapter extends LiveItemViewBinder {
    /**
     * The list starts empty, so getCount is 0 before the first setData.
     */
    private List lives = new ArrayList();

    final void setData(List lives) {
        // The list is kept as given, not copied, so removeLive also edits the caller's list.
        this.lives = lives;
        notifyDataSetChanged();
    }

    /** Drops the lives of the host uid whose follow was just cancelled. */
    final void removeLive(long liveUid) {
        // Removing through the iterator is needed to delete while looping. Every live with that
        // uid is dropped, not only the first.
        for (Iterator it = lives.iterator(); it.hasNext();) {
            if (((LiveData) it.next()).liveUid == liveUid) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return lives.size();
    }

    @Override
    public final Object getItem(int position) {
        return lives.get(position);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A row is built once, with its holder as the tag, and then reused, so every field
            // below is set again on each bind.
            view = createLiveItemView(parent, new LiveItemHolder(), DoctorInfoItemView.LiveStatus.LIVE_PLAYING);
        }
        LiveItemHolder holder = (LiveItemHolder) view.getTag();
        updateVisibility(holder);
        LiveData live = (LiveData) lives.get(position);
        holder.playingTitle.setText(live.name());
        holder.playingTime.setText(live.getLiveHowLongString());
        holder.playingUserCount.setText(live.getOnlineUsers());
        // A null or empty thumb shows the default picture instead of starting a load.
        if (live.thumb == null || live.thumb.isEmpty()) {
            holder.playingShortcut.setImageResource(R.drawable.default_live_thumb);
        } else {
            Image.loadLive(holder.playingShortcut, live.thumb);
        }
        holder.doctorInfoView.loadDoctor(live.liveUid);
        return view;
    }
}
