/*
 * Turns every match of RichTextPatterns.URL_PATTERN into a clickable span, first replacing all URL
 * spans from the last run. A click reports the matched text to the filter's listener.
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

public final class UrlSpanFilter extends SpanFilters.AbstractSpanFilter {

  @Override
  public final void filter(RichTextManager richTextManager, Spannable text) {
    String textString = text.toString();
    List<RichTextPatterns.TextMatch> linkMatches = new ArrayList<RichTextPatterns.TextMatch>();
    Matcher m;
    m = RichTextPatterns.URL_PATTERN.matcher(textString);
    while (m.find()) {
      linkMatches.add(new RichTextPatterns.TextMatch(m.start(), m.end(),
          textString.substring(m.start(), m.end())));
    }

    // Old spans are removed over the whole text, not per match, so links that were edited away
    // lose their span.
    for (UrlSpan old : text.getSpans(0, text.length(), UrlSpan.class)) {
      text.removeSpan(old);
    }
    for (RichTextPatterns.TextMatch t : linkMatches) {
      UrlSpan urlSpan = new UrlSpan(t.text);
      // Exclusive on both ends, so typing next to a URL does not widen its span.
      text.setSpan(urlSpan, t.start, t.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  public final class UrlSpan extends ClickableSpan {
    private String url;

    public UrlSpan(String url) {
      this.url = url;
    }

    @Override
    public final void onClick(View widget) {
      // The listener is read at click time; the matched text, parentheses included, is sent under
      // "url".
      if (null != UrlSpanFilter.this.listener) {
        LinkedHashMap<String, Object> contextHashMap = new LinkedHashMap<String, Object>();
        contextHashMap.put("url", url);
        UrlSpanFilter.this.listener.onSpanClicked(this, contextHashMap);
      }
    }
  }
}
