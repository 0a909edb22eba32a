/*
 * Measures how long a touch is held. It consumes the ACTION_UP event only when more than 300 ms
 * have passed since ACTION_DOWN. Shorter taps and all other actions return false, so the view
 * handles them normally.
 */
package com.yy.medical.widget.fragment;

import android.view.MotionEvent;
import android.view.View;

final class ActivityTouchListener implements View.OnTouchListener {
    final BaseFragmentActivity activity;
    long downTime;
    long upTime;
    ActivityTouchListener(BaseFragmentActivity baseActivity) {
        this.activity = baseActivity;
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
