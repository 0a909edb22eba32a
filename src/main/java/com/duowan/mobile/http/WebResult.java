/*
 * Holds the two outcomes a WebQuery request can end with.
 */
package com.duowan.mobile.http;

public final class WebResult {

    /**
     * Success when a 2xx answer came, Fail otherwise.
     */
    public enum Status {
        Success,
        Fail
    }

    private WebResult() {
    }
}
