/*
 * Keeps a RelativeLayout's bitmap background matched to the view's laid-out size by swapping in a
 * scaled copy. The scaled copy is shared by every instance through one process-wide cache.
 * onLayout asks ScaledBackgroundCache for a bitmap of the new width and height. The cache scales
 * only when it holds nothing, so the first size to arrive is what every later view gets.
 * resetBackground reuses the cached bitmap while it is still reachable and otherwise falls back to
 * the bg_gift_item drawable.
 */
package com.yy.medical.home.live.channel.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;

import java.lang.ref.SoftReference;

/**
 * 礼物dialog背景自动适应RelativeLayout, 主要用于礼物Panel的背景自动适应
 * 并处理背景缩放后的内存优化
 */
class AutoScaleBackgroundRelativeLayout extends RelativeLayout
{

    public AutoScaleBackgroundRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Scaling runs only when the bounds changed; a relayout with the same bounds keeps the
        // current background.
        if (changed)
        {
            Drawable background = getBackground();
            // Only bitmap backgrounds are scaled; colors, shapes and other drawables are left as
            // they are.
            if(background instanceof BitmapDrawable){
                final Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
                int height = bottom - top;
                int width = right - left;
                // A bitmap that already equals the view size is kept, so after the replacement
                // below a later changed layout of the same size does not scale again.
                if (bitmap.getWidth() != width || bitmap.getHeight() != height)
                {
                    // The result may differ from the requested size, since the cache returns
                    // whatever it first scaled to. If scaling ran out of memory, it is the
                    // original bitmap.
                    final Bitmap scaled = ScaledBackgroundCache.getInstance().scaleBitmap(bitmap, width, height);
                    BitmapDrawable newDrawable = new BitmapDrawable(getResources(), scaled);
                    // setBackground exists only from API 16, so older versions go through
                    // setBackgroundDrawable.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        setBackground(newDrawable);
                    } else {
                        setBackgroundDrawable(newDrawable);
                    }
                }
            }
        }
    }
    
    /**
     * Restores the unselected look after markSelected replaced the background. If the soft
     * reference still holds the shared scaled bitmap it is shown; if not, the unscaled
     * bg_gift_item resource is loaded instead.
     */
    public final void resetBackground(){
        Bitmap bitmap = ScaledBackgroundCache.getInstance().getBitmap2();
        if(bitmap != null){
            BitmapDrawable cachedDrawable = new BitmapDrawable(getResources(), bitmap);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(cachedDrawable);
            } else {
                setBackgroundDrawable(cachedDrawable);
            }
        } else{
            setBackgroundResource(R.drawable.bg_gift_item);
        }
    }
    
    /**
     * Holds at most one scaled bitmap, behind a SoftReference so the garbage collector may drop it
     * under memory pressure, together with the size it was scaled to.
     */
    static final class ScaledBackgroundCache {
        private static ScaledBackgroundCache sInstance = new ScaledBackgroundCache();
        
        private SoftReference bitmapRef;
        private int scaledHeight;
        private int scaledWidth;
        
        private ScaledBackgroundCache() {
        }
        
        public static ScaledBackgroundCache getInstance(){
            return sInstance;
        }
        
        public final Bitmap getBitmap2(){
            return bitmapRef != null ? (Bitmap)bitmapRef.get() : null;
        }
        
        /**
         * Returns the cached bitmap whenever one is still held, whatever size is requested.
         * Example: a first call for 720x400 caches a 720x400 bitmap; a later call for 700x400 gets
         * that same 720x400 bitmap and only logs an error.
         */
        public final Bitmap scaleBitmap(Bitmap bitmap, int scaledWidth, int scaledHeight){
            Bitmap cached = bitmapRef != null ? (Bitmap)bitmapRef.get() : null;
            if(cached == null){
                try
                {
                    cached = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
                } catch (OutOfMemoryError e)
                {
                    // Out of memory: the unscaled source is returned and nothing is cached, so the
                    // next call tries to scale again.
                    return bitmap;
                }
                
                // The size is recorded only together with a newly cached bitmap, so the mismatch
                // check below compares against the size of what is actually returned.
                this.scaledHeight = scaledHeight;
                this.scaledWidth = scaledWidth;
                bitmapRef = new SoftReference<Bitmap>(cached);
            }
            
            if(this.scaledHeight != scaledHeight || this.scaledWidth != scaledWidth){
                DebugLog.error(this, "**Error** All ScaleBackgroundRelativeLayout must have the same size! scaledHeight:%d,scaledWidth:%d,mScaledHeight:%d,mScaledWidth:%d", scaledHeight,scaledWidth,this.scaledHeight,this.scaledWidth);
            }
            
            return cached;
        }
    }

}
