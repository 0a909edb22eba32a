/*
 * Chat input for a consult session that hands sent text to the hosting ConsultActivity.
 */
package com.yy.medical.widget.input;

import com.yy.medical.consult.ConsultActivity;

/**
 * For consult session 
 * 
 */
public class ConsultChatInputFragment extends CommonChatInputFragment {

    public ConsultChatInputFragment() {
    }

    @Override
    public final boolean sendMessage(String content) {
        // Requires the host to be a ConsultActivity and returns its result.
        return ((ConsultActivity)getActivity()).sendMessage(content);
    }

}
