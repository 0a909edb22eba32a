/*
 * Attaches a RichTextWatcher to a TextView when built and holds the state that watcher reads: the
 * span filters and extra text watchers.
 */
package com.yy.ui.widget.richtext;

import android.content.Context;
import android.text.TextWatcher;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public final class RichTextManager {

  private TextWatcher watcher_ = new RichTextWatcher(this);

  /**
   * Read directly by RichTextWatcher with no null check, so setSpanFilters has to be called before
   * the first text change.
   */
  SpanFilters spanFilters;
  /**
   * A HashSet, so a watcher added twice is notified once, and the notification order is not
   * defined.
   */
  Set watchers = new HashSet();

  private TextView textView_;

  public RichTextManager(final TextView textView) {
    textView_ = textView;
    textView_.addTextChangedListener(watcher_);
  }

  public final void addWatcher(TextWatcher watcher) {
    watchers.add(watcher);
  }

  public final Context getContext() {
    return textView_.getContext();
  }

  public final TextView getTextView() {
    return textView_;
  }

  public final void setSpanFilters(SpanFilters spanFilters) {
    this.spanFilters = spanFilters;
  }

}
