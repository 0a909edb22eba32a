/*
 * Holds a two-page pager with the live list first and the schedule list second. The root view and
 * pager are built once and reused across onCreateView calls. As the ScheduleScrollListener of
 * LiveListFragment, this fragment switches to the last page when that fragment reports a scroll to
 * the bottom on its own last page.
 */
package com.yy.medical.home.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.ui.widget.PagerSlidingTabStrip;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragment;

/**
 * 直播主页面。
 */
public class LiveMainPageFragment extends BaseFragment implements LiveListFragment.ScheduleScrollListener {

    private View rootView;
    private ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view tree, adapter and tab strip are created only on the first call; later calls
        // return the same root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live_main_page, container, false);

            pager = (ViewPager) rootView.findViewById(R.id.vp_live_main_page);
            final MainPagerAdapter pagerAdapter = new MainPagerAdapter(getChildFragmentManager());
            pager.setAdapter(pagerAdapter);

            PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tab_harold_info);
            tabStrip.a(pager);
            tabStrip.b(R.drawable.tab_text_selector);
            tabStrip.a(DimensionUtil.dipToPx(this.getActivity(), 18));

            tabStrip.a(new LiveMainPageListener(this, pagerAdapter));
        }

        // The reused root is detached from any earlier parent so that the caller can attach it
        // again.
        ViewParent parent = rootView.getParent();
        if (parent != null) {
            ViewGroup group = (ViewGroup) parent;
            group.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onNeedScrollToSchedule() {
        // The last index is 1 because the adapter has two pages, so this smoothly switches to the
        // schedule page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, true);
    }


    /**
     * The titles are read through getResources() when the adapter is constructed, so it must be
     * created while the fragment is attached, as it is inside onCreateView.
     */
    final class MainPagerAdapter extends FragmentPagerAdapter {

        LiveListFragment liveListFragment = new LiveListFragment();
        ScheduleListFragment scheduleListFragment = new ScheduleListFragment();

        Fragment[] fragments = new Fragment[]{liveListFragment, scheduleListFragment};

        String[] titles = new String[]{getResources().getString(R.string.live), getResources().getString(R.string.Herald)};

        MainPagerAdapter(FragmentManager fm) {
            super(fm);

            // Registered here for the fresh instance; instantiateItem registers it again on
            // whichever instance is actually shown.
            liveListFragment.setScheduleListener(LiveMainPageFragment.this);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object instantiateItem = super.instantiateItem(container, position);
            // After recreation the fragment manager hands back restored fragments, so the
            // references and the schedule listener follow the instance that is actually shown.
            fragments[position] = (Fragment) instantiateItem;
            if (instantiateItem instanceof LiveListFragment) {
                liveListFragment = (LiveListFragment) instantiateItem;
                liveListFragment.setScheduleListener(LiveMainPageFragment.this);
            } else if (instantiateItem instanceof ScheduleListFragment) {
                scheduleListFragment = (ScheduleListFragment) instantiateItem;
            }
            return instantiateItem;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when its manager has no fragment for that
            // position, and here it returns the prebuilt instance.
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
