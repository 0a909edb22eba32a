/*
 * Holds the search results page and nothing else; it implements no listener interface, so no click
 * can be delivered to it.
 */
package com.yy.medical.home.video;

/**
 * The confirm button of the tip dialog that a search result's context menu opens. The page creates
 * it without handing it to the dialog, so it holds only its page.
 */
final class TipConfirmListener {
    final DepartmentsInSearchFragment activity;

    TipConfirmListener(DepartmentsInSearchFragment activity) {
        this.activity = activity;
    }
}
