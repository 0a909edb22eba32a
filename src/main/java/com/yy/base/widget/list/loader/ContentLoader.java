/*
 * A single shared constant forwards pause and resume straight to UrlImageLoader's single instance
 * and keeps no state of its own.
 */
package com.yy.base.widget.list.loader;

import com.yy.a.widget.b.b.UrlImageLoader;

/**
 * The loader of a list's pictures, as the lists see it: it can be held while the list flings and
 * let go when the list rests. It is the image loader under the lists' name.
 */
public enum ContentLoader {
    INSTANCE;

    public void pause() {
        UrlImageLoader.INSTANCE.pause();
    }

    public void resume() {
        UrlImageLoader.INSTANCE.resume();
    }
}
