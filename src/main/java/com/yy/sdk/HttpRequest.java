/*
 * Wraps a native HTTP request identified by a long id. The constructor obtains the id from
 * getRequest and each instance method forwards that id to a static native call. Results arrive
 * through the static onResponseCallback, which looks up the caller's callback by id in a shared
 * map. The request must be configured (URL, headers, post data, timeout) before start is called
 * for those settings to take part in it.
 */
package com.yy.sdk;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
	private long mId = 0;

	/**
	 * Maps each request id (boxed to Long) to a WeakReference to its callback, and is shared by
	 * all requests.
	 */
	private static Map mCallback = new HashMap();

	public static interface onResponseCallbackResult {
		public void onResult(TypeInfo.HttpResponse response);
	};

	public HttpRequest(String requestUri, TypeInfo.HttpMethod method, onResponseCallbackResult result) {
		mId = getRequest(requestUri, method);
        // Only a weak reference is stored, so the caller must keep its own reference to the
        // callback until the response arrives, or the callback may be collected.
        mCallback.put(mId, new WeakReference(result));
	}

	public void start() {
		start(mId);
	}

	public void cancel() {
		cancel(mId);
	}

	public void setUrl(String url) {
		setUrl(mId, url);
	}

	public String getUrl() {
		return getUrl(mId);
	}

	public void addHeader(String header) {
		addHeader(mId, header);
	}

	public void addPostValue(String key, String value) {
		addPostValue(mId, key, value);
	}

	public void setPostData(String postData) {
		setPostData(mId, postData);
	}

	public void addFile(String key, String fileName, String contentType, String filePath) {
		addFile(mId, key, fileName, contentType, filePath);
	}

	public void addContents(String key, String contents) {
		addContents(mId, key, contents);
	}

    public void setCookie(String cookie) {
        setCookie(mId, cookie);
    }

	public void setTimeout(long timeout) {
		setTimeout(mId, timeout);
	}

	public void setAcceptEncoding(int encoding) {
		setAcceptEncoding(mId, encoding);
	}

	public native static void init();

	public native static void uninit();

	protected native static long getRequest(String requestUri, TypeInfo.HttpMethod method);

	protected native static void start(long id);

	protected native static void cancel(long id);

	protected native static void setUrl(long id, String url);

	protected native static String getUrl(long id);

	protected native static void addHeader(long id, String header);

	protected native static void addPostValue(long id, String key, String value);

	protected native static void setPostData(long id, String postData);

	protected native static void addFile(long id, String key, String fileName, String contentType, String filePath);

	protected native static void addContents(long id, String key, String contents);

	protected native static void setTimeout(long id, long timeout);

    /**
     * Delivers the response at most once: the entry is removed only after a successful delivery.
     * If the callback was collected or never registered, nothing is called and the entry stays in
     * the map.
     */
    protected static void onResponseCallback(long id, TypeInfo.HttpResponse resp) {
        WeakReference ref = (WeakReference) mCallback.get(id);
        if (ref != null && ref.get() != null) {
            ((onResponseCallbackResult)ref.get()).onResult(resp);
            mCallback.remove(id);
        }
    }

    protected native static void setCookie(long id, String value);

	protected native static void setAcceptEncoding(long id, int acceptEncoding);
}
