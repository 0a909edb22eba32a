/*
 * Retry action that QuizLoadTask attaches to the fail view. It queries the questions again and
 * posts the fragment's refresh timeout task with a 3000 ms delay.
 */
package com.yy.medical.home.live;

import com.yy.medical.widget.ServerLoadingViewAnimator;

final class QuizTaskRetryListener implements ServerLoadingViewAnimator.RetryListener {

	public final void onRetryClick() {
		HaroldQuizFragment.queryQuestions();
		parent.fragment.pullToRefreshList.postDelayed(parent.fragment.refreshTimeoutTask, 3000L);
	}

	QuizTaskRetryListener(QuizLoadTask parent) {
		this.parent = parent;
	}

	final QuizLoadTask parent;
}
