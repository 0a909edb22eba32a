/*
 * Keeps one root view and one adapter across onCreateView calls. The model is asked for the
 * schedule list only the first time, and the model's cached list is shown on every call. A
 * successful query answer replaces the rows. A subscribe answer only redraws, since each row reads
 * its booked state from its ScheduleData. ScheduleListAdapter binds herald rows: its book button
 * either books at once and then offers the herald, or opens a dialog whose confirm listener
 * handles the cancel.
 */
package com.yy.medical.home.live;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.live.ScheduleData;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.medical.R;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.util.Image;
import com.yy.medical.widget.DoctorInfoItemView;
import com.yy.medical.widget.dialog.Dialogs;
import com.yy.medical.widget.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The live tab's second page: the coming programmes, each with its doctor, start time and number
 * of bookings. Tapping a row opens its herald. The book button books a programme and offers its
 * herald; on a booked one it asks before cancelling the booking.
 */
public class ScheduleListFragment extends BaseFragment implements LiveCallback.QueryScheduleResult,
        LiveCallback.SubscribeScheduleResult {

    private View rootView;
    private ScheduleListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view and adapter are built, and the query sent, only once. Later calls reuse them.
        if (rootView == null) {
            // The view is inflated without a parent; whoever receives it adds it to the container.
            rootView = inflater.inflate(R.layout.fragment_schedule_list, null, false);
            adapter = new ScheduleListAdapter(getActivity());
            ((ListView) rootView.findViewById(R.id.lv_schedule)).setAdapter(adapter);
            YYAppModel.INSTANCE.liveModel().queryScheduleList();
        }
        // A reused view can still hang in its old container. It must be detached first, because
        // Android throws IllegalStateException when a view that has a parent is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // The cached list shows at once. If the model has none yet, setSchedules ignores the null
        // and the rows stay as they were.
        adapter.setSchedules(YYAppModel.INSTANCE.liveModel().getScheduleList());
        return rootView;
    }

    @Override
    public void onQueryScheduleResult(List schedules, boolean ok) {
        // A failed query leaves the current rows in place.
        if (ok) {
            adapter.setSchedules(schedules);
        }
    }

    @Override
    public void onSubscribeScheduleResult(int subscribeId, boolean subscribe, boolean ok) {
        // This redraws whatever ok says, since the rows read subscribe from the schedule objects
        // themselves.
        adapter.notifyDataSetChanged();
    }

    final class ScheduleListAdapter extends LiveItemViewBinder {
        final Context context;
        /**
         * The list is empty until setSchedules, so getCount starts at 0.
         */
        private List schedules = new ArrayList();

        ScheduleListAdapter(Context context) {
            this.context = context;
        }

        final void setSchedules(List schedules) {
            // A null list is ignored rather than clearing the rows.
            if (schedules != null) {
                this.schedules = schedules;
                notifyDataSetChanged();
            }
        }

        @Override
        public final int getCount() {
            return schedules.size();
        }

        @Override
        public final Object getItem(int position) {
            return schedules.get(position);
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = createLiveItemView(parent, new LiveItemHolder(), DoctorInfoItemView.LiveStatus.LIVE_HERALD);
            }
            LiveItemHolder holder = (LiveItemHolder) view.getTag();
            updateVisibility(holder);
            // The schedule is final so the click listeners created below can use it.
            final ScheduleData schedule = (ScheduleData) schedules.get(position);
            holder.heraldTitle.setText(schedule.title);
            holder.heraldTime.setText(schedule.getStartTime());
            holder.bookCount.setText(schedule.getSubscribeCount());
            holder.bookState.setText(schedule.subscribe ? R.string.schedule_booked : R.string.schedule_book);
            Image.loadLive(holder.playingShortcutHerald, schedule.thumb);
            holder.doctorInfoView.loadDoctor(schedule.doctorID);
            // New listeners are set on every bind, so a reused row never acts on the schedule it
            // showed before.
            view.setOnClickListener(new ScheduleItemClickListener(this, schedule));
            holder.bookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View button) {
                    // A booked schedule asks first. The booking is only cancelled if the confirm
                    // button's listener runs.
                    if (schedule.subscribe) {
                        Dialogs.TipDialogFragment dialog = new Dialogs.TipDialogFragment();
                        dialog.setMessage(context.getString(R.string.schedule_cancel_ask));
                        dialog.setConfirmButton(R.string.btn_confirm, new ScheduleCancelClickListener(ScheduleListAdapter.this, schedule));
                        dialog.setCancelButton(context.getString(R.string.btn_cancel), new ScheduleDismissListener(ScheduleListAdapter.this));
                        DialogUtilEx.INSTANCE().show(dialog);
                    } else {
                        // The booking request is sent before the dialog shows, so the dialog's
                        // buttons only choose what happens next.
                        YYAppModel.INSTANCE.liveModel().subscribeSchedule(schedule.aid, true);
                        Dialogs.SubscribeScheduleConfirmDialog dialog = new Dialogs.SubscribeScheduleConfirmDialog();
                        // The dialog's ok button runs the first listener, its cancel button the second.
                        dialog.setButtonListeners(new HeraldInfoClickListener(ScheduleListAdapter.this, schedule),
                                new DismissClickListener(ScheduleListAdapter.this));
                        DialogUtilEx.INSTANCE().show(dialog);
                    }
                }
            });
            return view;
        }
    }
}
