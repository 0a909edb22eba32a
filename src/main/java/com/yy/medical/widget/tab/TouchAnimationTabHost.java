/*
 * Adds horizontal swipe navigation to AnimationTabHost. A drag that starts inside the tab content
 * area and travels more than swipeThreshold pixels sideways, and further sideways than vertically,
 * switches to the next or previous tab on release. onInterceptTouchEvent and dispatchTouchEvent
 * both record the down position in touchDownX/touchDownY, resetting it to -1 when the touch falls
 * outside the content. The intercept path takes the gesture from children once a horizontal move
 * passes the threshold. dispatchTouchEvent decides the switch on ACTION_UP, unless a child
 * requested disallow-intercept during that gesture.
 */
package com.yy.medical.widget.tab;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TouchAnimationTabHost extends AnimationTabHost {
    /*静态类成员*/
    private static int swipeThreshold =150;
    
    /*实例成员*/
    private int touchDownX = -1;
    private int touchDownY =-1;
    private boolean disallowInterceptRequested = false;
    
    public TouchAnimationTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            View tabContentView = findViewById(android.R.id.tabcontent);
            
            // in order to swipe, the view's body should be touched
            Rect viewRect = new Rect();
            tabContentView.getHitRect(viewRect);
            
            // A touchDownX of -1 marks a gesture that began outside the content, and the MOVE
            // branch ignores such gestures.
            touchDownX = (int)ev.getX();
            touchDownY =(int) ev.getY();
            if (!viewRect.contains(touchDownX, touchDownY)) {
                touchDownX = -1;
                touchDownY = -1;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchDownX != -1) {
                int curX = (int) ev.getX();
                int curY = (int) ev.getY();
                int deltaX = curX - touchDownX;
                int deltaY = curY - touchDownY;
                // Example: down at (100, 300), then a move to (300, 320). deltaX is 200, which
                // exceeds both |deltaY| of 20 and the threshold of 150, so the gesture is
                // intercepted.
                if ((Math.abs(deltaX) > Math.abs(deltaY))
                        && (Math.abs(deltaX) > Math.abs(swipeThreshold))) {
                    //终止viewpager等控件的滚动
                    intercept = true;
                } 
            }
            break;
        }
        
        return intercept ;
    }
    
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Remembered so that dispatchTouchEvent can skip the swipe when a child has claimed the
        // gesture.
        disallowInterceptRequested = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Reset at each new gesture, so a disallow from the previous gesture does not block
            // this one.
            disallowInterceptRequested = false;
        }
        // Children receive the event first and the swipe check runs afterwards. The return value
        // of super is not used; this method returns true for every event.
        super.dispatchTouchEvent(ev);
        
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            View tabContentView = findViewById(android.R.id.tabcontent);
            
            // in order to swipe, the view's body should be touched
            Rect viewRect =new Rect();
            tabContentView.getHitRect(viewRect);
            
            touchDownX = (int) ev.getX();
            touchDownY =(int)ev.getY();
            if (!viewRect.contains(touchDownX, touchDownY)) {
                touchDownX = -1;
                touchDownY = -1;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (touchDownX != -1 && !disallowInterceptRequested) {
                int curX =(int) ev.getX();
                int curY = (int)ev.getY();
                int deltaX = curX - touchDownX;
                int deltaY = curY - touchDownY;
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    // A leftward drag (negative deltaX) shows the next tab, and a rightward drag
                    // shows the previous one. Example: down at x 400, up at x 200 gives -200 <
                    // -150, so showNextTab runs. In both cases the event's action is then
                    // rewritten to ACTION_CANCEL.
                    if (deltaX < -swipeThreshold) {
                        showNextTab();
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    } else if (deltaX > swipeThreshold) {
                        showPreviousTab();
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }
            }
            
            break;
        case MotionEvent.ACTION_CANCEL:
            break;
        case MotionEvent.ACTION_MOVE:
            break;
        }
        
        return true;
    }
}
