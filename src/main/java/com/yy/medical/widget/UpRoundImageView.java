/*
 * Clips an ImageView to a rectangle with its own radius for each corner and sizes it to 16:9 from
 * its width. The constructor reads a shared radius and four per-corner overrides. onDraw builds
 * the outline once from the measured size, using an arc for each rounded corner and a square
 * corner otherwise. It then clips to that outline before the image draws.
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
import android.widget.ImageView;

import com.yy.medical.Attrs.Styleable;

public class UpRoundImageView extends ImageView {

    private float topLeftRadius = 0.0f;
    private float topRightRadius = 0.0f;
    private float bottomLeftRadius = 0.0f;
    private float bottomRightRadius = 0.0f;
    private Path clipPath;

    private PaintFlagsDrawFilter drawFilter;

    public UpRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.UpRoundImageView);
        // Attribute 0 sets all four corners; attributes 1 to 4 then override top-left, top-right,
        // bottom-left and bottom-right, so a radius of 8 with top-left 0 rounds three corners.
        if (typedArray.hasValue(0)) {
            float radius = typedArray.getDimension(0, 0);

            topLeftRadius = radius;
            topRightRadius = radius;
            bottomLeftRadius = radius;
            bottomRightRadius = radius;
        }

        if (typedArray.hasValue(1)) {
            topLeftRadius = typedArray.getDimension(1, 0);
        }

        if (typedArray.hasValue(2)) {
            topRightRadius = typedArray.getDimension(2, 0);
        }

        if (typedArray.hasValue(3)) {
            bottomLeftRadius =
                    typedArray.getDimension(3, 0);
        }

        if (typedArray.hasValue(4)) {
            bottomRightRadius =
                    typedArray.getDimension(4, 0);
        }

        typedArray.recycle();
        // Anti-aliasing and bitmap filtering are turned on for the paints used while drawing,
        // softening the clipped edges and the scaled image.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Built on the first draw and cached, so the outline follows the size measured at that
        // time.
        if (clipPath == null) {
            clipPath = new Path();

            // With all radii at 0 the path stays empty and no clip is applied.
            if (bottomLeftRadius != 0 || topLeftRadius != 0 || bottomRightRadius != 0
                    || topRightRadius != 0) {
                int width = getMeasuredWidth();
                int height = getMeasuredHeight();
                // Each corner square is twice its radius; on a 320x180 view with radius 8, the
                // bottom-right square spans x 304..320, y 164..180.
                RectF topLeftRect =
                        new RectF(0, 0, topLeftRadius * 2.0f, topLeftRadius * 2.0f);
                RectF topRightRect =
                        new RectF(width - topRightRadius * 2.0f, 0, width,
                                topRightRadius * 2.0f);
                RectF bottomLeftRect =
                        new RectF(0, height - bottomLeftRadius * 2.0f,
                                bottomLeftRadius * 2.0f, height);
                RectF bottomRightRect =
                        new RectF(width - bottomRightRadius * 2.0f, height
                                - bottomRightRadius * 2.0f, width, height);

                // Corners are joined clockwise from the top-left; arcTo adds a line from the
                // previous point to each arc's start, which supplies the straight edges.
                if (topLeftRadius > 0) {
                    clipPath.arcTo(topLeftRect, 180, 90);
                } else {
                    // For a square corner, the outline starts at the view's top-left point.
                    clipPath.moveTo(topLeftRect.left, topLeftRect.top);
                }

                if (topRightRadius > 0) {
                    clipPath.arcTo(topRightRect, 270, 90);
                } else {
                    clipPath.lineTo(topRightRect.right, topRightRect.top);
                }

                if (bottomRightRadius > 0) {
                    clipPath.arcTo(bottomRightRect, 0, 90);
                } else {
                    clipPath.lineTo(bottomRightRect.right, bottomRightRect.bottom);
                }

                if (bottomLeftRadius > 0) {
                    clipPath.arcTo(bottomLeftRect, 90, 90);
                } else {
                    clipPath.lineTo(bottomLeftRect.left, bottomLeftRect.bottom);
                }
            }
        }

        // Used as a clip, the open outline is closed implicitly, so the left edge needs no
        // explicit segment.
        if (!clipPath.isEmpty()) {
            canvas.setDrawFilter(drawFilter);
            canvas.clipPath(clipPath);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored; a width of 320 px gives a height of 180 px.
        int measuredHeight = (int) (9.0f * measuredWidth / 16.0f);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
