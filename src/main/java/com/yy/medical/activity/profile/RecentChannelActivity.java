/*
 * Screen listing recently visited channels. A ServerLoadingViewAnimator inflates the list together
 * with the adapter and a no-content message, and row clicks go to RecentItemClickListener. The
 * remaining overrides give the dark action bar its colour, title and back text.
 */
package com.yy.medical.activity.profile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ListView;

import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivityEx;
import com.yy.medical.adapter.RecentChannelAdapter;
import com.yy.medical.widget.ServerLoadingViewAnimator;

public class RecentChannelActivity extends BaseFragmentActivityEx {
	ServerLoadingViewAnimator loadingAnimator;
	RecentChannelAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recent_video);

		adapter = new RecentChannelAdapter();

		loadingAnimator = (ServerLoadingViewAnimator) findViewById(R.id.recent_video_view);

		// The animator gets the adapter and the empty-state text so it can switch between the list
		// and the empty view.
		ListView listView = (ListView) loadingAnimator.inflateContent(R.layout.layout_my_follow_list, adapter,
				getString(R.string.nocontent));
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new RecentItemClickListener(this));
	}

	@Override
	public Drawable actionBarBackGroundColor() {
		return getResources().getDrawable(R.color.titlebg_color);
	}

	@Override
	public boolean isDark() {
		return true;
	}

	@Override
	public CharSequence titleText() {
		return getString(R.string.text_my_recent_video);
	}

	@Override
	public CharSequence backText() {
		return getString(R.string.text_back_profile);
	}

}
