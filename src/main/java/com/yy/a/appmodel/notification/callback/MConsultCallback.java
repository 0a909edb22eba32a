/*
 * Declares one chat listener: it receives a raw list of incoming messages and a send result keyed
 * by clientId.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.a.appmodel.message.MessageStatus;

import java.util.List;

public interface MConsultCallback {

    public interface MessageCallback {
        public void onMessageReceived(List messages);

        public void onMessageSend(long result, String clientId, MessageStatus messageInfo);
    }
}
