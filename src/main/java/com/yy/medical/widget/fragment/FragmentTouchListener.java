/*
 * Uses the same timing rule as the activity's touch listener. It records the time of ACTION_DOWN,
 * and on ACTION_UP it returns true to consume the event only when more than 300 ms have passed;
 * all other cases return false.
 */
package com.yy.medical.widget.fragment;

import android.view.MotionEvent;
import android.view.View;

final class FragmentTouchListener implements View.OnTouchListener {
    final BaseFragment fragment;
    long downTime;
    long upTime;
    FragmentTouchListener(BaseFragment baseFragment) {
        fragment = baseFragment;
        downTime = 0;
        upTime = 0;
    }
    public final boolean onTouch(View v, MotionEvent event) {
        boolean flag = false;
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downTime = System.currentTimeMillis();
            break;
        case MotionEvent.ACTION_UP:
            upTime = System.currentTimeMillis();
            if((upTime - downTime) > 300){
                flag = true;
            }
            break;
        }
        return flag;
    }
}
