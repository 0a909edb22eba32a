/*
 * Retry action for the quiz fragment's fail view. It queries the questions again and posts the
 * fragment's refresh timeout task to run 3000 ms later.
 */
package com.yy.medical.home.live;

import com.yy.medical.widget.ServerLoadingViewAnimator;

final class QuizFragmentRetryListener implements ServerLoadingViewAnimator.RetryListener {

	public final void onRetryClick() {
		HaroldQuizFragment.queryQuestions();
		fragment.pullToRefreshList.postDelayed(fragment.refreshTimeoutTask, 3000L);
	}

	QuizFragmentRetryListener(HaroldQuizFragment fragment) {
		this.fragment = fragment;
	}

	final HaroldQuizFragment fragment;
}
