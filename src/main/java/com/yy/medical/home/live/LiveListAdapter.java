/*
 * Presents one list in two parts. Positions below lives.size() are lives, and the rest index the
 * category's schedule list, shifted by that size. Two view types ensure a recycled row only
 * returns to a row of its own kind, built by LiveItemViewBinder as playing or as herald. The book
 * button hands the schedule index back to the category, which switches its subscribe state.
 */
package com.yy.medical.home.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yy.a.appmodel.live.Live;
import com.yy.a.appmodel.live.Schedule;
import com.yy.a.appmodel.live.ScheduleCategory;
import com.yy.medical.R;
import com.yy.medical.util.Image;
import com.yy.medical.widget.DoctorInfoItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The lives that are on, then the coming programmes of a schedule category. A live row's item is
 * its Live, a programme row's its Schedule; the book button of a programme books it or cancels its
 * booking.
 */
public class LiveListAdapter extends LiveItemViewBinder {

    private List lives = new ArrayList();
    private ScheduleCategory category;

    public LiveListAdapter() {
    }

    /** The rows take their context from the list they are shown in. */
    public LiveListAdapter(Context context) {
    }

    public final void setLiveList(List lives) {
        this.lives = lives;
        notifyDataSetChanged();
    }

    public final void setScheduleCategory(ScheduleCategory category) {
        this.category = category;
        notifyDataSetChanged();
    }

    private int scheduleCount() {
        // A null category or a null schedule list counts as no schedules, so getCount never
        // includes them and getItem never reaches them.
        return category == null || category.scheduleList == null ? 0 : category.scheduleList.size();
    }

    @Override
    public final int getCount() {
        return lives.size() + scheduleCount();
    }

    @Override
    public final Object getItem(int position) {
        // For example, with 3 lives, position 4 is schedule 1.
        return position < lives.size() ? lives.get(position) : category.scheduleList.get(position - lives.size());
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // This must agree with getViewTypeCount of 2: lives are type 0 and schedules type 1.
        return position < lives.size() ? 0 : 1;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        boolean isLive = position < lives.size();
        if (view == null) {
            // Only a new row chooses its layout. A recycled row already has the right one, because
            // the list only hands back views of the same view type.
            view = createLiveItemView(parent, new LiveItemHolder(), isLive
                    ? DoctorInfoItemView.LiveStatus.LIVE_PLAYING : DoctorInfoItemView.LiveStatus.LIVE_HERALD);
        }
        LiveItemHolder holder = (LiveItemHolder) view.getTag();
        updateVisibility(holder);
        if (isLive) {
            Live live = (Live) getItem(position);
            holder.playingTitle.setText(live.name());
            holder.playingTime.setText(live.getStartTimeString());
            holder.playingUserCount.setText(live.getOnlineUsers());
            if (live.thumb.isEmpty()) {
                holder.playingShortcut.setImageResource(R.drawable.default_live_thumb);
            } else {
                Image.loadLive(holder.playingShortcut, live.thumb);
            }
            holder.doctorInfoView.loadDoctor(live.liveUid);
        } else {
            Schedule schedule = (Schedule) getItem(position);
            holder.heraldTitle.setText(schedule.title);
            holder.heraldTime.setText(schedule.getStartTime());
            holder.bookCount.setText(schedule.getSubscribeCount());
            // Subscribe_YES shows the booked label, and any other value shows the book label.
            holder.bookState.setText(schedule.subscribe == ScheduleCategory.Subscribe_YES
                    ? R.string.schedule_booked : R.string.schedule_book);
            Image.loadLive(holder.playingShortcutHerald, schedule.thumb);
            holder.doctorInfoView.loadDoctor(schedule.doctorID);
            // A new listener is set on every bind, so a reused row never keeps the previous row's
            // position.
            holder.bookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View button) {
                    // The list position is turned back into the schedule index the same way
                    // getItem does it.
                    category.changeSubscribeStatus(position - lives.size());
                }
            });
        }
        return view;
    }
}
