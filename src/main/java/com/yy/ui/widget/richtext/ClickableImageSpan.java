/*
 * An image span that also takes a no-argument click callback, for touch handlers to invoke.
 */
package com.yy.ui.widget.richtext;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public abstract class ClickableImageSpan extends ImageSpan {

  public ClickableImageSpan(Drawable b) {
    super(b);
  }

  public abstract void onClick();

}
