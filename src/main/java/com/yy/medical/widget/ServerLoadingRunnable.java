/*
 * Delayed callback that shows the animator's failure state with its retry listener, but only when
 * timedOut is not set and a retry listener exists. Otherwise it does nothing.
 */
package com.yy.medical.widget;

final class ServerLoadingRunnable implements Runnable {
    final ServerLoadingViewAnimator animator;

    ServerLoadingRunnable(final ServerLoadingViewAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final void run() {
        if (!(animator.timedOut)) {
            if (null != animator.retryListener) {
                animator.showFail(animator.retryListener);
            }
        }
    }
}
