/*
 * Size and playback work through the view's layout params and its current drawable. Nothing is
 * kept in fields, so after the drawable is replaced, play and stop act on the new drawable.
 */
package com.yy.base.widget.pulltorefresh.gifview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * An image view that plays its animated image: playGif starts it and stopGif stops it, at the
 * size setGifSize gives. An image that is not animated just shows.
 */
public class GifView extends ImageView {

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifSize(int width, int height) {
        // Needs layout params to exist already, from inflation or from a parent, since they are
        // changed in place and then set again so the new size is laid out.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    public void playGif() {
        // A null drawable or one that is not Animatable fails the check, so play and stop then do
        // nothing.
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    public void stopGif() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).stop();
        }
    }
}
