/*
 * Holds the two outcomes an Http post can end with.
 */
package com.duowan.mobile.http;

public final class HttpStatus {

    /**
     * Success for a 2xx answer; Fail_Exception when no 2xx answer came.
     */
    public enum Code {
        Success,
        Fail_Exception
    }

    private HttpStatus() {
    }
}
