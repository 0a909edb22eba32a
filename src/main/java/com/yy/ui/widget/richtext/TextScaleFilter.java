/*
 * Has the emoticon manager replace text in the Spannable with images, scaled by a factor chosen by
 * size.
 */
package com.yy.ui.widget.richtext;

import android.text.Spannable;

import com.yy.ui.widget.emoticon.EmoticonManager;

public final class TextScaleFilter extends SpanFilters.AbstractSpanFilter {

  public enum TextSize {
    SMALL, BIG
  }

  private float scale = 1.0f;

  /**
   * SMALL gives 1.5 and BIG gives 2; a null size leaves the default 1.0, since equals is called on
   * the constant.
   */
  public TextScaleFilter(TextSize size) {
    if (TextSize.SMALL.equals(size)) {
      this.scale = 1.5f;
    } else if (TextSize.BIG.equals(size)) {
      this.scale = 2f;
    }
  }

  @Override
  public final void filter(RichTextManager richTextManager, Spannable text) {
    EmoticonManager.INSTANCE
        .replaceWithImages(richTextManager.getTextView(), text, scale);
  }

}
