/*
 * An ImageView that ignores setImageBitmap while bitmapLocked is true, holding the shown bitmap;
 * other ways of setting the image are unaffected.
 */
package com.yy.medical.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageSelectionItem extends ImageView {

    private boolean bitmapLocked = false;

    public ImageSelectionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageSelectionItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap src) {
        if (!bitmapLocked)
            super.setImageBitmap(src);
    }
}
