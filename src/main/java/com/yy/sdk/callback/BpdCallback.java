/*
 * Nests a single listener interface for BpdServiceRes events. These are props JSON arriving, a
 * props purchase with its count and the resulting balance, props sends broadcast or unicast to a
 * uid, and a charge with its amount, balance and order id.
 */
package com.yy.sdk.callback;

import com.yy.sdk.TypeInfo;

/**
 * BpdCallback
 */

public interface BpdCallback {

    public interface BpdServiceRes {
        void onBpdPropsJsonArrived(long appId, long uid, long sid, String json);

        void onBuyBPDPropsSuccess(long appId, long propsId, long count, long balance);

        void onSendPropsBroadcast(TypeInfo.BPDSendPropsInfo info);

        void onSendPropsUnicast(long uid, TypeInfo.BPDSendPropsInfo info);

        void onBpdChargeSuccess(long appId, long uid, long amount, long balance, String orderId);
    }
}
