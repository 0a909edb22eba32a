/*
 * Stretches a bitmap background to the view's laid-out size and keeps the scaled copy for reuse.
 * After each layout that changes the bounds, onLayout checks the background. If it is a bitmap of
 * a different size, onLayout asks the nested cache for a scaled copy and installs it. The cache is
 * one static instance shared by every layout of this class, so all of them receive the same scaled
 * bitmap. restoreBackground reinstalls that cached bitmap, or falls back to the resource drawable
 * when the soft reference has been cleared.
 */
package com.yy.medical.activity.channel.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.duowan.mobile.utils.Logger;
import com.yy.medical.R;

import java.lang.ref.SoftReference;

/**
 * A RelativeLayout with background whose size will change according to its size.
 */
class AutoScaleBackgroundRelativeLayout extends RelativeLayout {

    /**
     * Holds at most one scaled bitmap for the whole process. The bitmap is created on first need
     * and reused for every later request until the garbage collector clears the soft reference.
     */
    static final class BackgroundBitmapCache {
        private static BackgroundBitmapCache instance = new BackgroundBitmapCache();

        public static BackgroundBitmapCache getInstance() {
            return instance;
        }

        private SoftReference cachedBitmapRef;

        /**
         * Size the cached bitmap was created at; used only for the mismatch check below.
         */
        private int cachedHeight, cachedWidth;

        private BackgroundBitmapCache() {
        }

        public final Bitmap getCachedBitmap() {
            return cachedBitmapRef != null ? (Bitmap) cachedBitmapRef.get() : null;
        }

        /**
         * Returns the cached bitmap whenever one is still referenced, without checking its size.
         * Otherwise it scales srcBitmap with filtering and caches the result together with its
         * dimensions.
         */
        public final Bitmap getScaledBitmap(Bitmap srcBitmap, int scaledWidth, int scaledHeight) {
            Bitmap scaledBitmap = null;

            if (cachedBitmapRef != null) {
                scaledBitmap = (Bitmap) cachedBitmapRef.get();
            }

            if (scaledBitmap == null) {
                try {
                    scaledBitmap = Bitmap.createScaledBitmap(srcBitmap, scaledWidth, scaledHeight, true);
                } catch (OutOfMemoryError e) {
                    // On out-of-memory nothing is cached and the unscaled source comes back, so
                    // the caller installs an identical-sized copy of the original background.
                    return srcBitmap;
                }
                cachedHeight = scaledHeight;
                cachedWidth = scaledWidth;
                cachedBitmapRef = new SoftReference(scaledBitmap);
            }

            // A request for a different size still gets the earlier bitmap; the mismatch is only
            // logged.
            if (cachedHeight != scaledHeight || cachedWidth != scaledWidth) {
                Logger.error(
                                this,
                                "**Error** All ScaleBackgroundRelativeLayout must have the same size! scaledHeight:%d,scaledWidth:%d,mScaledHeight:%d,mScaledWidth:%d",
                                scaledHeight, scaledWidth, cachedHeight, cachedWidth);
            }

            return scaledBitmap;
        }
    }

    public AutoScaleBackgroundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed) {
            Drawable backgroundDrawable = getBackground();
            if (backgroundDrawable instanceof BitmapDrawable) {
                BitmapDrawable bmpDrawable = (BitmapDrawable) backgroundDrawable;
                Bitmap srcBitmap = bmpDrawable.getBitmap();

                // Bounds 10..310 by 0..120 give 300x120; a 150x60 source bitmap differs, so it is
                // replaced by a 300x120 copy, and the next layout at that size finds a matching
                // bitmap and does nothing.
                int scaledWidth = r - l;
                int scaledHeight = b - t;

                if (srcBitmap.getWidth() != scaledWidth || srcBitmap.getHeight() != scaledHeight) {

                    Bitmap scaledBitmap = BackgroundBitmapCache.getInstance().getScaledBitmap(srcBitmap,
                                    scaledWidth, scaledHeight);

                    // Create a new BitmapDrawable to hold the scaled background
                    BitmapDrawable newBackground = new BitmapDrawable(getResources(), scaledBitmap);

                    // setBackground exists from API 16 (Jelly Bean); older releases need the
                    // deprecated setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        setBackground(newBackground);
                    } else {
                        // for api < 16
                        setBackgroundDrawable(newBackground);
                    }

                }
            }
        }
    }

    /**
     * Reinstalls the shared scaled bitmap as a fresh drawable; when the soft reference is empty it
     * falls back to the bg_gift_item resource, which the next changed layout will scale again.
     */
    public final void restoreBackground() {
        Bitmap cachedBitmap = BackgroundBitmapCache.getInstance().getCachedBitmap();

        if (cachedBitmap != null) {
            BitmapDrawable newBackground = new BitmapDrawable(getResources(), cachedBitmap);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(newBackground);
            } else {
                // for api < 16
                setBackgroundDrawable(newBackground);
            }
        } else {
            // If no cache, simply set to the origin background
            setBackgroundResource(R.drawable.bg_gift_item);
        }
    }
}
