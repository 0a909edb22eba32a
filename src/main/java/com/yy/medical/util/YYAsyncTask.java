/*
 * An AsyncTask base whose onPreRun and onPostRun hooks run on the main thread, and whose
 * executeOnUI starts the task from the main thread. Each path checks isMainThread by comparing
 * thread ids. When the caller is off the main thread, the work is posted to a Handler on the main
 * looper. Subclasses override onPreRun and onPostRun, because onPreExecute and onPostExecute are
 * final.
 */
package com.yy.medical.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.yy.appmodel.YYAppModel;
import com.yy.base.util.log.DebugLog;

/**
 * AsyncTask whose pre and post callbacks always run in UI thread.
 */
public abstract class YYAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	
	/**
	 * @return true if current thread is UI thread
	 */
	public static boolean isMainThread() {
		return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
	}

	/**
	 * We make onPreExecute always execute in UI thread.
	 */
	@Override
	final protected void onPreExecute() {
		super.onPreExecute();
		// When execute was called off the main thread, onPreRun is only posted, so it may run
		// after doInBackground has already started.
		if (isMainThread()) {
			onPreRun();
		} else {
			DebugLog.info(this, "dev transfer thread, to call onPreExecute in UI thread.");
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					onPreRun();
				}
			});
		}
	}
	
	protected void onPreRun() {}
	
	/**
	 * We make onPostExecute always execute in UI thread.
	 */
	@Override
	final protected void onPostExecute(final Result result) {
		super.onPostExecute(result);
		DebugLog.info(this, "user header update, result = " + result);
		
		if (isMainThread()) {
			onPostRun(result);
		} else {
			DebugLog.info(this, "dev transfer thread, to call onPostExecute in UI thread.");
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					onPostRun(result);
				}
			});
		}
	}
	
	protected void onPostRun(final Result result) {}
	
	/**
	 * Execute in UI thread.
	 */
	public void executeOnUI(final Params... params) {
		if (isMainThread()) {
			execute(params);
		} else {
			DebugLog.info(YYAsyncTask.class, "dev to execute async task in UI thread.");
			
			// Uses the app model's main-thread Handler, or creates one on the main looper when
			// that is null. Off the main thread the task starts asynchronously, so it is not yet
			// running when executeOnUI returns.
			Handler uihandler= YYAppModel.INSTANCE.mainThreadHandler();
			if(null == uihandler) {
				uihandler= new Handler(Looper.getMainLooper());
			}
			
			uihandler.post(new Runnable() {
				@Override
				public void run() {
					if (!isMainThread()) {
						DebugLog.error(this, "dev weird still not on UI thread after post.");
					}
					execute(params);
				}
			});
		}
	}
}
