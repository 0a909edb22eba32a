/*
 * Holds an ordered, fixed list of span filters that RichTextWatcher runs after each text change.
 * Filters report taps through SpanClickListener as the span plus a map of values.
 * AbstractSpanFilter stores that listener and makes disable() a no-op.
 */
package com.yy.ui.widget.richtext;

import android.text.Spannable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class SpanFilters {
  public interface SpanClickListener {
    void onSpanClicked(Object span, Map<String, Object> context);
  }

  public interface SpanFilter {
    void filter(RichTextManager richTextManager, Spannable text);
    void disable();
    void setListener(SpanClickListener listener);
  }

  public static abstract class AbstractSpanFilter implements SpanFilter {
    protected SpanClickListener listener;

    @Override
    public void setListener(SpanClickListener listener) {
      this.listener = listener;
    }

    @Override
    public void disable() {
    }
  }

  public SpanFilters(SpanFilter... filters) {
    // Arrays.asList gives a fixed-size list in the order the filters were passed.
    filters_ = Arrays.asList(filters);
  }

  private List filters_;

  public final List getFilters() {
    return filters_;
  }
}
