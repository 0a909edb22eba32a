/*
 * Retry handler for the quiz loading view. It requests the questions again through the static
 * queryQuestions and posts the fragment's refreshTimeoutTask on the pull-to-refresh list to run
 * 3000 ms later.
 */
package com.yy.medical.home.live;

import com.yy.medical.widget.ServerLoadingViewAnimator;

final class QuizRetryListener implements ServerLoadingViewAnimator.RetryListener {
    final HaroldQuizFragment quizFragment;

    QuizRetryListener(HaroldQuizFragment fragment) {
        quizFragment = fragment;
    }

    @Override
    public final void onRetryClick() {
        HaroldQuizFragment.queryQuestions();
        quizFragment.pullToRefreshList.postDelayed(quizFragment.refreshTimeoutTask, 3000L);
    }
}
