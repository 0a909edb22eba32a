/*
 * Provides static HTTP helpers and shared resolver settings: the per-ISP lookup server lists read
 * by BradaZa.initServers, the log tag, and the cache lifetime read by IpCache. post sends a
 * parameter and returns the response text or null, while get fires a request and ignores the
 * reply.
 */
package com.bradaza.resolver;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

public final class HttpHelper2 {

    public static String TAG = "bradaza";

    // 4 http servers for 4 ISPs
    public static String dianXinServers[] = { "http://203.0.113.1:15189/ip.php", "http://203.0.113.2:15189/ip.php" };
    public static String lianTongServers[] = { "http://203.0.113.3:15189/ip.php", "http://203.0.113.4:15189/ip.php" };
    public static String jiaoYuWangServers[] = { "http://203.0.113.5:15189/ip.php" };
    public static String yiDongServers[] = { "http://203.0.113.6:15189/ip.php", "http://203.0.113.7:15189/ip.php" };

    /**
     * Lifetime of a cached IP in milliseconds, 180000 being three minutes, compared with each
     * entry's timestamp in IpCache.getCachedIps; AtomicLong lets threads change it at runtime.
     */
    public static AtomicLong ipTtlMillis = new AtomicLong(180000L);

    public static String post(String url, String param) {
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        String rs = null;
        try {
            URL url2 = new URL(url);
            conn = (HttpURLConnection) url2.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(1500);
            conn.connect();
            // The parameter is written as the request body encoded in UTF-8, not appended to the
            // URL.
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.write(param.getBytes("UTF-8"));
            out.flush();
            out.close();
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
            StringBuffer sb = new StringBuffer();
            String line = null;
            // readLine strips line terminators, so a multi-line reply is joined with no
            // separators.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            rs = sb.toString();
        } catch (IOException e) {
            Log.i(TAG,"getHttpURLConnectionResult exception, time=" + System.currentTimeMillis());
            e.printStackTrace();
            // Any IOException yields null, while a reply with an empty body yields an empty
            // string.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return rs;
    }

    public static void get(String url, String param) {
        HttpURLConnection urlConnection = null;
        try {
            // param is appended after a question mark as it stands, with no encoding, so it must
            // already be a valid query string.
            String urlEncoder = new String(url) + "?" + new String(param);
            URL url2 = new URL(urlEncoder);
            urlConnection = (HttpURLConnection) url2.openConnection();
            if (urlConnection == null) {
                Log.i(TAG,"fail to url.openConnection");
                return;
            }

            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            // Opening the input stream is what sends the request; the response is never read, and
            // every exception is only printed.
            urlConnection.getInputStream();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
