/*
 * Span filter applied to a message's Spannable: it resizes, in place, the drawable of each
 * ImageSpan over the whole text by resetting its bounds.
 */
package com.yy.medical.widget.message;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.yy.a.widget.image.loader.size.ScaledBitmapSize;
import com.yy.ui.widget.richtext.RichTextManager;
import com.yy.ui.widget.richtext.SpanFilters;

/**
 * Shrinks each picture of a message (its image spans) that is wider or taller than the given size
 * to fit in it, keeping its proportions; smaller pictures keep their size.
 */
public final class BitmapSizeAdapter extends SpanFilters.AbstractSpanFilter {
    private final ScaledBitmapSize maxSize;

    public BitmapSizeAdapter(ScaledBitmapSize maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public void filter(RichTextManager richTextManager, Spannable text) {
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            Drawable picture = span.getDrawable();
            Rect bounds = picture.getBounds();
            if (bounds.width() > maxSize.width || bounds.height() > maxSize.height) {
                // Example: bounds of 800 x 600 and a 400 x 400 limit give min(0.5, 0.67) = 0.5, so
                // 400 x 300; taking the smaller ratio keeps both sides within the limit.
                float scale = Math.min(maxSize.width / (float) bounds.width(), maxSize.height / (float) bounds.height());
                // The bounds move to origin 0,0, and the int cast rounds down: 301 x 0.5 gives
                // 150.
                picture.setBounds(0, 0, (int) (bounds.width() * scale), (int) (bounds.height() * scale));
            }
        }
    }
}
