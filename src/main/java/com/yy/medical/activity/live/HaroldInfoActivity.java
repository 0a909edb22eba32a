/*
 * Shows one schedule entry, looked up by the int id in the intent, with poster, title, time,
 * description and a subscribe button. The button's look comes only from schedule.subscribeState:
 * value 1 gives the selected state and the cancel-booking label, and anything else gives the book
 * label. toggleSubscribe flips the state and redraws the button. If no schedule is found, nothing
 * is bound and subscribeButton stays null, so neither toggleSubscribe nor updateSubscribeState may
 * run in that case.
 */
package com.yy.medical.activity.live;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.b.AppContextProvider;
import com.yy.b.model.ScheduleInfo;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivityEx;
import com.yy.medical.util.Image;

public class HaroldInfoActivity extends BaseFragmentActivityEx {

	public static String scheduleIdExtra = "schedule_aid";
	private Button subscribeButton;
	ScheduleInfo schedule;

	// Flips the subscribe state between 0 and 1 and refreshes the button.
	static void toggleSubscribe(HaroldInfoActivity activity) {
		// 1 - state maps 0 to 1 and 1 to 0; any other value, say 2, becomes -1 and shows as not
		// subscribed.
		activity.schedule.subscribeState = 1 - activity.schedule.subscribeState;
		activity.updateSubscribeState();
	}

	@Override
	public CharSequence titleText() {
		return getString(R.string.harold_intro);
	}
	
	@Override
	public boolean isDark() {
		return true;
	}

	@Override
	public Drawable actionBarBackGroundColor() {
		return getResources().getDrawable(R.color.titlebg_color);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_harold);

		// A missing extra passes id 0 to getSchedule.
		int scheduleId = getIntent().getIntExtra(scheduleIdExtra, 0);
		schedule = AppContextProvider.INSTANCE.liveModel().getSchedule(scheduleId);

		// With a null schedule the views keep their layout defaults and no click listener is set.
		if (schedule != null) {
			ImageView poster = (ImageView) findViewById(R.id.img_harold_poster);
			Image.load(poster, schedule.posterUrl);
			setTextViewText(R.id.img_harold_title, schedule.title);
			setTextViewText(R.id.txt_time, schedule.timeText());
			setTextViewText(R.id.txt_desc, schedule.description);

			subscribeButton = (Button) findViewById(R.id.btn_subscribe);
			updateSubscribeState();
			subscribeButton.setOnClickListener(new SubscribeClickListener(this));

		}
	}

	final void updateSubscribeState() {
		// Only exactly 1 counts as subscribed; the labels are Chinese for "cancel booking" and
		// "book".
		subscribeButton.setSelected(schedule.subscribeState == 1);
		if (schedule.subscribeState == 1)
			subscribeButton.setText("取消预订");
		else
			subscribeButton.setText("预订");
	}

	/**
	 * A view id missing from the layout is skipped instead of throwing.
	 */
	private void setTextViewText(int resId, String text) {
		TextView textView = (TextView) findViewById(resId);
		if (textView != null)
			textView.setText(text);
	}

}
