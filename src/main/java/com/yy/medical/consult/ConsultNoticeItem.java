/*
 * Accepts only messages whose chat item type is DoctorReplyNotice and draws them as a fixed
 * inflated layout with no data bound.
 */
package com.yy.medical.consult;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.a.appmodel.message.ChatItemType;
import com.yy.a.appmodel.message.ConsultMessage;
import com.yy.medical.R;

/** The notice that the doctor has started to reply. */
final class ConsultNoticeItem implements ConsultMessageAdapter.ItemType {
    @Override
    public boolean accepts(ConsultMessage message) {
        return message.mChatItemType == ChatItemType.DoctorReplyNotice;
    }

    @Override
    public View getView(ConsultMessage message, View convertView, ViewGroup parent) {
        // Any recycled view is returned as is; the list only recycles within one view type, and
        // the layout carries nothing from the message.
        return convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consult_doctor_notice, parent, false);
    }
}
