/*
 * Shows an ongoing notification that does not auto-cancel for a file download, and refreshes its
 * progress bar through a Handler on a background HandlerThread. The constructor sets up the
 * builder, thread, handler and pending runnable. show posts the icon, title and text, and
 * updateProgress records the latest value and schedules a delayed refresh. cancel stops the thread
 * and removes the notification, and restart builds a new thread so updates can resume.
 */
package com.yy.medical.profile;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.NotificationCompat;

import com.yy.medical.R;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DownloadProgressNotifier {
    private Context context;
    int progress = 0;
    int notificationId = 0;
    NotificationCompat.Builder builder = null;
    NotificationManager notificationManager = null;
    private HandlerThread progressThread = null;
    private Handler progressHandler = null;
    private Runnable progressRunnable = null;
    AtomicBoolean idle = new AtomicBoolean(true);

    // Pushes the current progress to the ongoing notification.
    static void refreshProgress(DownloadProgressNotifier notifier) {
        // The bar is determinate with a maximum of 100, so progress 42 fills 42 of 100.
        notifier.builder.setProgress(100, notifier.progress, false);
        notifier.notificationManager.notify(notifier.notificationId, notifier.builder.build());
    }

    public DownloadProgressNotifier(Context context) {
        this.notificationId = 1;
        this.context = context;
        this.notificationManager = (NotificationManager) this.context.getSystemService("notification");
        this.builder = new NotificationCompat.Builder(this.context);
        this.builder.setAutoCancel(false);
        this.builder.setOngoing(true);
        this.progressThread = new HandlerThread("ProgressThread");
        this.progressThread.start();
        this.progressHandler = new Handler(this.progressThread.getLooper());
        this.progressRunnable = new PendingRefreshRunnable(this);
    }

    public final void show() {
        this.builder.setSmallIcon(R.drawable.medical_logo);
        this.builder.setContentTitle(this.context.getResources().getText(R.string.app_name));
        this.builder.setContentText(this.context.getResources().getText(R.string.file_downloading));
        this.notificationManager.notify(this.notificationId, this.builder.build());
    }

    public final void updateProgress(int i) {
        this.progress = i;
        // Only a call that finds idle true posts the runnable, 300 ms later. Calls made while idle
        // is false just overwrite progress, so values 10, 20 and 30 arriving in that window lead
        // to a single post.
        if (this.idle.get()) {
            this.progressHandler.postDelayed(this.progressRunnable, 300L);
        }
        this.idle.set(false);
    }

    public final void cancel() {
        // cancel sets progressHandler to null, so updateProgress needs a restart before it can
        // post again.
        if (this.progressRunnable != null && this.progressHandler != null) {
            this.progressHandler.removeCallbacks(this.progressRunnable);
        }
        if (this.progressThread != null) {
            this.progressThread.quit();
            this.progressThread = null;
            this.progressHandler = null;
        }
        this.notificationManager.cancel(this.notificationId);
        this.idle.set(true);
        this.progress = 0;
    }

    /**
     * The progressRunnable that cancel keeps is reused with the new thread's handler, and idle is
     * reset so the next updateProgress posts again.
     */
    public final void restart() {
        cancel();
        this.progressThread = new HandlerThread("ProgressThread");
        this.progressThread.start();
        this.progressHandler = new Handler(this.progressThread.getLooper());
        this.idle.set(true);
    }
}
