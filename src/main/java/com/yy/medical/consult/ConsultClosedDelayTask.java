/*
 * Carries a close type and text, registers itself with ConsultSessionState when built, and when
 * run passes them to the activity's onConsultationClosed as if the server had sent them.
 */
package com.yy.medical.consult;

import com.yy.a.appmodel.consult.ConsultClosedType;
import com.yy.a.appmodel.consult.ConsultIdentity;
import com.yy.a.appmodel.notification.callback.CallbackFromType;

/**
 * Shows the conversation's consult as closed the way the server's close notice would, unless the
 * conversation was left meanwhile.
 */
final class ConsultClosedDelayTask implements Runnable {
    final ConsultActivity activity;
    final ConsultClosedType type;
    final String content;

    ConsultClosedDelayTask(ConsultActivity activity, ConsultClosedType type, String content) {
        this.activity = activity;
        this.type = type;
        this.content = content;
        // Registered at construction, so it is tracked from creation, whether or not it is ever
        // posted.
        ConsultSessionState.add(this);
    }

    @Override
    public void run() {
        // take also removes the task, so it acts at most once, and once the pending set is cleared
        // it does nothing.
        if (!ConsultSessionState.take(this)) {
            return;
        }
        // The identity and reward are read from the activity when the task runs, not when it was
        // built.
        activity.onConsultationClosed(new ConsultIdentity(activity.consultId, activity.consultTime, activity.patientUid),
                type, activity.reward, content, CallbackFromType.Server);
    }
}
