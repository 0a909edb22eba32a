/*
 * Shows the videos of one department, chosen by the int extra "extra_office_id" and titled by
 * "extra_office_name". onCreate queries the whole department list. onResult picks the group at
 * that position and hands its videos to the adapter. An empty group gets a lazily created,
 * centered text view as the list's empty view. The retry and failure callbacks do nothing.
 */
package com.yy.medical.activity.live;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.b.model.DepartmentVideoModel;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivityEx;
import com.yy.medical.widget.ServerLoadingViewAnimator;

import java.util.List;

public class OfficeVideoActivity extends BaseFragmentActivityEx implements MChannelCallback.VideoCallback,
		ServerLoadingViewAnimator.LoadingCallback {
	private int officeId;
	private VideoAdapter adapter;
	private ListView listView;
	private TextView emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search_live);
		setTitle(getIntent().getStringExtra("extra_office_name"));

		// The assert only runs when assertions are enabled; otherwise -1 reaches onResult, where
		// list.get(-1) throws.
		officeId = getIntent().getIntExtra("extra_office_id", -1);

		assert officeId != -1;

		adapter = new VideoAdapter();
		listView = (ListView) findViewById(R.id.list_video);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);
		listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

		findViewById(R.id.rl_ask_search).setOnClickListener(new OfficeAskSearchClickListener(this));

		DepartmentVideoModel.INSTANCE.queryDepartments();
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
	public void onRetryClick() {
	}

	@Override
	public void onFail() {
	}

	@Override
	public CharSequence backText() {
		return getString(R.string.ask_answer);
	}

	@Override
	public void onResult(List list) {
		// The id is used as a list position, not looked up: id 2 takes the third group, and it
		// must be below the list size.
		DepartmentVideoModel.DepartmentVideoGroup group = (DepartmentVideoModel.DepartmentVideoGroup) list.get(officeId);
		if (group.videos.isEmpty()) {
			// The empty view is created once, 300px high and added to the list's parent, then
			// reused by later results.
			if (emptyView == null) {
				emptyView = new TextView(this);
				emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));
				emptyView.setGravity(Gravity.CENTER);
				((ViewGroup) listView.getParent()).addView(emptyView);
				listView.setEmptyView(emptyView);
			}
			// The text is Chinese for "this department has no data".
			emptyView.setText("此科室没有数据");
			emptyView.setVisibility(View.VISIBLE);
		}
		// The adapter is updated even for an empty group, so old videos are cleared.
		adapter.setVideos(group.videos);
		listView.setVisibility(View.VISIBLE);
	}

}
