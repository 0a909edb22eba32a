/*
 * Fetches URL content through a memory or file cache. get checks the cache chosen by the
 * attribute's mode. On a miss it records the attribute and falls back to get2, which files the
 * callback under the formatted URL and starts the request with a QueryResultHandler. That handler
 * later removes the callback, caches the body through _writeCache and reports the result. post
 * runs a PostTask instead. init must run before any mode-2 request, because the file cache stays
 * null until then.
 */
package com.yy.app.appmodel.http;

import android.util.Log;
import android.util.Pair;

import com.yy.base.util.log.DebugLog;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class Http {

	/** The file cache's folder under the app's cache directory, which other caches share. */
	public static final String CACHE_FOLDER = "http";

	/* 网络请求处理简述：
	 * 写缓存的处理: nCacheMode 为 1 时写入内存缓存, 为 2 时写入文件缓存
	 */
	private HttpCache mFileCache;
	private HttpCache mMemoryCache;
	
	public enum ERR
    {
        ERR_SUCCEED,
        ERR_NETWORK_FAILED,
        ERR_SERVER_FAILED
    }
	
	public static interface Callback {
		public void onResult(String url, int nCode,	String data);
	}
	
	public static class UrlAttr
	{
		public int nCacheMode;//0:不缓存，1：内存，2：文件
		public int nCacheExpireTime;
	};
	
	Map callbacks;
	Map mUrlAttrMap; //内容等待向缓存中写入时需要这个表的数据
	
	public Http(){
		mMemoryCache = HttpCache.get(true);
		callbacks = new WeakHashMap();
		mUrlAttrMap = new HashMap();
	}
	
	public void init(String sPath){
		mFileCache = HttpCache.get(false, sPath);
	}
	
	/**
	 * 在请求成功时写入对应数据至缓存
	 */
	final void _writeCache(String sUrl, String sRet,  UrlAttr urlAttr)
	{
		// A null attribute, or any mode other than 1 or 2, writes nothing.
		if (urlAttr != null) {
			if(urlAttr.nCacheMode == 1){
				mMemoryCache.put(sUrl, sRet, urlAttr.nCacheExpireTime);
			} else if(urlAttr.nCacheMode == 2){
				mFileCache.put(sUrl, sRet, urlAttr.nCacheExpireTime);
			}
		}
	}	
	
	/**
	 * get方式对外接口
	 */
	public void get(Callback cb, String sUrl, UrlAttr urlAttr){
		Log.e("http.get", "url="+sUrl);
		assert(urlAttr != null);
		int nMode = urlAttr.nCacheMode;
		if(0 == nMode){ //不缓存内容，一定从网络获取 
			get2(cb, sUrl);
		} else {
			String sRet = null;
			if(nMode == 1){ //内存读取
				sRet = mMemoryCache.getAsString(sUrl);
			} else if(nMode == 2){ //文件读取
				sRet = mFileCache.getAsString(sUrl);
			}
			
			// A cache hit answers at once with code 0 and sends no request. Any other nonzero mode
			// never reads a cache, so it always goes to the network.
			if(sRet != null){
				cb.onResult(sUrl, 0, sRet);
			} else{
				mUrlAttrMap.put(sUrl, urlAttr);
				get2(cb, sUrl);	
			}
		}
	}

	public void get2(Callback cb, String sUrl, Object... params) {
		Log.v("Http.get2", "url" + sUrl);
		String sFormattedUrl;
		// For example, sUrl "item?id=%s" with param 7 becomes "item?id=7", and that formatted
		// string is the callback key.
		if (params != null && params.length > 0) {
			sFormattedUrl = String.format(sUrl, params);
		} else {
			sFormattedUrl = sUrl;
		}

		//插入到回调表，用来在异步里回调处理完的结果
		if (callbacks.put(sFormattedUrl, cb) != null) {

			DebugLog.info(this, "new callback is replaced!");
		}
		
		com.b.a.a.a_2 client = new com.b.a.a.a_2();
		client.a();
			
		
		client.a(sFormattedUrl, new QueryResultHandler(this, sFormattedUrl, sUrl));
	}
	

	public void post(Callback cb, String url, String data) {
		if (callbacks.containsKey(cb) == false) {
			PostTask postTask = new PostTask(this, cb, url);
		    postTask.execute(new Pair[]{new Pair(url, data)});
			callbacks.put(url, cb);
		}		
	}

}
