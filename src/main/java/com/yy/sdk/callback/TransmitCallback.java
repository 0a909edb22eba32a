/*
 * Declares listener groups for a transmit service: readiness notices, byte-array data tagged with
 * a uid, a link-failure notice, and subscribe results passed as two raw lists.
 */
package com.yy.sdk.callback;

import java.util.List;

/**
 * TransmitCallback
 */

public interface TransmitCallback {

    /**
     * TransmitService
     */

    public interface TransmitService {
        void onServiceChannelReady();

        void onServiceReady();

        void onRecvServiceData(long uid, byte[] data);
    }

    /**
     * ServiceLink
     */
    public interface ServiceLink {
        void onServiceLinkFailed();
    }

    /**
     * subscribe
     */

    public interface subscribe {
        void onSubscribeRes(List OKSubList, List resFailSubL);
    }
}
