/*
 * Holds the upload outcome that UploadRequest posts: the request's userData as tag, and its
 * success or failure code.
 */
package com.duowan.mobile.http;

public final class HttpResults {

    public static final class UploadResult {
        /** The request's user data. */
        public final Object tag;
        public final HttpStatus.Code code;

        public UploadResult(Object tag, HttpStatus.Code code) {
            this.tag = tag;
            this.code = code;
        }

        @Override
        public String toString() {
            return "UploadResult " + code + " " + tag;
        }
    }

    private HttpResults() {
    }
}
