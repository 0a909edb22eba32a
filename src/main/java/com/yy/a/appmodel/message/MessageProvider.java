/*
 * Abstract message source that stores an update callback, registers itself with
 * DoctorCallbackRegistry on construction, and forwards each updated message to that callback with
 * itself as provider.
 */
package com.yy.a.appmodel.message;

import com.yy.base.core.notification.DoctorCallbackRegistry;

import java.util.List;

public abstract class MessageProvider {

    private MessageUpdateCallback mUpdateCallback;

    public MessageProvider(MessageUpdateCallback callback) {
        mUpdateCallback = callback;       
        DoctorCallbackRegistry.INSTANCE.register(this);
    }
    
    public void notifyUpdate(Message m) {
        // A provider built with a null callback throws NullPointerException here.
        mUpdateCallback.updateMessage(this, m);
    }
    
    public abstract List getMessage();
    public abstract boolean delete(Message m); 
}
