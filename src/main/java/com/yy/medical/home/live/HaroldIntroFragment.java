/*
 * Fills the intro page from the schedule whose id the host activity's intent carries, looked up in
 * the live model. If the schedule is found, it hides the book button, loads the doctor card, binds
 * title, start time and description, and wires the subscribe button. If it is missing, the
 * inflated layout is returned unbound. Subscription results for the same schedule refresh the
 * button from the model.
 */
package com.yy.medical.home.live;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.live.ScheduleData;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.medical.R;
import com.yy.medical.widget.DoctorInfoItemView;
import com.yy.medical.widget.fragment.BaseFragment;

public class HaroldIntroFragment extends BaseFragment  implements LiveCallback.SubscribeScheduleResult {
	Button subscribeButton;
	int scheduleId;
	private DoctorInfoItemView doctorInfoView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives 0.
		scheduleId = getActivity().getIntent().getIntExtra(HaroldInfoActivity.scheduleAidExtra, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View root = inflater.inflate(R.layout.fragment_harold_intro, container, false);
		ScheduleData schedule = YYAppModel.INSTANCE.liveModel().getSchedule(scheduleId);

		if (schedule != null) {
			View view = root.findViewById(R.id.book_button);
			view.setVisibility(View.GONE);
			doctorInfoView = (DoctorInfoItemView) root.findViewById(R.id.doctor_info);
			doctorInfoView.loadDoctor(schedule.doctorID);
			bindText(root, R.id.live_title, schedule.title);
			bindText(root, R.id.live_time, schedule.getStartTime2());
			bindText(root, R.id.txt_desc, schedule.desc);

			/** Subscribe */
			subscribeButton = (Button) root.findViewById(R.id.btn_subscribe);
			// subscribeButton is set only in this branch, so updateSubscribeButton depends on the
			// schedule having been found here.
			subscribeButton.setOnClickListener(new SubscribeClickListener(this));
			updateSubscribeButton();
		}
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (doctorInfoView != null)
			doctorInfoView.refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void updateSubscribeButton() {
		// Reads the state from the model each time, so a result changes the button only once the
		// model reflects it.
		ScheduleData schedule = YYAppModel.INSTANCE.liveModel().getSchedule(scheduleId);
		if (schedule != null) {
			// When subscribed the button is selected and shows the cancel label; otherwise it is
			// unselected and shows the book label.
			subscribeButton.setSelected(schedule.subscribe);
			if (schedule.subscribe)
				subscribeButton.setText("取消预订");
			else
				subscribeButton.setText("预订");
		}
	}

	private static void bindText(View root, int id, String resp) {
		TextView txt = (TextView) root.findViewById(id);
		// Ids missing from the layout are skipped.
		if (txt != null) {
			// Lets a long description scroll inside its own view.
			if (R.id.txt_desc == id)
				txt.setMovementMethod(ScrollingMovementMethod.getInstance());
			txt.setText(resp);
		}
	}

	@Override
	public void onSubscribeScheduleResult(int scheduleId, boolean subscribed, boolean result) {
		// Results for other schedules are ignored, and the button state comes from the model, not
		// from the subscribed and result flags.
		if (scheduleId == this.scheduleId)
			updateSubscribeButton();
	}
}
