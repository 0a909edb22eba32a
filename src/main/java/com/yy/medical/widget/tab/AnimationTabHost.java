/*
 * Extends the platform TabHost so that each tab change slides the outgoing content view out and
 * the incoming one in. The direction of the slide comes from how the old and new indexes compare.
 * showNextTab and showPreviousTab step the index by one through selectTabByOffset, which bounds
 * the index, or wraps it when wrapAround is set. selectTabByOffset then calls the overridden
 * setCurrentTab, which starts the animations around the superclass switch. No animations play
 * after setAnimationEnabled(false).
 */
package com.yy.medical.widget.tab;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

import com.yy.medical.R;

public class AnimationTabHost extends TabHost {
    
    private Animation slideLeftIn; //左滑进入的画面
    private Animation slideLeftOut; //左滑出去的画面
    private Animation slideRightIn; //右滑进入的画面
    private Animation slideRightOut; //右滑出去的画面
    private boolean animationEnabled; //是否启用动画效果
    private boolean wrapAround; //是否把0和count-1也视作相邻(切换)
    
    /**
     * All four animations are loaded once here and reused on every switch. Animation starts
     * enabled and wrapping starts disabled.
     */
    public AnimationTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
        slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
        slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
        slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
        animationEnabled = true;
        wrapAround = false;
    }
    
    public final void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }
    
    public final void showNextTab() {
        selectTabByOffset(1);
    }
    
    public final void showPreviousTab() {
        selectTabByOffset(-1);
    }
    
    private void selectTabByOffset(int offset) {
        int currentTab = getCurrentTab();
        int count = getTabWidget().getTabCount();
        
        if (count == 0) {
            return;
        }
        
        // Without wrapping, a step past either end is dropped by the range check below: offset 1
        // on the last of 3 tabs gives 3, and nothing happens. With wrapping, 3 % 3 gives 0, and -1
        // becomes 2.
        int tab = currentTab + offset;
        if (wrapAround) {
            tab = tab % count;
            if (tab < 0) {
                tab += count;
            }
        }
        
        if (tab >= 0 && tab < count) {
            setCurrentTab(tab);
        }
    }
    
    @Override
    public void setCurrentTab(int index) {
        // currentTab is read before super.setCurrentTab changes it, so both animation blocks
        // compare against the old index.
        int currentTab = getCurrentTab();
        int count = getTabWidget().getTabCount();
        View view = getCurrentView();
        if (animationEnabled && view != null) {
            // With 4 tabs, going from 3 to 0 plays slideRightOut on the old view and slideLeftIn
            // on the new one. Going from 0 to 3 plays slideLeftOut, then slideRightIn.
            if (currentTab == count -1 && index == 0) {
                view.startAnimation(slideRightOut);
            } else if (currentTab == 0 && index == count - 1) {
                view.startAnimation(slideLeftOut);
            } else if (index > currentTab) {
                view.startAnimation(slideLeftOut);
            } else if (index < currentTab) {
                view.startAnimation(slideRightOut);
            }
        }

        // The superclass swaps the content, so getCurrentView is read again afterwards to animate
        // the view that is now shown.
        super.setCurrentTab(index);

        view = getCurrentView();
        if (animationEnabled && view != null) {
            if (currentTab == count - 1 && index == 0) {
                view.startAnimation(slideLeftIn);
            } else if (currentTab == 0 && index == count - 1) {
                view.startAnimation(slideRightIn);
            } else if (index > currentTab) {
                view.startAnimation(slideRightIn);
            } else if (index < currentTab) {
                view.startAnimation(slideLeftIn);
            }
        }
    }

    /**
     * Callback contract for handing an activity result (request code, result code and data intent)
     * to a listener.
     */
    public interface OnTabActivityResultListener {
        public void onTabActivityResult(int requestCode, int resultCode, Intent data);
    }

}
