/*
 * Makes a view in a RelativeLayout draggable and tappable. Down stores the start point. Each move
 * shifts the view by the raw delta since the previous event, kept within screen bounds. An up that
 * barely moved opens the entry's URL, and every event is consumed.
 */
package com.yy.medical.home.live.channel;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.ui.widget.ToastUtil;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.medical.util.NavigationUtil;

final class DraggableEntryTouchListener implements View.OnTouchListener {
    final ChannelActivity activity;
    /**
     * Tap threshold in pixels: an up event counts as a click only when it lies under 5 px from the
     * down point on both axes.
     */
    final int slopX, slopY;
    int lastRawX, lastRawY;
    int downRawX, downRawY;
    Rect windowFrame;
    
    DraggableEntryTouchListener(ChannelActivity channelActivity) {
        activity = channelActivity;
        slopX = 5;
        slopY = 5;
        lastRawX = 0;
        lastRawY = 0;
        downRawX = 0;
        downRawY = 0;
        windowFrame = new Rect();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        if (activity.activity == null) {
            DebugLog.error(this, "activity info error:%s", "activity info is null");
            return true;
        }
        
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowFrame);
        // The visible frame's top serves as the status bar height, which is taken off the screen
        // height used for vertical clamping.
        int sbHeight = windowFrame.top;
        int screenWidth = DimensionUtil.getScreenWidth(activity);
        int screenHeight = DimensionUtil.getScreenHeight(activity) - sbHeight;
        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            downRawX = (int) e.getRawX();
            downRawY = (int) e.getRawY();
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            int xoff = (int) e.getRawX() - lastRawX;
            int yoff = (int) e.getRawY() - lastRawY;
            int left = v.getLeft() + xoff;
            int top = v.getTop() + yoff;
            int right = v.getRight() + xoff;
            int bottom = v.getBottom() + yoff;
            
            // 检测是否拖到屏幕外
            if (left < 0) {
                // Past the left edge, the right edge becomes one view width, which puts the left
                // edge at 0.
                right = v.getWidth();
            }
            if (right > screenWidth) {
                right = screenWidth;
            }
            if (top < 0) {
                top = 0;
            }
            if (bottom > screenHeight) {
                top = screenHeight - v.getHeight();
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
            // The view is placed through its right and top margins. For example, screenWidth 1080
            // and right 1050 give rightMargin 30, while right 1100 is first clamped to 1080,
            // giving 0.
            lp.rightMargin = screenWidth - right;
            lp.topMargin = top;
            v.setLayoutParams(lp);
            break;
        }
        case MotionEvent.ACTION_UP: {
            int dx = (int) e.getRawX() - downRawX;
            int dy = (int) e.getRawY() - downRawY;
            // Example: down at (200,300) and up at (203,298) give dx 3 and dy -2, both under 5, so
            // this is a tap. A network check, then a login check for entries that need it, come
            // before the page opens.
            if (Math.abs(dx) < slopX
                    && Math.abs(dy) < slopY) {
                if (!YYAppModel.INSTANCE.isNetworkConnect()) {
                    ToastUtil.showResource(activity.getActivity(), R.string.network_error);
                    break;
                }

                if (activity.activity.needLogin && !YYAppModel.INSTANCE.loginModel().isUserLogin()) {
                    NavigationUtil.toLogin(activity);
                    break;
                }

                NavigationUtil.toWeb(activity, activity.activity.actUrl);
            }
            
            break;
        }
        default:
            break;
        }
        
        lastRawX = (int) e.getRawX();
        lastRawY = (int) e.getRawY();
        return true;
    }

}
