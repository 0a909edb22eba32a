/*
 * Caps message images at a third of the screen width, measured once at construction, shrinking
 * proportionally and never enlarging.
 */
package com.yy.a.widget.b.b.c;

import android.content.Context;
import android.graphics.Bitmap;

import com.yy.a.widget.b.b.e.BitmapProcessor;

/**
 * Scales a message image down so that its longer side is at most a third of the screen width.
 */
public final class MessageBitmapProcessor implements BitmapProcessor {
    private final int maxSide;

    public MessageBitmapProcessor(Context context) {
        maxSide = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSide) {
            return bitmap;
        }
        float scale = (float) maxSide / longer;
        // e.g. a screen 1080 wide gives maxSide 360, so a 1200x600 image becomes 360x180; each
        // side is at least 1 px, so a thin image still gives a valid bitmap.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
