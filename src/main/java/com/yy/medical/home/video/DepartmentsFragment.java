/*
 * Shows recommended videos grouped by department: a pager with one OfficeVideoFragment per
 * department title, a tab strip over it, and a department chooser that slides down from an expand
 * button. Titles come from the video model's recommended list, first from its cache when the view
 * is built and then from the query result callback, which is registered only between onResume and
 * onPause. If the query fails while no titles exist, the adapter falls back to eight fixed names.
 * Once titles taken from videos are set, later calls leave them unchanged. Choosing a department
 * jumps the pager to its page and collapses the chooser.
 */
package com.yy.medical.home.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.live.OfficeVideo;
import com.yy.a.appmodel.notification.callback.VideoCallback;
import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.ui.widget.PagerSlidingTabStrip;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.medical.R;
import com.yy.medical.app.MainActivity;
import com.yy.medical.home.live.DepartmentPopupWindow;
import com.yy.medical.widget.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DepartmentsFragment extends BaseFragment implements VideoCallback.QueryRecommendCallback,
        DepartmentPopupWindow.DepartmentSelectListener {
    ViewPager departmentPager;
    PagerSlidingTabStrip tabStrip;
    ImageView expandIcon;
    TextView changeDepartmentText;
    DepartmentPopupWindow departmentPopup;
    private DepartmentPagerAdapter pagerAdapter;
    private View rootView;

    /**
     * Opens or closes the department chooser. While it is open the main tab host is hidden. The
     * chooser slides over 500 ms, the arrow icon swaps, the current page is marked in the chooser,
     * and the change-department label fades opposite the tab strip.
     */
    final void setPopupExpanded(boolean expanded) {
        FragmentActivity activity = getActivity();
        // Only a MainActivity host has a tab host to hide; any other host skips this step.
        if ((activity instanceof MainActivity)) {
            ((MainActivity) activity).setTabHostVisible(!expanded);
        }

        TranslateAnimation transAnim = null;
        if (expanded) {
            // INVISIBLE keeps the view's layout space.
            this.departmentPopup.setVisibility(View.VISIBLE);
            // Relative to itself, y runs from -1 (one own height above) to 0, sliding
            // into place.
            transAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        } else {
            this.departmentPopup.setVisibility(View.INVISIBLE);
            // Closing reverses the slide: y goes from 0 to -1, so the chooser moves up by its own
            // height.
            transAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
        }
        transAnim.setDuration(500L);
        this.departmentPopup.setAnimation(transAnim);
        transAnim.startNow();

        if (expanded)
            this.expandIcon.setImageResource(R.drawable.ic_up_arrow);
        else {
            this.expandIcon.setImageResource(R.drawable.ic_down_arrow);
        }

        // Marks the page currently shown, which keeps the chooser in step with swipes made while
        // it was closed.
        this.departmentPopup.setSelectedIndex(this.departmentPager.getCurrentItem());

        AlphaAnimation alphaAnim = null;
        if (expanded) {
            this.changeDepartmentText.setVisibility(View.VISIBLE);
            this.tabStrip.setVisibility(View.INVISIBLE);
            alphaAnim = new AlphaAnimation(0.1F, 1.0F);
        } else {
            this.changeDepartmentText.setVisibility(View.INVISIBLE);
            this.tabStrip.setVisibility(View.VISIBLE);
            alphaAnim = new AlphaAnimation(1.0F, 0.0F);
        }
        alphaAnim.setDuration(500L);
        // Only the label fades; the tab strip switches visibility without animation.
        this.changeDepartmentText.setAnimation(alphaAnim);
        alphaAnim.startNow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and reused when the fragment's view is recreated. Listeners,
        // the adapter and the initial recommendation query are therefore set up only on the first
        // creation.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.activity_departments, null, false);
            View view = this.rootView;

            TextView actionbarTitle = (TextView) view.findViewById(R.id.text_actionbar_title);
            // The action bar views are optional in the layout. With no title view, the back button
            // and search setup are skipped.
            if (actionbarTitle != null) {
                actionbarTitle.setText(getString(R.string.ask_answer));
                view.findViewById(R.id.rl_actionbar_back).setVisibility(View.GONE);
                ImageView searchView = (ImageView) view.findViewById(R.id.rightAction1);
                if (searchView != null) {
                    searchView.setImageResource(R.drawable.search_icon);
                    searchView.setVisibility(View.VISIBLE);
                    searchView.setOnClickListener(new SearchVideoClickListener(this));
                }
            }

            // Uses the child fragment manager because the page fragments are nested inside this
            // fragment.
            this.pagerAdapter = new DepartmentPagerAdapter(getChildFragmentManager());
            this.departmentPager = (ViewPager) view.findViewById(R.id.vp_department);
            this.departmentPager.setAdapter(this.pagerAdapter);
            this.tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tab_department);
            this.tabStrip.a(this.departmentPager);
            this.tabStrip.b(R.drawable.tab_depatment_text_selector);
            this.tabStrip.a(DimensionUtil.dipToPx(getActivity(), 13.0F));
            this.tabStrip.a(new DepartmentPageListener(this));

            this.changeDepartmentText = (TextView) view.findViewById(R.id.tv_change_department);

            this.departmentPopup = ((DepartmentPopupWindow) view.findViewById(R.id.department_popup));
            this.departmentPopup.setOnDepartmentSelectedListener(this);

            this.expandIcon = ((ImageView) view.findViewById(R.id.iv_expand));
            ((FrameLayout) this.rootView.findViewById(R.id.fl_img_expand_container))
                    .setOnClickListener(new ToggleClickListener(this));

            // Requests fresh recommendations; the result arrives in onQueryRecommendResult while
            // the fragment is resumed.
            YYAppModel.INSTANCE.videoModel().queryRecommendVideo();
        }

        ViewParent vParent = rootView.getParent();
        // A reused root view may still be attached to the previous container. It must be detached,
        // because a view that has a parent cannot be added to another one.
        if (vParent != null) {
            ((ViewGroup) vParent).removeView(this.rootView);
        }

        List<OfficeVideo> videos = YYAppModel.INSTANCE.videoModel().getRecommendVideo();
        // Cached recommendations fill the pager at once, unless titles taken from videos are
        // already set.
        if (videos != null)
            this.pagerAdapter.setVideos(videos);
        return this.rootView;
    }

    @Override
    public void onDepartmentSelected(String department) {
        this.pagerAdapter.selectDepartment(department);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Model callbacks are registered here and unregistered in onPause, so query results reach
        // this fragment only while it is resumed.
        DoctorCallbackRegistry.INSTANCE.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DoctorCallbackRegistry.INSTANCE.unregister(this);
    }

    @Override
    public void onQueryRecommendResult(List videos, boolean successed) {
        // On failure the pager gets the default names only if it is still empty, so a failed
        // refresh never discards titles already shown.
        if (successed)
            this.pagerAdapter.setVideos(videos);
        else if (this.pagerAdapter.getCount() == 0)
            this.pagerAdapter.setVideos(null);
    }

    /**
     * Holds the department titles plus one cached page fragment per position. The titles are null
     * (no pages), the default names list, or titles taken from the videos. Being the same object
     * as departmentNames marks the default case.
     */
    private final class DepartmentPagerAdapter extends FragmentPagerAdapter {
        private List<String> departmentTitles;

        HashMap<Integer, OfficeVideoFragment> fragmentCache = new HashMap();

        final List<String> departmentNames = new ArrayList(Arrays.asList("妇产科", "内科", "外科", "中医科", "儿科", "五官科",
                "骨科", "其他"));

        private DepartmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public final void setVideos(List<OfficeVideo> videos) {
            // Titles are replaced only while unset or still the defaults. For example, a first
            // failure sets the eight defaults, a later success with five videos replaces them with
            // five titles, and any call after that changes nothing.
            if ((this.departmentTitles == null) || (this.departmentTitles == this.departmentNames)) {
                if (videos != null) {
                    List<String> departmentTitles = new ArrayList();

                    int len = videos.size();
                    for (int i = 0; i < len; i++) {
                        // Each video's title becomes one page, in list order, with duplicates
                        // kept.
                        departmentTitles.add(videos.get(i).title);
                    }

                    DepartmentsFragment.this.departmentPopup.setDepartments(departmentTitles);
                    this.departmentTitles = departmentTitles;
                } else {
                    this.departmentTitles = this.departmentNames;
                }

                DepartmentsFragment.this.departmentPopup.setDepartments(this.departmentTitles);
                DepartmentsFragment.this.tabStrip.a();
                // Makes the pager ask getCount and getItem again for the new titles.
                notifyDataSetChanged();
            }
        }

        @Override
        public final Fragment getItem(int position) {
            // The fragment for a position is created once, and later calls only update its
            // department. The fragment reloads videos only when that name changed.
            OfficeVideoFragment fragment = this.fragmentCache.get(Integer.valueOf(position));
            if (fragment == null) {
                fragment = new OfficeVideoFragment();
                this.fragmentCache.put(Integer.valueOf(position), fragment);
            }
            fragment.setDepartment(this.departmentTitles.get(position));
            return fragment;
        }

        @Override
        public final int getCount() {
            return this.departmentTitles == null ? 0 : this.departmentTitles.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return (CharSequence) this.departmentTitles.get(position);
        }

        /**
         * Matches titles exactly, case included, through compareTo. The first matching page is
         * shown and the chooser closes. With no match nothing happens and the chooser stays open.
         */
        public final void selectDepartment(String name) {
            int index = 0;
            while (index < this.departmentTitles.size()) {
                if (this.departmentTitles.get(index).compareTo(name) == 0) {
                    DepartmentsFragment.this.departmentPager.setCurrentItem(index);
                    DepartmentsFragment.this.setPopupExpanded(false);
                    break;
                }
                index++;
            }
        }
    }
}
