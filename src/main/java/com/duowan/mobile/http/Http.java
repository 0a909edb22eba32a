/*
 * Builds multipart/form-data bodies and posts each task on its own new thread. The task tries the
 * url, then each proxy in order, round after round, until one answers 2xx. execute starts the
 * worker, send builds the target list and loops, post writes one request, and done receives the
 * outcome. UploadRequest forwards that outcome to the main thread through NotificationCenter.
 * Fields set after construction, such as userData, must be set before execute.
 */
package com.duowan.mobile.http;

import com.duowan.mobile.notification.NotificationCenter;
import com.duowan.mobile.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Multipart form posts, each on a worker thread of its priority. A post goes to its url and then
 * to each proxy in turn until one answers 2xx, for up to retryCount rounds.
 */
public final class Http {

    public enum Priority {
        Low, Normal, High;

        int threadPriority() {
            // Maps by ordinal: Low to Thread.MIN_PRIORITY (1), Normal to NORM_PRIORITY (5) and
            // High to MAX_PRIORITY (10). WebQuery converts its own priority through this same
            // order.
            return new int[] {Thread.MIN_PRIORITY, Thread.NORM_PRIORITY, Thread.MAX_PRIORITY}[ordinal()];
        }
    }

    public static class Param {
        /**
         * String: a form field; File: the file at the path in value; FileData: value's text sent
         * as a file named name.
         */
        public enum Type {
            String, File, FileData
        }

        public final Type type;
        public final String name;
        public final String value;

        public Param(Type type, String name, String value) {
            this.type = type;
            this.name = name;
            this.value = value;
        }
    }

    /**
     * The upload side's name for a {@link Param}.
     */
    public static class FormField extends Param {
        public FormField(Type type, String name, String value) {
            super(type, name, value);
        }
    }

    public static class PostTask {
        public String url;
        final List<? extends Param> params;
        /**
         * Each proxy is used through toString as a complete target URL.
         */
        final List proxies;
        final Priority priority;
        final int retryCount;

        public PostTask(String url, List<? extends Param> params, List proxies, Priority priority, int retryCount) {
            this.url = url;
            this.params = params;
            this.proxies = proxies;
            this.priority = priority;
            this.retryCount = retryCount;
        }

        public void execute() {
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    // done runs on the worker thread, after all attempts have finished.
                    done(send());
                }
            });
            worker.setPriority(priority.threadPriority());
            worker.start();
        }

        /**
         * Called on the worker thread with the outcome.
         */
        void done(HttpStatus.Code code) {
        }

        final HttpStatus.Code send() {
            List<String> targets = new ArrayList<String>();
            // A null url, as UploadRequest passes, leaves only the proxies as targets.
            if (url != null) {
                targets.add(url);
            }
            if (proxies != null) {
                for (Object proxy : proxies) {
                    targets.add(proxy.toString());
                }
            }
            // A retryCount of zero or less still gives one round. Example: a url plus two proxies
            // with retryCount 3 means at most nine posts. With no targets at all, the method
            // returns Fail_Exception without sending any request.
            for (int round = 0; round < Math.max(1, retryCount); round++) {
                for (String target : targets) {
                    try {
                        int status = post(target);
                        // A non-2xx status, like an IOException, moves on to the next target.
                        if (status >= 200 && status < 300) {
                            return HttpStatus.Code.Success;
                        }
                    } catch (IOException e) {
                        // the next target is tried
                    }
                }
            }
            return HttpStatus.Code.Fail_Exception;
        }

        private int post(String target) throws IOException {
            // The boundary is rebuilt for every post from System.nanoTime.
            String boundary = "----form" + System.nanoTime();
            HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
            try {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                OutputStream out = conn.getOutputStream();
                for (Param param : params) {
                    // Each part opens with --boundary and a Content-Disposition header naming the
                    // field. A blank line (CRLF CRLF) separates the part's headers from its
                    // content.
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.name + "\"");
                    if (param.type == Param.Type.String) {
                        write(out, "\r\n\r\n" + param.value);
                    } else {
                        // File parts send the file's base name and its whole contents, read into
                        // memory. FileData parts send value's UTF-8 bytes, with the field's name
                        // as the filename.
                        String fileName = param.type == Param.Type.File ? new File(param.value).getName() : param.name;
                        write(out, "; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                        out.write(param.type == Param.Type.File ? readFile(param.value)
                                : param.value.getBytes(StandardCharsets.UTF_8));
                    }
                    write(out, "\r\n");
                }
                // The closing delimiter adds -- after the boundary.
                write(out, "--" + boundary + "--\r\n");
                // The body is completed before getResponseCode waits for the answer.
                out.close();
                return conn.getResponseCode();
            } finally {
                // disconnect runs even when writing or reading the status fails, and the
                // IOException still reaches send.
                conn.disconnect();
            }
        }
    }

    /**
     * An upload of form fields to the upload proxies; its outcome is posted to
     * {@link HttpCallbacks} as an {@link HttpResults.UploadResult} carrying userData.
     */
    public static class UploadRequest extends PostTask {
        /**
         * This is read only when done runs, so it must be set before execute.
         */
        public Object userData;

        /**
         * filePath names the file the upload is for; the fields carry the data.
         */
        public UploadRequest(String filePath, List<? extends Param> fields, List proxies, Priority priority, int retryCount) {
            // The url is null, so only the proxies are tried.
            super(null, fields, proxies, priority, retryCount);
        }

        @Override
        void done(HttpStatus.Code code) {
            // The posted result reaches its handlers on the main thread, not on the worker.
            NotificationCenter.post(HttpCallbacks.class, HttpCallbacks.UPLOAD_RESULT,
                    new HttpResults.UploadResult(userData, code));
        }
    }

    private Http() {
    }

    /**
     * Field names, values and headers all go out as UTF-8 bytes.
     */
    static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    static byte[] readFile(String path) throws IOException {
        // readAll closes the file stream when done, even on failure.
        return FileUtils.readAll(new FileInputStream(path));
    }
}
