/*
 * The retry listener of the search results' network error view. It makes the fragment's search
 * item submit its current query again.
 */
package com.yy.medical.home.video;

import android.view.View;

/** The network error's retry on the search results: searches the keyword in the box again. */
final class ErrorRetryListener implements View.OnClickListener {
    final DepartmentsInSearchFragment activity;

    ErrorRetryListener(DepartmentsInSearchFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.searchItem.submitSearch();
    }
}
