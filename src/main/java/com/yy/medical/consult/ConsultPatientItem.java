/*
 * Accepts messages whose senderType equals OTHER_PATIENT's ordinal and binds them through
 * messageView in that role.
 */
package com.yy.medical.consult;

import android.view.View;
import android.view.ViewGroup;

import com.yy.a.appmodel.message.ConsultMessage;
import com.yy.medical.widget.ConsultSessionItemView;

/** The patient's messages, as the doctor sees them. */
final class ConsultPatientItem implements ConsultMessageAdapter.ItemType {
    @Override
    public boolean accepts(ConsultMessage message) {
        // Matched by ordinal, so reordering SessionRole's constants changes which messages this
        // type takes.
        return message.senderType == ConsultSessionItemView.SessionRole.OTHER_PATIENT.ordinal();
    }

    @Override
    public View getView(ConsultMessage message, View convertView, ViewGroup parent) {
        return ConsultMessageAdapter.messageView(message, ConsultSessionItemView.SessionRole.OTHER_PATIENT, convertView, parent);
    }
}
