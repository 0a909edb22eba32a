/*
 * A TextView whose measured width is capped at a share of the screen width. If measuring spanned
 * text throws, it retries on a copy of the text, inserting spaces around spans one at a time until
 * a measure succeeds. It then removes the inserted spaces that are not needed, or falls back to
 * the text without spans. It also handles its own touches, firing clicks on image spans and
 * clickable spans.
 */
package com.yy.ui.widget.richtext;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ConversationTextView extends TextView {

  /**
   * Share of the screen width used for maxWidth: 0.6 by default, and changed by enlarge() and
   * setScale().
   */
  private double widthRatio = 0.6f;
  /**
   * Width cap in pixels, recomputed whenever widthRatio changes; on a 1080 px wide screen, 0.6
   * gives 648.
   */
  private int maxWidth;

  public ConversationTextView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    this.maxWidth = (int)(getScreenWidth() * widthRatio);
  }

  /**
   * Raises the cap to 0.9 of the screen width, so 1080 px gives 972. Nothing here requests a
   * layout, so the new cap takes effect at the next measure.
   */
  public final void enlarge() {
    this.widthRatio = 0.9f;
    this.maxWidth = (int)(getScreenWidth() * widthRatio);
  }

  /** Sets the cap to the given share of the screen's width, as enlarge() does with 0.9. */
  public final void setScale(float widthRatio) {
    this.widthRatio = widthRatio;
    this.maxWidth = (int)(getScreenWidth() * widthRatio);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    try {
      // Only an exception thrown here leads to the retry path below; other exceptions from
      // fitSpans or measurePlain leave onMeasure uncaught.
      measureWithLimit(widthMeasureSpec, heightMeasureSpec);
    } catch (Exception e) {
      // Measuring spanned text can throw; retry with spaces around the spans,
      // and fall back to plain text if that does not help.
      final CharSequence text = getText();
      if (text instanceof Spanned) {
        // Works on a copy so that spaces can be inserted while the span objects stay attached to
        // it.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        // fitSpans and applySplit call setText on the builder, so the view's text is replaced as a
        // side effect of measuring.
        SplitResult result = fitSpans(builder, widthMeasureSpec, heightMeasureSpec);
        if (result.success) {
          applySplit(widthMeasureSpec, heightMeasureSpec, builder, result);
        } else {
          measurePlain(widthMeasureSpec, heightMeasureSpec);
        }

      } else {
        measurePlain(widthMeasureSpec, heightMeasureSpec);
      }
    }
  }

  /**
   * Screen width in pixels from the default display, using getSize on API 13 and later and the
   * older getWidth before that.
   */
  private int getScreenWidth() {
    Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay();
    int width;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
      Point size = new Point();
      display.getSize(size);
      width = size.x;
    } else {
      //noinspection deprecation
      width = display.getWidth();
    }
    return width;
  }

  private void measureWithLimit(final int widthMeasureSpec, final int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    final int measuredWidth = getMeasuredWidth();
    // Only the width is clamped; the height stays as super measured it.
    final int width = measuredWidth > maxWidth ? maxWidth : measuredWidth;
    final int height = getMeasuredHeight();
    setMeasuredDimension(width, height);
  }

  /**
   * Outcome of fitSpans. startSpans holds the spans that received a space before them and endSpans
   * those that received one after. The failed result carries null lists, so only a successful
   * result reaches applySplit.
   */
  private static final class SplitResult {
    public final boolean success;
    public final List startSpans;
    public final List endSpans;

    public static SplitResult of(List startSpans, List endSpans) {
      return new SplitResult(true, startSpans, endSpans);
    }

    public static SplitResult empty() {
      return new SplitResult(false, null, null);
    }

    private SplitResult(boolean success, List startSpans, List endSpans) {
      this.success = success;
      this.startSpans = startSpans;
      this.endSpans = endSpans;
    }
  }

  // Inserts spaces before and after spans until the text can be measured.
  private SplitResult fitSpans(final SpannableStringBuilder builder,
      final int widthMeasureSpec, final int heightMeasureSpec) {
    // Every span of every type, so the loop below may also space around spans that are not images
    // or links.
    final Object[] spans = builder.getSpans(0, builder.length(), Object.class);
    final List startSpans = new ArrayList(spans.length);
    final List endSpans = new ArrayList(spans.length);

    // Each pass adds at most one space on each side of one span and then tries to measure. The
    // method returns at the first success, leaving later spans untouched.
    for (final Object span : spans) {
      final int spanStart = builder.getSpanStart(span);
      // No space is added if the span is at the start of the text or already follows a space.
      if (isNotSpaceAt(builder, spanStart - 1)) {
        builder.insert(spanStart, " ");
        startSpans.add(span);
      }

      // The end is read after the start insertion, so it reflects any shift that insertion caused.
      final int spanEnd = builder.getSpanEnd(span);
      if (isNotSpaceAt(builder, spanEnd)) {
        builder.insert(spanEnd, " ");
        endSpans.add(span);
      }

      // Only IndexOutOfBoundsException moves on to the next span; any other exception escapes to
      // onMeasure's caller.
      try {
        setTextAndMeasure(builder, widthMeasureSpec, heightMeasureSpec);
        return SplitResult.of(startSpans, endSpans);
      } catch (IndexOutOfBoundsException ignored) {
      }
    }
    // Also returned when the text has no spans at all.
    return SplitResult.empty();
  }

  /**
   * Out-of-range positions count as "not a non-space", so nothing is inserted before index 0 or
   * past the end.
   */
  private static boolean isNotSpaceAt(CharSequence text, int position) {
    return position >= 0 && position < text.length() && text.charAt(position) != ' ';
  }

  /**
   * Measuring after setText means each attempt sees exactly the current builder contents.
   */
  private void setTextAndMeasure(final CharSequence text, final int widthMeasureSpec,
      final int heightMeasureSpec) {
    setText(text);
    measureWithLimit(widthMeasureSpec, heightMeasureSpec);
  }

  // Removes the inserted trailing spaces where the text still measures without them.
  private void applySplit(final int widthMeasureSpec, final int heightMeasureSpec,
      final SpannableStringBuilder builder, final SplitResult result) {
    for (final Object span : result.endSpans) {
      // The trailing space sits right after the span end, so deleting one character at that
      // position removes it; if the text then fails to measure, the space is put back.
      final int position = builder.getSpanEnd(span);
      builder.delete(position, position + 1);
      try {
        setTextAndMeasure(builder, widthMeasureSpec, heightMeasureSpec);
      } catch (IndexOutOfBoundsException ignored) {
        builder.insert(position, " ");
      }
    }

    // Starts true so that, with no start spans, the text is still set and measured once more at
    // the end; after the loop it reflects only the last attempt.
    boolean dirty = true;
    for (final Object span : result.startSpans) {
      final int position = builder.getSpanStart(span);
      try {
        setTextAndMeasure(builder, widthMeasureSpec, heightMeasureSpec);
        dirty = false;
      } catch (IndexOutOfBoundsException ignored) {
        builder.insert(position - 1, " ");
        dirty = true;
      }
    }

    // Sets the final builder state and measures it again, so the view's text and measured size
    // match.
    if (dirty) {
      setText(builder);
      measureWithLimit(widthMeasureSpec, heightMeasureSpec);
    }

  }

  /**
   * toString drops every span; an exception thrown here is not caught.
   */
  private void measurePlain(final int widthMeasureSpec, final int heightMeasureSpec) {
    setTextAndMeasure(getText().toString(), widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Handles touches the same way as RichLinkMovementMethod. Text that is not Spannable, actions
   * other than up and down, and touches away from any span return false, and TextView's own touch
   * handling is not called.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    final CharSequence text = getText();

    if (text instanceof Spannable) {
      Spannable buffer = (Spannable) text;
      int action = event.getAction();

      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Turns view coordinates into layout coordinates by removing padding and adding scroll, so
        // the offset lookup below matches the laid-out text.
        x -= getTotalPaddingLeft();
        y -= getTotalPaddingTop();

        x += getScrollX();
        y += getScrollY();

        Layout layout = getLayout();
        int line = layout.getLineForVertical(y);
        // Character offset nearest x on that line; getSpans(off, off) then returns the spans
        // covering or touching that offset.
        int off = layout.getOffsetForHorizontal(line, x);

        ClickableSpan[] link =
            buffer.getSpans(off, off, ClickableSpan.class);
        ClickableImageSpan[] imageSpans =
            buffer.getSpans(off, off, ClickableImageSpan.class);

        // Image spans take precedence. ClickableImageSpan is an ImageSpan, not a ClickableSpan, so
        // the two queries return different objects.
        if (imageSpans.length != 0) {
          if (action == MotionEvent.ACTION_UP) {
            // The click fires on up, while down only selects the span's range so it shows as
            // pressed.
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
            link[0].onClick(this);
          } else if (action == MotionEvent.ACTION_DOWN) {
            Selection.setSelection(buffer,
                buffer.getSpanStart(link[0]),
                buffer.getSpanEnd(link[0]));
          }
          return true;
        }
      }
    }
    return false;
  }

}
