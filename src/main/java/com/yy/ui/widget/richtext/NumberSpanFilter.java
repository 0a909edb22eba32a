/*
 * Marks each run of 5 to 10 digits that starts with a non-zero digit as a clickable number span.
 * Each run re-scans the whole text and replaces the number spans it set before. A click reports
 * the digits to the listener set through the filter.
 */
package com.yy.ui.widget.richtext;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NumberSpanFilter extends SpanFilters.AbstractSpanFilter {

  private static final Pattern NUMBER_PATTERN =
      Pattern.compile("([1-9][0-9]{4,})");

  @Override
  public final void filter(RichTextManager richTextManager, Spannable text) {
    String textString = text.toString();
    List<RichTextPatterns.TextMatch> linkMatches = new ArrayList<RichTextPatterns.TextMatch>();
    Matcher m;

    m = NUMBER_PATTERN.matcher(textString);
    while (m.find()) {
      // Longer runs are skipped entirely, not cut: the regex consumes greedily, so "123456789012"
      // is one 12-digit match and gets no span.
      if (m.end() - m.start() <= 10) {
        linkMatches
            .add(new RichTextPatterns.TextMatch(m.start(), m.end(), textString.substring(
                m.start(), m.end())));
      }
    }

    // Clears the old spans over the whole text before adding new ones, so deleted or changed
    // numbers keep no stale span.
    for (NumberSpan old : text.getSpans(0, text.length(), NumberSpan.class)) {
      text.removeSpan(old);
    }
    for (RichTextPatterns.TextMatch t : linkMatches) {
      NumberSpan numberSpan = new NumberSpan(t.text);
      // Exclusive on both ends, so text typed right next to a number is not pulled into the span.
      text.setSpan(numberSpan, t.start, t.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  @Override
  public final void disable() {
  }

  public final class NumberSpan extends ClickableSpan {

    private String number;

    public NumberSpan(String number) {
      this.number = number;
    }

    @Override
    public final void onClick(View widget) {
      // The listener is read at click time, so a listener set after the span was created is still
      // used; with none set, the click does nothing.
      if (null != NumberSpanFilter.this.listener) {
        LinkedHashMap<String, Object> contextHashMap = new LinkedHashMap<String, Object>();
        // The digits go to the listener under this fixed key.
        contextHashMap.put("__YYNumber", number);
        NumberSpanFilter.this.listener.onSpanClicked(this, contextHashMap);
      }
    }

  }

}
