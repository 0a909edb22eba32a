/*
 * Wraps one ImMessage in a SendMessage. doSend marks the message as sending and hands its text and
 * recipient to the IM model. finishSend marks it failed. When the model answers false, the send
 * ends at once through finishSend, so the message never stays in SENDING.
 */
package com.yy.medical.consult.im;

import com.yy.a.appmodel.im.SendMessage;
import com.yy.a.appmodel.message.ImMessage;
import com.yy.a.appmodel.message.MessageStatus;
import com.yy.appmodel.YYAppModel;

/**
 * Sends one of the user's chat messages through the IM model. A message that the model refuses,
 * one that follows the last send too closely or that the SDK does not take, is marked failed at
 * once and may be sent again; one that went out stays sending until the SDK reports its end.
 */
final class ChatMessageSender extends SendMessage {
    private final ImMessage message;

    ChatMessageSender(ImMessage message) {
        this.message = message;
    }

    @Override
    public void doSend() {
        // The status is set before the model is called, so a refused send passes through SENDING
        // and ends as FAILED.
        message.mStatus = MessageStatus.SENDING;
        if (!YYAppModel.INSTANCE.imModel().sendMessage(message.mMsg, message.mToId)) {
            finishSend();
        }
    }

    /** Ends a send that did not go out. */
    @Override
    public void finishSend() {
        message.mStatus = MessageStatus.FAILED;
    }
}
