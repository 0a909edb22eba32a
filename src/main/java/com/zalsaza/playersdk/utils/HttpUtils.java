/*
 * doGetAsyn adds nothing but a new thread around doGet, so the callback runs on that worker thread
 * and any UI work inside it has to be posted back. No error reaches the caller; every failure
 * becomes a null result.
 */
package com.zalsaza.playersdk.utils;

import com.duowan.mobile.utils.FileUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET for the player SDK: doGet blocks and returns the body, or null when the request
 * fails; doGetAsyn runs the same request on its own thread and hands the body to the callback.
 */
public class HttpUtils {

    /**
     * Used for both connect and read, each as its own limit rather than a cap on the whole
     * request.
     */
    private static final int TIMEOUT_MS = 5000;

    public interface CallBack {
        void onRequestComplete(String result);
    }

    public static void doGetAsyn(final String urlStr, final CallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                String result = doGet(urlStr);
                if (callBack != null) {
                    callBack.onRequestComplete(result);
                }
            }
        }.start();
    }

    public static String doGet(String urlStr) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Any other status, even another 2xx, yields null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // Decoded as UTF-8 whatever charset the server declares.
            return new String(FileUtils.readAll(conn.getInputStream()), "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, the early null returns included.
                conn.disconnect();
            }
        }
    }
}
