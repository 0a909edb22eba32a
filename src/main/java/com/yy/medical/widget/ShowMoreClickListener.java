/*
 * Click handler that hands each click to toggleExpanded on its
 * LimitedLinesTextViewWithShowMoreButton, so one button both expands and collapses the text.
 */
package com.yy.medical.widget;

import android.view.View;

final class ShowMoreClickListener implements View.OnClickListener {
    final LimitedLinesTextViewWithShowMoreButton textView;

    ShowMoreClickListener(final LimitedLinesTextViewWithShowMoreButton textView) {
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        LimitedLinesTextViewWithShowMoreButton.toggleExpanded(textView);
    }
}
