/*
 * Accepts messages whose senderType equals DOCTOR's ordinal and binds them through messageView in
 * that role.
 */
package com.yy.medical.consult;

import android.view.View;
import android.view.ViewGroup;

import com.yy.a.appmodel.message.ConsultMessage;
import com.yy.medical.widget.ConsultSessionItemView;

/** The doctor's replies. */
final class ConsultReplyItem implements ConsultMessageAdapter.ItemType {
    @Override
    public boolean accepts(ConsultMessage message) {
        // The same ordinal match as the other sender types.
        return message.senderType == ConsultSessionItemView.SessionRole.DOCTOR.ordinal();
    }

    @Override
    public View getView(ConsultMessage message, View convertView, ViewGroup parent) {
        return ConsultMessageAdapter.messageView(message, ConsultSessionItemView.SessionRole.DOCTOR, convertView, parent);
    }
}
