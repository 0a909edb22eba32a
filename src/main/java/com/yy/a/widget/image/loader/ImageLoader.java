/*
 * A single enum instance that unwraps an ImageLoadOption's ImageOptions and hands the uri and view
 * to UrlImageLoader.INSTANCE. Resource ids skip the loader and are set on the view directly.
 */
package com.yy.a.widget.image.loader;

import android.widget.ImageView;

import com.yy.a.widget.b.b.UrlImageLoader;

/**
 * Shows a picture, from a local path or a url, in an ImageView; it hands the work to the image
 * loader.
 */
public enum ImageLoader {
    INSTANCE;

    public void load(String uri, ImageView imageView) {
        // Loads with ImageLoadOption.DEFAULT.
        load(uri, imageView, ImageLoadOption.DEFAULT);
    }

    public void load(String uri, ImageView imageView, ImageLoadOption option) {
        UrlImageLoader.INSTANCE.displayImage(uri, imageView, option.options);
    }

    /** A picture of the app's own resources needs no loading. */
    public void displayImage(int resId, ImageView imageView, ImageLoadOption option) {
        imageView.setImageResource(resId);
    }

    /** With no option given, the plain way; the listener is told how the load goes. */
    public void display(String uri, ImageView imageView, ImageLoadOption option,
            com.yy.a.widget.b.b.a.ImageLoadingListener listener) {
        // A null option falls back to DEFAULT here. load() has no such fallback and reads
        // option.options directly, so it needs a non-null option.
        UrlImageLoader.INSTANCE.displayImage(uri, imageView, (option != null ? option : ImageLoadOption.DEFAULT).options, listener);
    }
}
