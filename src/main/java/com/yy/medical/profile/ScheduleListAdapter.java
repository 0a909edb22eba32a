/*
 * List adapter whose items are Integer schedule ids. Each row looks up its ScheduleData in the
 * live model and shows the thumbnail, the name for doctorID, the title, the start time and the
 * subscribe view. The holder keeps the aid, so ScheduleItemClickListener can read it back from the
 * row's tag.
 */
package com.yy.medical.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.live.ScheduleData;
import com.yy.ui.widget.BaseListAdapter;
import com.yy.medical.R;
import com.yy.medical.util.Image;
import com.yy.medical.util.UserNameGetter;

public final class ScheduleListAdapter extends BaseListAdapter {
    /**
     * One UserNameGetter serves all rows, filling each name view from the schedule's doctorID.
     */
    UserNameGetter nameGetter = new UserNameGetter();

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Only a null view is inflated; a recycled view is expected to carry a ViewHolder tag set
        // here.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recent_video_list_item, (ViewGroup) null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.preview = (ImageView) view.findViewById(R.id.list_item_preview);
            viewHolder.nameView = (TextView) view.findViewById(R.id.list_item_name);
            viewHolder.titleView = (TextView) view.findViewById(R.id.list_item_title);
            viewHolder.timeView = (TextView) view.findViewById(R.id.list_item_time);
            viewHolder.subscribeView = view.findViewById(R.id.list_item_subscribe);
            viewHolder.bottomLine = view.findViewById(R.id.bottom_line);
            view.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        ScheduleData schedule = YYAppModel.INSTANCE.liveModel().getSchedule((Integer) getItem(i));
        // When the id has no schedule, a recycled row keeps its previous content, aid and click
        // listener.
        if (schedule != null) {
            holder.aid = schedule.aid;
            Image.load2(holder.preview, schedule.thumb);
            this.nameGetter.setNameText(holder.nameView, schedule.doctorID);
            holder.titleView.setText(schedule.title);
            holder.timeView.setText(schedule.getStartTime());
            holder.subscribeView.setVisibility(View.VISIBLE);
            // A new listener is attached on each bind, and it reads the aid from the tag at click
            // time.
            view.setOnClickListener(new ScheduleItemClickListener(this));
        }
        return view;
    }

    static final class ViewHolder {
        int aid;
        View bottomLine;
        ImageView preview;
        View subscribeView;
        TextView timeView;
        TextView titleView;
        TextView nameView = null;

        ViewHolder() {
        }
    }
}
