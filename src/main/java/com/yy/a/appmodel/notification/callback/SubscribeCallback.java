/*
 * Declares a listener reporting a subscription id, its on/off state and count.
 */
package com.yy.a.appmodel.notification.callback;

public interface SubscribeCallback {

    public interface SubscribeInfo {
        public void onSubscribeInfo(long nSubscribeID, boolean subscribe, int subscribeCount);
    }
    
}
