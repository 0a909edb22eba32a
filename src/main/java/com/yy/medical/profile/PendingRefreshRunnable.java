package com.yy.medical.profile;

/**
 * Sets the pending flag on the notifier before calling refresh(), so the flag is already true when
 * refresh() runs.
 */
final class PendingRefreshRunnable
  implements Runnable
{
  final DownloadProgressNotifier notifier;

  PendingRefreshRunnable(DownloadProgressNotifier paramDownloadProgressNotifier)
  {
    this.notifier = paramDownloadProgressNotifier;
  }

  public final void run()
  {
    this.notifier.idle.set(true);
    DownloadProgressNotifier.refreshProgress(this.notifier);
  }
}
