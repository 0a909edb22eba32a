/*
 * Built with the row's consult and info. A tap opens the consult detail with the consult's id, the
 * info's text and photo URL, and its status.
 */
package com.yy.medical.consult;

import android.view.View;

import com.yy.a.appmodel.consult.ConsultInfo;
import com.yy.a.appmodel.consult.ConsultMutable;
import com.yy.medical.util.NavigationUtil;

/** Opens the doctors' sessions of the consultation tapped in the history. */
final class HistoryItemClickListener implements View.OnClickListener {
    final ConsultingHistoryActivity.HistoryAdapter adapter;
    final ConsultMutable consult;
    final ConsultInfo info;

    HistoryItemClickListener(ConsultingHistoryActivity.HistoryAdapter adapter, ConsultMutable consult, ConsultInfo info) {
        this.adapter = adapter;
        this.consult = consult;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // The status is passed as its enum ordinal, so the receiver has to read it with the same
        // constant order.
        NavigationUtil.toConsultDetailActivity(view.getContext(), consult.consultIdentity.consultId,
                info.consultContent.content, info.consultContent.photoUrl, consult.consultExtra.consultStatus.ordinal());
    }
}
