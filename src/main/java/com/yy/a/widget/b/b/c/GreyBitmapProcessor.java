/*
 * Redraws the image onto a new ARGB_8888 bitmap of the same size through a colour filter with
 * saturation 0, leaving the input bitmap unchanged.
 */
package com.yy.a.widget.b.b.c;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.yy.a.widget.b.b.e.BitmapProcessor;

/**
 * Turns an image grey, as an offline user's portrait is shown.
 */
public final class GreyBitmapProcessor implements BitmapProcessor {
    @Override
    public Bitmap process(Bitmap bitmap) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix grey = new ColorMatrix();
        // Saturation 0 maps each pixel to a weighted grey of its colour while alpha is kept.
        grey.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(grey));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }
}
