/*
 * Flips the live list's expanded state on click, using the department popup's isShown as the
 * current state: a showing popup collapses the list, and a hidden one expands it.
 */
package com.yy.medical.home.live;

import android.view.View;

final class LiveListToggleListener implements View.OnClickListener {
    final LiveListFragment listFragment;

    LiveListToggleListener(LiveListFragment fragment) {
        listFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (listFragment.departmentPopup.isShown())
            listFragment.setExpanded(false);
        else
            listFragment.setExpanded(true);
    }
}
