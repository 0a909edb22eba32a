/*
 * Sends service data and changes app subscriptions through Core.callNative. Arguments are packed
 * with PackHelper, and the reply's single int is decoded into a ModelCallResult, or null when the
 * reply is null.
 */
package com.yy.sdk;

import com.yy.sdk.TypeInfo.ModelCallResult;

import java.nio.ByteBuffer;
import java.util.List;

public class TransmitModel {
    public TransmitModel() {
    }

    public static native void init();

    public static native void uninit();

    /**
     * Packs uid, data, uSvrID and destHashId in that order. Each long is narrowed to int, which
     * keeps only its low 32 bits.
     */
    public static ModelCallResult sendServiceData(long uid, byte[] data, long uSvrID, long destHashId) {
        PackHelper packHelper = new PackHelper();
        packHelper.push((int)uid);
        packHelper.push(data);
        packHelper.push((int)uSvrID);
        packHelper.push((int)destHashId);
        byte[] res = Core.callNative(10001, packHelper.array());
        return res != null ? ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(res)).popInt()) : null;
    }

    /**
     * The service ids are packed as an unsigned-int collection.
     */
    public static ModelCallResult subscribeApp(List serviceIDs) {
        PackHelper packHelper = new PackHelper();
        packHelper.pushUintCollection(serviceIDs);
        byte[] res = Core.callNative(10002, packHelper.array());
        return res != null ? ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(res)).popInt()) : null;
    }

    public static ModelCallResult unSubscribeApp(List serviceIDs) {
        PackHelper packHelper = new PackHelper();
        packHelper.pushUintCollection(serviceIDs);
        byte[] res = Core.callNative(10003, packHelper.array());
        return res != null ? ModelCallResult.valueOf(new UnPackHelper(ByteBuffer.wrap(res)).popInt()) : null;
    }
}
