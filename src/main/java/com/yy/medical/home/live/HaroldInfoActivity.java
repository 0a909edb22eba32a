/*
 * A screen with two pages, an introduction and a quiz, in a swipeable pager under a tab strip,
 * with a quiz input fragment below. Showing the soft keyboard turns pager swiping off and hiding
 * it turns swiping back on, so typing does not flip pages. onQuizInputFragmentCreated, the
 * HaroldQuizFragment callback, can jump straight to the quiz page when the starting intent asks
 * for it. dispatchTouchEvent hides the keyboard when a press lands outside the focused text field,
 * except in the strip to its right.
 */
package com.yy.medical.home.live;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.a.appmodel.util.ImeUtil;
import com.yy.ui.widget.ImeAwareRelativeLayout;
import com.yy.ui.widget.PagerSlidingTabStrip;
import com.yy.ui.widget.SwipeControllableViewPager;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;

public class HaroldInfoActivity extends BaseFragmentActivityEx implements ImeAwareRelativeLayout.ImeVisibilityListener,
        HaroldQuizFragment.QuizInputCallback {
    /**
     * Intent extra key under which HaroldIntroFragment reads the schedule id.
     */
    public static String scheduleAidExtra = "schedule_aid";
    /**
     * Kept across presses: updated on each down that lands outside a focused text field, and read
     * when deciding whether to hide the keyboard.
     */
    private boolean touchedRightOfInput;
    private HaroldInfoPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    SwipeControllableViewPager viewPager;
    QuizInputFragment quizInputFragment;

    @Override
    public CharSequence titleText() {
        return getString(R.string.harold_intro);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_harold_info);

        quizInputFragment = new QuizInputFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.quiz_input, quizInputFragment)
                .commitAllowingStateLoss();
        quizInputFragment.setPanel(findViewById(R.id.view_quiz_dismiss_input));

        pagerAdapter = new HaroldInfoPagerAdapter(getSupportFragmentManager());
        viewPager = (SwipeControllableViewPager) findViewById(R.id.vp_harold_info);
        viewPager.setPagerAdapter(pagerAdapter);
        viewPager.setOffscreenLimit(2);
        viewPager.setSwipeEnabled(true);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_harold_info);
        tabStrip.a(viewPager);
        tabStrip.b(R.drawable.tab_text_selector);
        tabStrip.a(DimensionUtil.dipToPx(getActivity(), 13));
        tabStrip.a(new HaroldPageChangeListener(this));

        // init state
        long liveId = getActivity().getIntent().getLongExtra("liveId", 0);
        // Input is enabled only for a positive liveId; a missing extra reads as 0 and leaves it
        // disabled.
        quizInputFragment.setInputEnabled(liveId > 0);
    }

    @Override
    public void onQuizInputFragmentCreated() {
        if (getIntent().getBooleanExtra("switch_to_harold_tab", false)) {
            // auto switch to quiz tab
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                if (pagerAdapter.getItem(i) instanceof HaroldQuizFragment) {
                    viewPager.setCurrentPage(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onImeShown() {
        viewPager.setSwipeEnabled(false);
    }

    @Override
    public void onImeHidden() {
        viewPager.setSwipeEnabled(true);
    }

    @Override
    public boolean isDark() {
        return true;
    }

    @Override
    public Drawable actionBarBackGroundColor() {
        return getResources().getDrawable(R.color.titlebg_color);
    }

    /**
     * hide soft-ime while touch outside of the input text view on screen
     * unless touched on its right side location
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean should_hide_soft_ime = false;
        boolean consumed = true;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = this.getCurrentFocus();
            if (view != null && view instanceof EditText) {
                int location[] = { 0, 0 };
                view.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int bottom = top + view.getHeight();
                int right = left + view.getWidth();

                // Assumed until the press is found inside the field.
                should_hide_soft_ime = true;
                // The bounds are strict, so a press exactly on an edge counts as outside. For a
                // field spanning x 0 to 600, a press at x 800 within its rows on a 1080 px wide
                // display sets touchedRightOfInput and is dispatched normally with the keyboard
                // left up.
                if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                    // still within view
                    should_hide_soft_ime = false;
                } else if (event.getX() > right && event.getX() < this.getWindowManager().getDefaultDisplay().getWidth()
                        && event.getY() > top && event.getY() < bottom) {
                    touchedRightOfInput = true;
                }
                else {
                    touchedRightOfInput = false;
                }
            }
            if (should_hide_soft_ime) {
                if (touchedRightOfInput)
                    return super.dispatchTouchEvent(event);
                else
                    ImeUtil.hideIME(this, view);
                // Any other outside press hides the keyboard and is consumed, so the view under it
                // never gets this down.
                return consumed;
            }
        }

        return super.dispatchTouchEvent(event);
    }

    final class HaroldInfoPagerAdapter extends FragmentPagerAdapter {
        /**
         * Both pages are created with the adapter and returned as they are; pageTitles pairs with
         * pages by index, so the two arrays must keep the same length and order.
         */
        HaroldIntroFragment introFragment = new HaroldIntroFragment();
        HaroldQuizFragment quizFragment = new HaroldQuizFragment();

        Fragment[] pages = new Fragment[] { introFragment, quizFragment };
        String[] pageTitles = new String[] { "简介", "提问" };

        public HaroldInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            return pages.length;
        }

        @Override
        public final Fragment getItem(int position) {
            return pages[position];
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }
}
