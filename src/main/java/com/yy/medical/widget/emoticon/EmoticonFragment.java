/*
 * Hosts the emoticon picker. On view creation it loads the full list from EmoticonManager into a
 * single pager adapter, attaches that adapter to the ViewPager and binds the page indicator to the
 * pager. The pager adapter is created along with the fragment, so setEmoticonListener can run
 * before onCreateView, and pages built later still get the listener.
 */
package com.yy.medical.widget.emoticon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.ui.widget.viewpagerindicator.CirclePageIndicator;
import com.yy.medical.R;
import com.yy.ui.widget.emoticon.EmoticonManager;

public class EmoticonFragment extends Fragment {

	private EmoticonPagerAdapter pagerAdapter2 = new EmoticonPagerAdapter();

	public final void setEmoticonListener(EmoticonAdapter.OnEmoticonActionListener listener) {
		pagerAdapter2.setListener(listener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_emoticon, null);
		ViewPager vp_emoticon = (ViewPager) view.findViewById(R.id.vp_emoticon);

		pagerAdapter2.setEmoticons(EmoticonManager.INSTANCE.getEmoticonList());
		vp_emoticon.setAdapter(pagerAdapter2);
		CirclePageIndicator circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.page_indicator);
		circlePageIndicator.setViewPager(vp_emoticon);
		return view;
	}
}
