package com.yy.medical.profile;

/**
 * Marks the notifier idle again before pushing the progress, so the next update posts a new
 * refresh.
 */
final class PendingRefreshRunnable
  implements Runnable
{
  final DownloadProgressNotifier notifier;

  PendingRefreshRunnable(DownloadProgressNotifier notifier)
  {
    this.notifier = notifier;
  }

  public final void run()
  {
    this.notifier.idle.set(true);
    DownloadProgressNotifier.refreshProgress(this.notifier);
  }
}
