/*
 * When run, ends the app's own process through Android's Process API.
 */
package com.yy.appmodel;

final class KillProcessRunnable implements Runnable {

    final YYAppModel model;

    KillProcessRunnable(YYAppModel m) {
        model = m;
    }

    @Override
    public final void run() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
