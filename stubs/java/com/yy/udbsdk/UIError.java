// Stand-in for the UDB account SDK's error (com.yy.udbsdk): the request's event name, a code and
// a detail text that carries the code's digits.
package com.yy.udbsdk;

public final class UIError {
    public final String event;
    public final int errorCode;
    public final String errorDetail;

    UIError(String event, int errorCode, String errorDetail) {
        this.event = event;
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }
}
