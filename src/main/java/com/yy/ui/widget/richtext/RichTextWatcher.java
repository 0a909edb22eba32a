/*
 * Hooks one TextView's text changes for a RichTextManager. The before and on callbacks pass
 * straight to the manager's extra watchers. After each change, every span filter runs on the
 * Editable in list order, and only then are the extra watchers told, so they see the text with its
 * spans already set.
 */
package com.yy.ui.widget.richtext;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.List;
import java.util.Set;

final class RichTextWatcher implements TextWatcher {

  final RichTextManager manager;

  RichTextWatcher(final RichTextManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int oldCount, int newCount) {
    for (TextWatcher watcher : (Set<TextWatcher>) manager.watchers) {
      watcher.onTextChanged(text, start, oldCount, newCount);
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence text, int start, int oldCount, int newCount) {
    for (TextWatcher watcher : (Set<TextWatcher>) manager.watchers) {
      watcher.beforeTextChanged(text, start, oldCount, newCount);
    }
  }

  @Override
  public final void afterTextChanged(Editable editable) {
    // Throws if no SpanFilters was set on the manager; an empty list simply runs no filters.
    if (manager.spanFilters.getFilters() != null) {
      for (SpanFilters.SpanFilter filter : (List<SpanFilters.SpanFilter>) manager.spanFilters.getFilters()) {
        // Each filter edits spans on the live Editable, and later filters see the spans earlier
        // ones set.
        filter.filter(manager, editable);
      }
    }
    for (TextWatcher watcher : (Set<TextWatcher>) manager.watchers) {
      watcher.afterTextChanged(editable);
    }
  }

}
