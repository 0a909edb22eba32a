/*
 * Decides whether the app is in the background by asking the ActivityManager for the running
 * processes and looking for this process's own entry marked as foreground.
 */
package com.yy.a.appmodel.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;

import java.util.List;

public class DefaultAppLifecycle extends AppLifecycle {

	private Application application;

	public DefaultAppLifecycle(Application application) {
		this.application = application;
	}

	@Override
	public boolean isAtBackground() {
		ActivityManager am = (ActivityManager) application
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		int pid = android.os.Process.myPid();

		// Only an entry with this pid and foreground importance returns false; no match, including
		// an empty list, yields true.
		for (RunningAppProcessInfo info : runningApps) {
			if (info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& info.pid == pid) {
				return false;
			}
		}
		return true;
	}

}
