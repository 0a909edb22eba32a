/*
 * Click handler on the quiz screen that first dismisses the shared DialogUtilEx dialog, then
 * smooth-scrolls the pull-to-refresh list's inner list back to row 0.
 */
package com.yy.medical.home.live;

import android.view.View;
import android.widget.ListView;

import com.yy.medical.util.DialogUtilEx;

final class ScrollToTopListener implements View.OnClickListener {
    final HaroldQuizFragment quizFragment;

    ScrollToTopListener(HaroldQuizFragment fragment) {
        quizFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DialogUtilEx.INSTANCE().dismiss();
        quizFragment.pullToRefreshList.getRefreshableView().smoothScrollToPosition(0);
    }
}
