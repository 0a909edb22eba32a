/*
 * The consult comes from the tapped view's tag, and its details from the question model's lookup
 * by id.
 */
package com.yy.medical.consult;

import android.view.View;

import com.yy.a.appmodel.consult.ConsultInfo;
import com.yy.a.appmodel.consult.ConsultMutable;
import com.yy.appmodel.YYAppModel;
import com.yy.medical.util.NavigationUtil;

/**
 * Opens the tapped problem (the row's tag) with the doctors' answers to it. A problem whose
 * details have not been loaded yet opens nothing.
 */
final class ProblemItemClickListener implements View.OnClickListener {
    final ConsultingProblemActivity.ProblemAdapter adapter;

    ProblemItemClickListener(ConsultingProblemActivity.ProblemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The row's tag must be a ConsultMutable; anything else fails this cast.
        ConsultMutable consult = (ConsultMutable) view.getTag();
        ConsultInfo info = YYAppModel.INSTANCE.questionModel().getConsultInfoById(consult.consultIdentity.consultId);
        // Info not found means the tap does nothing.
        if (info != null) {
            NavigationUtil.toConsultDetailActivity(view.getContext(), consult.consultIdentity.consultId,
                    info.consultContent.content, info.consultContent.photoUrl, consult.consultExtra.consultStatus.ordinal());
        }
    }
}
