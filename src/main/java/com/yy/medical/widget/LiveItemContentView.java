/*
 * Inflates the live-item content and clips drawing to a rounded rectangle whose corner radius
 * comes from a dimension resource.
 */
package com.yy.medical.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.yy.medical.R;

public class LiveItemContentView extends LinearLayout {
    float radius;
    Path clipPath;
    
    public LiveItemContentView(Context context,AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; clearing this flag makes onDraw run so the rounded
        // clip gets applied.
        setWillNotDraw(false);
        LayoutInflater.from(getContext()).inflate(R.layout.live_item_content_view, this, true);
        radius = getResources().getDimension(R.dimen.live_item_radius);
        clipPath = new Path();
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // rebuild the rounded clip for the current size instead of accumulating rects
        clipPath.reset();
        // The path matches the measured size, so the rounding follows resizes. The clip is set
        // after this view's own drawing, so it shapes what follows on this canvas, such as the
        // children.
        clipPath.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
    }
}
