package com.duowan.mobile.protocol;

/**
 * The channel that web query results are posted to.
 */
public interface WebProtoCallback {
    /** Message id of a {@link com.duowan.mobile.http.WebQuery.Result}. */
    int QUERY_RESULT = 2;
}
