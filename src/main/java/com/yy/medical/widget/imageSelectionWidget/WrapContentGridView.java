/*
 * A GridView that, under a wrap_content height, grows to fit all its rows instead of scrolling,
 * and that consumes every move event so the grid itself never scrolls by drag.
 */
package com.yy.medical.widget.imageSelectionWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class WrapContentGridView extends GridView {

    public WrapContentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With a wrap_content height, measures tall enough to show every item without scrolling.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = heightMeasureSpec;
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // The size is shifted right by two because a measure spec keeps its mode in the top
            // two bits. AT_MOST then lets the grid take as much height as its items need.
            expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true for moves keeps them from the grid's scroll handling and its children;
        // every other action goes through the normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_MOVE)
            return true;
        return super.dispatchTouchEvent(ev);
    }

}
