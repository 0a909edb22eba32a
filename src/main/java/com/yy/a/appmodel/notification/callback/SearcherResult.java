/*
 * Wraps one listener receiving a raw List of search results.
 */
package com.yy.a.appmodel.notification.callback;

import java.util.List;

public interface SearcherResult {

    public interface SearcherResultCallback {
        public void onSearcherResult(List result);
    }
}
