package com.yy.medical.host.shadow;

import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.utils.TaskExecutors;
import com.yy.sdk.HttpRequest;
import com.yy.sdk.TypeInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands in for the natives of the SDK's HTTP client (libyycore). Each request keeps what it is
 * given; start sends it with HttpURLConnection off the main thread (a POST when it has post data
 * or values; a content part goes as a form value, a file part as its file name) and, unless
 * cancelled, reports on the main thread through HttpRequest's own callback.
 */
@Implements(HttpRequest.class)
public class ShadowHttpRequest {
    private static final class Call {
        String url;
        final List<String> headers = new ArrayList<String>();
        final StringBuilder form = new StringBuilder();
        String postData;
        String cookie;
        int timeoutMs;
        volatile boolean cancelled;
    }

    private static final AtomicLong ids = new AtomicLong();
    private static final Map<Long, Call> calls = new ConcurrentHashMap<Long, Call>();

    @Implementation
    protected static void init() {
    }

    @Implementation
    protected static void uninit() {
        calls.clear();
    }

    @Implementation
    protected static long getRequest(String requestUri, TypeInfo.HttpMethod method) {
        long id = ids.incrementAndGet();
        Call call = new Call();
        call.url = requestUri;
        calls.put(id, call);
        return id;
    }

    @Implementation
    protected static void start(final long id) {
        final Call call = calls.get(id);
        if (call == null) {
            return;
        }
        TaskExecutors.getDefault().execute(new Runnable() {
            @Override
            public void run() {
                send(call);
                calls.remove(id);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!call.cancelled) {
                            ReflectionHelpers.callStaticMethod(HttpRequest.class, "onResponseCallback",
                                    ClassParameter.from(long.class, id),
                                    ClassParameter.from(TypeInfo.HttpResponse.class, new TypeInfo.HttpResponse()));
                        }
                    }
                });
            }
        });
    }

    private static void send(Call call) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(call.url).openConnection();
            connection.setConnectTimeout(call.timeoutMs);
            connection.setReadTimeout(call.timeoutMs);
            for (String header : call.headers) {
                int colon = header.indexOf(':');
                if (colon > 0) {
                    connection.addRequestProperty(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
                }
            }
            if (call.cookie != null) {
                connection.setRequestProperty("Cookie", call.cookie);
            }
            String body = call.postData != null ? call.postData : call.form.length() > 0 ? call.form.toString() : null;
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = connection.getInputStream();
            while (in.read() != -1) {
            }
            in.close();
        } catch (Exception e) {
            // A failed request still ends with the response callback, as a finished one does.
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Implementation
    protected static void cancel(long id) {
        Call call = calls.remove(id);
        if (call != null) {
            call.cancelled = true;
        }
    }

    @Implementation
    protected static void setUrl(long id, String url) {
        Call call = calls.get(id);
        if (call != null) {
            call.url = url;
        }
    }

    @Implementation
    protected static String getUrl(long id) {
        Call call = calls.get(id);
        return call != null ? call.url : null;
    }

    @Implementation
    protected static void addHeader(long id, String header) {
        Call call = calls.get(id);
        if (call != null) {
            call.headers.add(header);
        }
    }

    @Implementation
    protected static void addPostValue(long id, String key, String value) {
        Call call = calls.get(id);
        if (call != null) {
            try {
                call.form.append(call.form.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8"))
                        .append('=').append(URLEncoder.encode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Implementation
    protected static void setPostData(long id, String postData) {
        Call call = calls.get(id);
        if (call != null) {
            call.postData = postData;
        }
    }

    @Implementation
    protected static void addFile(long id, String key, String fileName, String contentType, String filePath) {
        addPostValue(id, key, fileName);
    }

    @Implementation
    protected static void addContents(long id, String key, String contents) {
        addPostValue(id, key, contents);
    }

    @Implementation
    protected static void setTimeout(long id, long timeout) {
        Call call = calls.get(id);
        if (call != null) {
            call.timeoutMs = (int) timeout;
        }
    }

    @Implementation
    protected static void setCookie(long id, String cookie) {
        Call call = calls.get(id);
        if (call != null) {
            call.cookie = cookie;
        }
    }

    @Implementation
    protected static void setAcceptEncoding(long id, int acceptEncoding) {
    }
}
