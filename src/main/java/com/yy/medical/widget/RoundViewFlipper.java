/*
 * Clips a ViewFlipper to a rounded rectangle and sizes it from its width and a width-to-height
 * ratio read from XML. The constructor reads the radius and the ratio, and onMeasure fixes the
 * height from the ratio. onDraw builds the clip outline once from the measured size and reuses it
 * on every later draw. A zero radius leaves the outline empty, so no clip is applied.
 */
package com.yy.medical.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.yy.medical.Attrs.Styleable;

/**
 * Description: ViewFlipper，支持圆角
 */
public class RoundViewFlipper extends ViewFlipper {
    private float cornerRadius = 0.0f;
    /**
     * Width divided by height; with the default 4, a view 400 px wide is measured 100 px tall.
     */
    private float aspectRatio = 4.0f;
    private PaintFlagsDrawFilter drawFilter;
    private Path path;

    public RoundViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.RoundViewFlipper);
        // Attribute 0 is the corner radius and attribute 1 the ratio; an absent attribute keeps
        // the field default.
        if (typedArray.hasValue(0)) {
            cornerRadius = typedArray.getDimension(0, 0);
        }
        if (typedArray.hasValue(1)) {
            aspectRatio = typedArray.getFloat(1, 4.0f);
        }
        typedArray.recycle();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // ViewGroups skip onDraw by default; without this the clip below would never be set.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is cached in the field, so it reflects the size measured at the first draw.
        if (path == null) {
            path = new Path();
            if (cornerRadius != 0) {
                int width = getMeasuredWidth();
                int height = getMeasuredHeight();
                // Each corner arc is inscribed in a square twice the radius wide; radius 10 on a
                // 400x100 view puts the top-right square at x 380..400, y 0..20.
                float radiusWidth = cornerRadius * 2;

                RectF topLeftRect = new RectF(0, 0, radiusWidth, radiusWidth);
                RectF topRightRect = new RectF(width - radiusWidth, 0, width, radiusWidth);
                RectF bottomLeftRect = new RectF(0, height - radiusWidth, radiusWidth, height);
                RectF bottomRightRect =
                        new RectF(width - radiusWidth, height - radiusWidth, width, height);

                path.arcTo(topLeftRect, 180, 90);
                path.moveTo(topLeftRect.left + radiusWidth / 2f, topLeftRect.top);
                path.lineTo(topRightRect.right - radiusWidth / 2f, topRightRect.top);
                path.arcTo(topRightRect, 270, 90);
                path.lineTo(bottomRightRect.right, bottomRightRect.bottom - radiusWidth / 2f);
                path.arcTo(bottomRightRect, 0, 90);
                path.lineTo(bottomLeftRect.left + radiusWidth / 2f, bottomLeftRect.bottom);
                path.arcTo(bottomLeftRect, 90, 90);
                path.lineTo(bottomLeftRect.left, topLeftRect.top + radiusWidth / 2f);
            }
        }

        // An empty path means the radius is 0, and the view draws unclipped.
        if (!path.isEmpty()) {
            canvas.setDrawFilter(drawFilter);
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the size from the width spec is used; the height spec is ignored.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = (int) (measuredWidth / aspectRatio);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
