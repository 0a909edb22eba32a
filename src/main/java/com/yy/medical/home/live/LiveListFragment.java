/*
 * Shows live sub-categories as ViewPager pages with a tab strip, plus a department popup that can
 * be expanded over them. The root view is built once and reused by later onCreateView calls. The
 * label query is also sent only on that first build, and its answer arrives in
 * onQueryLiveLabelsResult. LabelPagerAdapter turns the labels into page names, falls back to a
 * built-in list when none arrive, and shares the same list with the popup. Picking a department in
 * the popup jumps to its page and collapses the popup through setExpanded, which also hides
 * MainActivity's tab host while the popup is open.
 */
package com.yy.medical.home.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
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
import com.yy.a.appmodel.live.LiveLabelData;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.ui.widget.PagerSlidingTabStrip;
import com.yy.medical.R;
import com.yy.medical.app.MainActivity;
import com.yy.medical.widget.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 直播子栏目列表
 */
public class LiveListFragment extends BaseFragment implements LiveCallback.QueryLiveLabelsResult,
        DepartmentPopupWindow.DepartmentSelectListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view tree, the adapter and the label query are created only the first time; later
        // calls reuse them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live_list, null, false);

            viewPager = (ViewPager) rootView.findViewById(R.id.vp_department);
            pagerAdapter = new LabelPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);

            tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tab_department);
            tabStrip.a(viewPager);
            tabStrip.b(R.drawable.tab_depatment_text_selector);
            tabStrip.a(DimensionUtil.dipToPx(getActivity(), 13));

            tabStrip.a(new BottomScrollListener());
            tabStrip.a(new LiveListPageListener(this));

            changeDepartmentText = (TextView) rootView.findViewById(R.id.tv_change_department);

            departmentPopup = (DepartmentPopupWindow) rootView.findViewById(R.id.department_popup);
            departmentPopup.setOnDepartmentSelectedListener(this);

            expandIcon = (ImageView) rootView.findViewById(R.id.iv_expand);

            FrameLayout expandContainer = (FrameLayout) rootView.findViewById(R.id.fl_img_expand_container);
            expandContainer.setOnClickListener(new LiveListToggleListener(this));

            YYAppModel.INSTANCE.liveModel().queryLiveLabelList();
        }

        // A reused root may still be attached to the container from a previous view. Adding a view
        // that already has a parent throws IllegalStateException, so the root is detached first.
        ViewParent parent = rootView.getParent();
        if (parent != null) {
            ViewGroup group = (ViewGroup) parent;
            group.removeView(rootView);
        }

        // If the model already holds labels from an earlier query, they are applied right away
        // without waiting for the callback.
        List<LiveLabelData> labelData = YYAppModel.INSTANCE.liveModel().getLiveLabelList();
        if (labelData != null) {
            pagerAdapter.setLabels(labelData);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onQueryLiveLabelsResult(List labelList, boolean succ) {
        // A failed or empty answer passes null, which makes the adapter fall back to the default
        // labels if it has no labels yet.
        if (succ && labelList != null) {
            pagerAdapter.setLabels(labelList);
        } else {
            pagerAdapter.setLabels(null);
        }
    }

    @Override
    public void onDepartmentSelected(String department) {
        pagerAdapter.selectLabel(department);
    }

    private View rootView;
    private ViewPager viewPager;
    PagerSlidingTabStrip tabStrip;
    private TextView changeDepartmentText;
    DepartmentPopupWindow departmentPopup;

    private ImageView expandIcon;

    private LabelPagerAdapter pagerAdapter;

    /**
     * Page 0 is always a LiveRecommendFragment and every later page is a WonderReviewFragment.
     * Each page receives its label string.
     */
    private final class LabelPagerAdapter extends FragmentPagerAdapter {

        /**
         * Null until the first setLabels call, so getCount returns 0 and the pager shows no pages
         * before then.
         */
        private List<String> labels = null;

        /**
         * Fallback page names, used when no labels have been received. setLabels recognises them
         * by identity, not by content.
         */
        final List<String> defaultLabels = new ArrayList<String>(Arrays.<String>asList("推荐", "妇产科", "美容", "内科", "外科", "中医科", "其他"));
        /**
         * Pages are cached by position, so each position creates its fragment only once.
         */
        private SparseArray<Fragment> fragmentCache = new SparseArray<Fragment>();


        LabelPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        public void setLabels(List<LiveLabelData> labels) {

            // Labels can be replaced only while none are set or the defaults are in use. Example:
            // null on the first call installs the defaults, a list of 5 labels then replaces them,
            // and any later call is ignored.
            if (this.labels == null || this.labels == defaultLabels) {
                List<String> list = null;
                if (labels != null) {
                    list = new ArrayList<String>();
                    for (LiveLabelData label : labels) {
                        list.add(label.labelName);
                    }
                    this.labels = list;
                }
                // A null argument while the defaults are already set leaves them in place, but the
                // popup and tab strip are still refreshed below.
                if (list == null && this.labels == null) {
                    this.labels = defaultLabels;
                }

                // The popup receives the same list object that the adapter pages over, so popup
                // indexes match page positions.
                departmentPopup.setDepartments(this.labels);
                tabStrip.a();


                notifyDataSetChanged();
            }
        }


        @Override
        public Fragment getItem(int position) {
            // On a cache miss the fragment is created and stored before the refresh step below.
            Fragment fragment = fragmentCache.get(position);
            if (fragment == null) {
                // 需要创建fragment
                if (position == 0) {
                    LiveRecommendFragment recommendFragment = new LiveRecommendFragment();
                    recommendFragment.setReviewId(labels.get(position));
                    fragment = recommendFragment;
                }
                else {
                    WonderReviewFragment reviewFragment = new WonderReviewFragment();
                    reviewFragment.loadByDate(labels.get(position));
                    fragment = reviewFragment;
                }

                fragmentCache.put(position, fragment);
            }

            // 刷新Fragment
            if (position == 0) {
                LiveRecommendFragment recommendFragment = (LiveRecommendFragment) fragmentCache.get(position);
                recommendFragment.setReviewId(labels.get(position));
            } else {
                WonderReviewFragment reviewFragment = (WonderReviewFragment) fragmentCache.get(position);
                reviewFragment.loadByDate(labels.get(position));
            }

            return fragmentCache.get(position);
        }

        @Override
        public int getCount() {
            return labels == null ? 0 : labels.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only reached for positions below getCount, so labels is non-null here.
            return labels.get(position);
        }

        /**
         * 选中某一个页面
         * @param label
         */
        public void selectLabel(String label){
            // Finds the first label that is equal to the given string according to compareTo. If
            // none matches, the page and the expanded state stay as they are.
            for(int i=0; i<labels.size(); i++){
                if(label.compareTo(labels.get(i)) == 0){
                    viewPager.setCurrentItem(i);
                    setExpanded(false);
                    break;
                }
            }
        }
    }

    /**
     * On the last page, a ScrollDownTask is posted on the tab strip after a 300 ms delay.
     */
    public final void checkLastPageScroll(){
        if(viewPager.getCurrentItem() == pagerAdapter.getCount() - 1){
            // 去到最后一页了。
            tabStrip.postDelayed(new ScrollDownTask(this), 300);
        }
    }

    public static interface ScheduleScrollListener {
        public void onNeedScrollToSchedule();
    }

    /**
     * Forwards to scheduleListener only when the current page is the last one.
     */
    private final class BottomScrollListener implements PagerSlidingTabStrip.c_2 {
        @Override
        public void onScrollToBottom() {
            if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                scheduleListener.onNeedScrollToSchedule();
            }
        }
    }

    private ScheduleScrollListener scheduleListener;

    /**
     * A null argument is ignored and the previously set listener is kept.
     */
    public final void setScheduleListener(ScheduleScrollListener listener) {
        if (listener != null) {
            scheduleListener = listener;
        }
    }

    private boolean expanded;

    public final boolean isExpanded() {
        return expanded;
    }

    /**
     * Expanding slides the popup down from one full height above into place over 500 ms;
     * collapsing slides it back up. Visibility is set before each animation starts.
     */
    public final void setExpanded(boolean expand) {
        expanded = expand;

        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setTabHostVisible(!expand);
        }

        Animation upDownTranstlateAnimation;
        if (expand) {
            departmentPopup.setVisibility(View.VISIBLE);
            upDownTranstlateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        } else {
            departmentPopup.setVisibility(View.INVISIBLE);
            upDownTranstlateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, -1.0F);
        }
        upDownTranstlateAnimation.setDuration(500);
        departmentPopup.setAnimation(upDownTranstlateAnimation);
        upDownTranstlateAnimation.startNow();

        if (expand) {
            expandIcon.setImageResource(R.drawable.ic_up_arrow);
        } else {
            expandIcon.setImageResource(R.drawable.ic_down_arrow);
        }

        // The popup's selected entry is synced with the current page on every toggle, so it opens
        // with the visible page highlighted.
        departmentPopup.setSelectedIndex(viewPager.getCurrentItem());

        // The change-department text fades from 0.1 to full opacity on expand and from full to 0
        // on collapse. The tab strip only swaps visibility and is not animated.
        Animation transtlateAnimation;
        if(expand){
            changeDepartmentText.setVisibility(View.VISIBLE);
            tabStrip.setVisibility(View.INVISIBLE);
            transtlateAnimation = new AlphaAnimation(0.1f, 1.0f);
        }else{
            changeDepartmentText.setVisibility(View.INVISIBLE);
            tabStrip.setVisibility(View.VISIBLE);
            transtlateAnimation = new AlphaAnimation(1.0f, 0.0f);
        }
        transtlateAnimation.setDuration(500);
        changeDepartmentText.setAnimation(transtlateAnimation);
        transtlateAnimation.startNow();
    }
}
