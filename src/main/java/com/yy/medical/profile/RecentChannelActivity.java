/*
 * Screen listing recent channels. onCreate lets the loading animator build the list layout around
 * the adapter, with a no-content message, and attaches a listener that handles taps on items. The
 * activity itself sends no query, and its retry hook is empty.
 */
package com.yy.medical.profile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ListView;

import com.yy.medical.R;
import com.yy.medical.widget.ServerLoadingViewAnimator;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;

public class RecentChannelActivity extends BaseFragmentActivityEx implements
        ServerLoadingViewAnimator.RetryListener {

    RecentChannelAdapter adapter;
    ServerLoadingViewAnimator loadingAnimator;

    @Override
    public CharSequence backText() {
        return getString(R.string.text_back_profile);
    }

    @Override
    public CharSequence titleText() {
        return getString(R.string.text_my_recent_video);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_video);
        adapter = new RecentChannelAdapter();
        loadingAnimator = (ServerLoadingViewAnimator) findViewById(R.id.recent_video_view);
        loadingAnimator.setRetryListener(this);
        // setContentView inflates the layout inside the animator; the view it returns is cast to
        // ListView, so that view must be a ListView or the cast throws ClassCastException.
        ListView listView = (ListView) loadingAnimator.setContentView(R.layout.layout_my_follow_list,
                adapter, getString(R.string.nocontent));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RecentChannelItemClickListener(this));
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
    public void onRetryClick() {

    }
}
