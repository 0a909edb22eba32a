/*
 * On a retry click, cancels the animator's pending timeout callback, puts it back into its loading
 * state and then tells the retry listener.
 */
package com.yy.medical.widget;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final ServerLoadingViewAnimator animator;
    final ServerLoadingViewAnimator.RetryListener listener;

    RetryClickListener(final ServerLoadingViewAnimator animator, final ServerLoadingViewAnimator.RetryListener listener) {
        this.animator = animator;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // The old timeout is removed first, so it cannot fire into the new loading attempt.
        animator.removeCallbacks(animator.timeoutRunnable);
        animator.showLoading();
        listener.onRetryClick();
    }
}
