package com.yy.medical.util;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Execute http stat task.
 * StatisticHttpTask only used to report stat to server. 
 * Tasks run one after another on a single thread.
 */
public abstract class StatisticHttpTask implements Runnable {
	
	/**
	 * One worker thread, so submitted tasks run one at a time in the order they were submitted.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(1);
	
	public static void submit(StatisticHttpTask httpTask) {
		httpTask.execute();
	}
	
	/**
	 * Rename stat thread name.
	 * @param threadName new stat thread name
	 */
	public static void renameThread(final String threadName) {
		// The rename has to run on the worker thread itself, because Thread.currentThread() there
		// is the pool thread.
		Runnable r = new Runnable() {
			
			@Override
			public final void run() {
				Thread.currentThread().setName(threadName);
			}
		};
		executorService.submit(r);
	}
	
	/**
	 * Used as both the connect timeout and the read timeout, in milliseconds (10 seconds).
	 */
	private static int kHttpTimeout = 10000;
	
	/**
	 * Execute http stat get and return http response status code.
	 * Return 400 means error 
	 * @param url http get url
	 * @return http response status code
	 */
	public int syncExecuteHttpGet(String url) {
		// Stays 400 only when an IOException occurs. A real 400 from the server looks the same.
		int statusCode = 400;
		
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params,
					kHttpTimeout);
			HttpConnectionParams.setSoTimeout(params, kHttpTimeout);

			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = httpClient.execute(httpGet);
			// return status code 
			statusCode = response.getStatusLine().getStatusCode();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, so each call's connections are released.
			httpClient.getConnectionManager().shutdown();
		}
		
		return statusCode;
	}
	
	public void execute() {
		executorService.submit(this);
	}
}
