/*
 * layoutWindow fits the bitmap centred in the view and places the crop window: the whole picture,
 * or after c() a centred square of 80% of its shorter side. It runs again on setBitmap, rotate,
 * c() and size changes, undoing any drag. Touches that start inside the window drag it, clamped to
 * the picture; onDraw shades the picture outside it, and a() maps the window back to bitmap
 * pixels.
 */
package com.yy.a.widget.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted in the view with a crop window over it. The window can be dragged over
 * the picture; a() gives the part of the picture under it.
 */
public class CropImageView extends View {
    private final Paint shade = new Paint();
    private final Paint frame = new Paint();
    private Bitmap bitmap;
    /** The picture's place in the view. */
    private final RectF imageRect = new RectF();
    /** The crop window, in view coordinates. */
    private final RectF window = new RectF();
    private boolean square;
    private boolean guidelines;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x99000000);
        frame.setColor(0xFFFFFFFF);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutWindow();
        invalidate();
    }

    /** Turns the picture by the given degrees. */
    public void rotate(int degrees) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // The rotated copy goes through setBitmap, so the window is laid out again for the new
            // shape and any drag is lost.
            setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
    }

    /** Shows thirds lines in the crop window. */
    public void b() {
        guidelines = true;
        invalidate();
    }

    /** Keeps the crop window square, as a portrait is. */
    public void c() {
        square = true;
        layoutWindow();
        invalidate();
    }

    /** The part of the picture under the crop window, or null without a picture. */
    public Bitmap a() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        // One scale serves both axes because the picture keeps its proportions; e.g. a 2000 px
        // wide bitmap shown 500 px wide gives scale 4, so a window edge 100 px right of
        // imageRect.left maps to column 400.
        float scale = bitmap.getWidth() / imageRect.width();
        Rect source = new Rect(Math.round((window.left - imageRect.left) * scale),
                Math.round((window.top - imageRect.top) * scale),
                Math.round((window.right - imageRect.left) * scale),
                Math.round((window.bottom - imageRect.top) * scale));
        // intersect clips the rectangle to the bitmap in place, so rounding past an edge cannot
        // reach outside it; no overlap returns null.
        if (!source.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, source.left, source.top, source.width(), source.height());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutWindow();
    }

    private void layoutWindow() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio fits the whole picture; e.g. an 800x600 bitmap in a 400x400 view gives
        // scale 0.5, shown 400x300 from y 50 to 350.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2,
                (getHeight() + height) / 2);
        if (square) {
            // In that example the square is 0.8 of 300, 240 px, centred at (200, 200).
            float side = Math.min(width, height) * 0.8f;
            window.set(imageRect.centerX() - side / 2, imageRect.centerY() - side / 2, imageRect.centerX() + side / 2,
                    imageRect.centerY() + side / 2);
        } else {
            window.set(imageRect);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Returning false for a touch outside the window means this view gets no MOVE
                // events for that gesture.
                return window.contains(lastX, lastY);
            case MotionEvent.ACTION_MOVE:
                // Each move is clamped so the window stays inside imageRect: dx lies between
                // imageRect.left - window.left and imageRect.right - window.right.
                float dx = Math.max(imageRect.left - window.left, Math.min(imageRect.right - window.right, event.getX() - lastX));
                float dy = Math.max(imageRect.top - window.top, Math.min(imageRect.bottom - window.bottom, event.getY() - lastY));
                window.offset(dx, dy);
                // The finger's position is kept even when the move was clamped, so dragging back
                // moves the window at once.
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        // Four rectangles above, below, left and right of the window shade only the picture, not
        // the whole view.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, window.top, shade);
        canvas.drawRect(imageRect.left, window.bottom, imageRect.right, imageRect.bottom, shade);
        canvas.drawRect(imageRect.left, window.top, window.left, window.bottom, shade);
        canvas.drawRect(window.right, window.top, imageRect.right, window.bottom, shade);
        canvas.drawRect(window, frame);
        if (guidelines) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3;
                float y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, frame);
                canvas.drawLine(window.left, y, window.right, y, frame);
            }
        }
    }
}
