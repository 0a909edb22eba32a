/*
 * Keeps a zoom matrix on top of a base placement and rebuilds the image matrix from both whenever
 * the drawable, layout, mode or zoom changes. place() computes the base scale and centring from
 * the view and drawable sizes, then appends the zoom, so zooming and moving work in view pixels.
 * zoomTo clamps the scale between 1 and MAX_SCALE and resets the zoom when it reaches 1.
 */
package com.yy.a.widget.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows its picture through a matrix: placed in the view as the display mode
 * says, then zoomed about a point and moved. A bitmap is held as a b.a_2 drawable, which gives the
 * bitmap back.
 */
public class ImageViewTouchBase extends ImageView {

    /** How the picture is placed before any zoom; without a mode it keeps its size, centred. */
    public enum a_2 {
        FIT_TO_SCREEN
    }

    static final float MAX_SCALE = 3f;

    private a_2 displayMode;
    /** The zoom and move over the placed picture. */
    private final Matrix zoom = new Matrix();

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw through setImageMatrix, which place() sets.
        setScaleType(ScaleType.MATRIX);
    }

    /** Sets how the picture is placed, and shows it so, unzoomed. */
    public void a(a_2 mode) {
        displayMode = mode;
        zoom.reset();
        place();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageDrawable(bitmap == null ? null : new com.yy.a.widget.zoom.b.ZoomBitmapDrawable(getResources(), bitmap));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A superclass constructor can call this before zoom is assigned, so the null check skips
        // placing then; onLayout places the picture later.
        if (zoom != null) {
            zoom.reset();
            place();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Placement depends on the view's size, so it is redone on every layout.
        place();
    }

    /** The zoom over the placed picture: 1 when not zoomed. */
    public float getScale() {
        float[] values = new float[9];
        zoom.getValues(values);
        // The zoom only scales uniformly and moves, so its x scale equals the zoom factor.
        return values[Matrix.MSCALE_X];
    }

    /** Zooms to scale, kept between 1 and MAX_SCALE, about the view's point (x, y). */
    void zoomTo(float scale, float x, float y) {
        float kept = Math.max(1f, Math.min(MAX_SCALE, scale));
        // At the lower limit the zoom is reset entirely and any move is dropped, so an unzoomed
        // picture is always centred.
        if (kept == 1f) {
            zoom.reset();
        } else {
            // Scaling by the ratio of wanted to current scale keeps (x, y) fixed; going from 2 to
            // 3 scales by 1.5. Both ratios are read before the matrix changes.
            zoom.postScale(kept / getScale(), kept / getScale(), x, y);
        }
        place();
    }

    /** Moves the zoomed picture; an unzoomed one stays in its place. */
    void move(float dx, float dy) {
        // When unzoomed, a drag does nothing.
        if (getScale() > 1f) {
            zoom.postTranslate(dx, dy);
            place();
        }
    }

    private void place() {
        Drawable drawable = getDrawable();
        // Without a drawable, a laid-out view and a positive drawable size there is nothing to
        // place, and this check also avoids dividing by zero.
        if (drawable == null || getWidth() == 0 || getHeight() == 0 || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        // Fit mode uses the smaller ratio so the whole picture shows. For example, a 540 by 960
        // picture in a 1080 by 1600 view scales by min(2, 1.67) = 1.67.
        float scale = displayMode == a_2.FIT_TO_SCREEN ? Math.min(getWidth() / width, getHeight() / height) : 1f;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Centres the scaled picture. In the example it is 900 pixels wide, so it shifts 90 pixels
        // right.
        matrix.postTranslate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
        // The zoom is applied after placement, so its focus points and moves are in view
        // coordinates.
        matrix.postConcat(zoom);
        setImageMatrix(matrix);
    }
}
