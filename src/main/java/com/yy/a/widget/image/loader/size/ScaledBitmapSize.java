/*
 * An immutable pair of pixel dimensions: both fields are final, set only by the constructor, and
 * not range-checked.
 */
package com.yy.a.widget.image.loader.size;

/** The largest width and height, in pixels, that a bitmap is shown at. */
public final class ScaledBitmapSize {
    public final int width;
    public final int height;

    public ScaledBitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
