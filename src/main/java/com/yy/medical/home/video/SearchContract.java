/*
 * Holds the callback interface that the search views call for clearing and searching.
 */
package com.yy.medical.home.video;

public final class SearchContract {

   interface SearchCallback {

	void clearHistory();

	void searchByKey( String key );

	void deleteAllKey();
    }
}
