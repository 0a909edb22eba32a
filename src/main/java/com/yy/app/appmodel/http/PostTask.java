/*
 * Sends one POST request off the UI thread and reports the reply. doInBackground writes the first
 * pair's data as UTF-8 to its URL and reads the whole response. onPostExecute then hands the code
 * and body to the callback and removes that callback from Http's callbacks.
 */
package com.yy.app.appmodel.http;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class PostTask extends AsyncTask {
	
	/**
	 * Stays -1 when the request fails before a response code is read. It is set on the background
	 * thread and read later in onPostExecute.
	 */
	int responseCode = -1;
	
	final String url;
	final Http.Callback callback;
	final Http http;
	
	PostTask(Http http, Http.Callback callback, String url) {
		this.http = http;
		this.callback = callback;
		this.url = url;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return postRequest((Pair[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String sResult = (String) result;   
    	if (callback != null) {
    		callback.onResult(url, responseCode, sResult);
    		http.callbacks.remove(url);
    	}    	
	}
	
    /**
     * Any exception is only logged and gives a null body. The connection is still disconnected
     * afterwards.
     */
    private String postRequest(Pair... params) {
    	String sResult = null;
    	String sRequestUrl = (String) params[0].first;
		String sData = (String) params[0].second; 
		URL url = null;
        
		HttpURLConnection conn = null;
    	try {
			url = new URL(sRequestUrl);
			
			conn = (HttpURLConnection) url.openConnection();
			// Waits at most 5 s to connect and 2 s for each read.
			conn.setConnectTimeout(5000);
	   		conn.setReadTimeout(2000);
	   		conn.setRequestMethod("POST");
	   		conn.setDoOutput(true);
	   		
	   		OutputStream os = conn.getOutputStream();
	   		os.write(sData.getBytes("UTF-8"));
	   		
	   		this.responseCode = conn.getResponseCode();
			InputStream in = new BufferedInputStream(conn.getInputStream());
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int n;
			while ((n = in.read(buff)) != -1) {
				bos.write(buff, 0, n);
			}
			
			sResult = new String(bos.toByteArray(), "UTF-8");

		} catch (Exception e) {
			Log.e("http post", String.valueOf(e.getMessage()));
		}
    	
    	if (conn != null) {
    		conn.disconnect();
    	}
		return sResult;
	}
}
