package com.duowan.mobile.http;

/**
 * The channel that HTTP upload results are posted to.
 */
public interface HttpCallbacks {
    /** Message id of an {@link HttpResults.UploadResult}. */
    int UPLOAD_RESULT = 3;
}
