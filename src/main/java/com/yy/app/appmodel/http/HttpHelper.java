/*
 * Turns an api name plus parameters into a URL through MedicalConfig and hands it, with that api's
 * cache attributes, to Http.
 */
package com.yy.app.appmodel.http;

import android.util.Log;

import com.yy.a.appmodel.config.MedicalConfig;

public class HttpHelper {
	public static void get(Http http, String api, Http.Callback cb, Object... params)
	{
		assert(http != null);
		Log.v("HttpHelper", "api=" + api);
		
		String sUrl = MedicalConfig.buildUrlByParams(api, params);
		// An empty URL means building failed. The callback gets code -1 and empty data under the
		// api name, and no request is made.
		if(sUrl.length() == 0){
			if (cb != null) {
				cb.onResult(api, -1, "");
			}
			Log.e("http", "http buildUrlByParams failed:" + api);
		} else {
			http.get(cb, sUrl, MedicalConfig.getUrlAttr(api));
		}
	}
	public static void get(Http http, String api, int index, boolean withCursor,Http.Callback cb, Object... params)
    {
        assert(http != null);
        Log.v("HttpHelper", "api=" + api);

        // Unlike the other get, this one does not check for an empty URL and passes it straight to
        // Http.get.
        String sUrl = MedicalConfig.buildUrlByParamsEx(api, index, withCursor, params);
        http.get(cb, sUrl, MedicalConfig.getUrlAttr(api));
    }

	
	public static void post(Http http, String api,
			Http.Callback cb, String postData)
	{
		assert(http != null);
		Log.v("HttpHelper", "api=" + api);
		String  sUrl = MedicalConfig.buildUrlByParams(api);
		
		http.post(cb, sUrl, postData);
	}

}
