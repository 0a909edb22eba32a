/*
 * Receives the outcome of a request started by Http.get2. Both overloads remove the callback from
 * Http's callbacks by the formatted key, and the overload with a body also caches the decoded text
 * before reporting it. Exceptions, including ones the callback throws, are only logged.
 */
package com.yy.app.appmodel.http;

import com.b.a.a.f;
import com.yy.base.util.log.DebugLog;

final class QueryResultHandler extends f {
	
	private final String key;
	private final String url;
	private final Http http;
	
	QueryResultHandler(Http http, String key, String url) {
		this.http = http;
		this.key = key;
		this.url = url;
	}
	
	@Override
	public final void a(int code, byte[] body) {
		try {
			Http.Callback cb = (Http.Callback) http.callbacks.get(key);
			http.callbacks.remove(key);

			if (cb != null) {
				String  sResult = new String(body);
				
				// The attribute is looked up by the unformatted URL, as Http.get stored it, while
				// the cache is written under the formatted key.
				Http.UrlAttr urlAttr = (Http.UrlAttr) http.mUrlAttrMap.get(url);
				http._writeCache(key, sResult,  urlAttr);
				cb.onResult(url, code, sResult);
			}
			
		} catch (Exception e) {
			DebugLog.error(this, "Http onQueryResult Exception", e);
		}
	}

	@Override
	public final void a(int code) {
		try {
			Http.Callback cb = (Http.Callback) http.callbacks.get(key);
			http.callbacks.remove(key);
			if (cb != null) {
				cb.onResult(url, code, null);
			}
			
		} catch (Exception e) {
			DebugLog.error(this, "Http onQueryResult Exception", e);
		}
	}
}
