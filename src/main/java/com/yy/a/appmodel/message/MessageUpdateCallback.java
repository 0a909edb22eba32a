/*
 * Receives a provider and the single Message it reports as updated.
 */
package com.yy.a.appmodel.message;

public interface MessageUpdateCallback {
    public void updateMessage(MessageProvider provider, Message msgList);
}
