/*
 * Holds one eagerly created instance that forwards every task to the default executor from
 * TaskExecutors.
 */
package com.bratevik.base;

import com.duowan.mobile.utils.TaskExecutors;

/**
 * Runs the SDK's blocking work, such as the HTTP calls a login reply asks for, off the caller's
 * thread.
 */
public final class TaskExecutor {
	private static final TaskExecutor instance = new TaskExecutor();

	public static TaskExecutor getInstance() {
		return instance;
	}

	public final void execute(Runnable task) {
		TaskExecutors.getDefault().execute(task);
	}
}
