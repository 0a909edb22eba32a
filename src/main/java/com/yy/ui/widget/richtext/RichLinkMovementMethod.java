/*
 * A movement method that clicks on both ClickableImageSpan and ClickableSpan. It maps a touch to a
 * character offset, fires the span's click on up and selects the span on down. Image spans win
 * when both kinds sit at the offset.
 */
package com.yy.ui.widget.richtext;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Handles clicks on both ClickableImageSpan and ClickableSpan.
 */
public final class RichLinkMovementMethod extends LinkMovementMethod {

  /**
   * Created on the first getInstance call and shared by every later caller.
   */
  private static RichLinkMovementMethod instance;

  public static RichLinkMovementMethod getInstance() {
    if (instance == null) {
      instance = new RichLinkMovementMethod();
    }
    return instance;
  }

  @Override
  public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
    int action = event.getAction();

    if (action == MotionEvent.ACTION_UP ||
        action == MotionEvent.ACTION_DOWN) {
      int x = (int) event.getX();
      int y = (int) event.getY();

      // Removes padding and adds scroll so that x and y are in the layout's coordinates.
      x -= widget.getTotalPaddingLeft();
      y -= widget.getTotalPaddingTop();

      x += widget.getScrollX();
      y += widget.getScrollY();

      Layout layout = widget.getLayout();
      int line = layout.getLineForVertical(y);
      // getSpans(off, off) finds the spans that cover or touch this offset.
      int off = layout.getOffsetForHorizontal(line, x);

      ClickableSpan[] link =
          buffer.getSpans(off, off, ClickableSpan.class);
      ClickableImageSpan[] imageSpans =
          buffer.getSpans(off, off, ClickableImageSpan.class);

      // ClickableImageSpan is not a ClickableSpan, so it has to be looked up and handled on its
      // own.
      if (imageSpans.length != 0) {
        if (action == MotionEvent.ACTION_UP) {
          imageSpans[0].onClick();
        } else if (action == MotionEvent.ACTION_DOWN) {
          Selection.setSelection(buffer,
              buffer.getSpanStart(imageSpans[0]),
              buffer.getSpanEnd(imageSpans[0]));
        }
        return true;
      }

      if (link.length != 0) {
        if (action == MotionEvent.ACTION_UP) {
          link[0].onClick(widget);
        } else if (action == MotionEvent.ACTION_DOWN) {
          Selection.setSelection(buffer,
              buffer.getSpanStart(link[0]),
              buffer.getSpanEnd(link[0]));
        }
        return true;
      } else {
        // A touch on no span clears any selection left by an earlier down.
        Selection.removeSelection(buffer);
      }



    }
    // Move and other actions return false without going to LinkMovementMethod's own handling.
    return false;
  }
}
