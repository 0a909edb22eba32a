/*
 * Issues GETs on a new thread per request, retrying until a 2xx body arrives or the attempts run
 * out. It then posts a Result to the WebProtoCallback channel, whose handlers run on the main
 * thread. contextObject is read on the worker after all attempts, so it must be set before
 * execute.
 */
package com.duowan.mobile.http;

import com.duowan.mobile.notification.NotificationCenter;
import com.duowan.mobile.protocol.WebProtoCallback;
import com.duowan.mobile.utils.FileUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * GET requests whose results are posted to {@link WebProtoCallback} as a {@link Result}, carrying
 * the request's contextObject.
 */
public final class WebQuery {

    public enum Priority {
        Low, Normal, High
    }

    public static final class Request {
        public final String url;
        public Object contextObject;
        final Priority priority;
        final int retryCount;

        public Request(String url, Priority priority, int retryCount) {
            this.url = url;
            this.priority = priority;
            this.retryCount = retryCount;
        }

        /**
         * Tries up to retryCount times until a 2xx answer comes.
         */
        public void execute() {
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    String content = null;
                    // At least one attempt runs, and a retryCount of 3 allows three, stopping at
                    // the first non-null body. A 2xx answer with an empty body gives an empty
                    // string, which counts as success.
                    for (int i = 0; i < Math.max(1, retryCount) && content == null; i++) {
                        content = get();
                    }
                    Result result = new Result(url, contextObject,
                            content != null ? WebResult.Status.Success : WebResult.Status.Fail, content);
                    NotificationCenter.post(WebProtoCallback.class, WebProtoCallback.QUERY_RESULT, result);
                }
            });
            // Converts by ordinal into Http.Priority, so both enums must keep Low, Normal and High
            // in the same order.
            worker.setPriority(Http.Priority.values()[priority.ordinal()].threadPriority());
            worker.start();
        }

        private String get() {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try {
                    int status = conn.getResponseCode();
                    // Any status outside 200 to 299 is a failed attempt, and its body is not read.
                    if (status < 200 || status >= 300) {
                        return null;
                    }
                    // The body is always decoded as UTF-8.
                    return new String(FileUtils.readAll(conn.getInputStream()), StandardCharsets.UTF_8);
                } finally {
                    conn.disconnect();
                }
            } catch (IOException e) {
                // Connection and read errors also count as a failed attempt.
                return null;
            }
        }
    }

    public static final class Result {
        public final String url;
        public final Object contextObject;
        public final WebResult.Status status;
        /** The body of a 2xx answer; null otherwise. */
        public final String content;

        Result(String url, Object contextObject, WebResult.Status status, String content) {
            this.url = url;
            this.contextObject = contextObject;
            this.status = status;
            this.content = content;
        }
    }

    private WebQuery() {
    }
}
