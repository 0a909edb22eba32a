/*
 * Click handler for a consult row: it opens the detail screen through NavigationUtil for the row's
 * peerUid, which is read when the click happens.
 */
package com.yy.medical.widget;

import android.view.View;

import com.yy.medical.util.NavigationUtil;

/** Opens the profile of the row's sender. */
final class SenderClickListener implements View.OnClickListener {
    final ConsultSessionItemView item;

    SenderClickListener(ConsultSessionItemView item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        NavigationUtil.toDetail(view.getContext(), item.peerUid);
    }
}
