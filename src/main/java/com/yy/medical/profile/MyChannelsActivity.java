/*
 * Hosts two swipeable tabs in a ViewPager whose titles come from string resources: the first page
 * holds a RoleChannelFragment and the second a FavoritesChannelsFragment. The tab strip is bound
 * to the pager so tab taps and swipes stay in step.
 */
package com.yy.medical.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.ui.widget.PagerSlidingTabStrip;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragmentActivity;

public class MyChannelsActivity extends BaseFragmentActivity {

  private PagerSlidingTabStrip tabStrip;
  private ViewPager viewPager;
  private ChannelPagerAdapter pagerAdapter;
  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mychannels);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.mychannels_tabs);
        viewPager = (ViewPager) findViewById(R.id.mychannels_pager);
        pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(viewPager);
        tabStrip.setTabTextSelector(R.drawable.tab_text_selector);

        // Converts 18 dip to pixels for the current screen density before applying it as the tab
        // padding.
        int paddingSize = DimensionUtil.dipToPx(getActivity(), 18.0f);
        tabStrip.setTabPadding(paddingSize);

    }

  /**
   * Non-static inner class, so the titles initializer can call the outer activity's getString; the
   * titles array length sets the page count.
   */
  public final class ChannelPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles = {
      getString(R.string.str_mychannel), getString(R.string.str_collection_channel)
      };

    public ChannelPagerAdapter(FragmentManager fm) {
      super(fm);

    }

    @Override
    public final int getCount() {
      return titles.length;
    }

    @Override
    public final Fragment getItem(int position) {
      // Position 0 yields the role-channel page; every other position, which here can only be 1,
      // yields the favorites page.
      if(position==0){
        return new RoleChannelFragment();
      }else {
        return new FavoritesChannelsFragment();
      }
    }

    @Override
    public final CharSequence getPageTitle(int position) {
      return titles[position];
    }
  }
}
