/*
 * Two listeners: one for a readiness flag, one for raw bytes received from a sender id.
 */
package com.yy.a.appmodel.notification.callback;

/**
 * App Model Layer
 * 
 */
public interface MTransmitCallback {

    public interface ITransmitServer {
        public void onServiceReady(boolean bReady);
    }

    public interface TransmitDataNotify {
        public void onTransmitDataNotify(long fromId, byte[] bytes);
    }
}
