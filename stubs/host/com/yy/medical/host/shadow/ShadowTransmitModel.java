package com.yy.medical.host.shadow;

import com.yy.sdk.TransmitModel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the natives of com.yy.sdk.TransmitModel: setting the module up and down needs nothing,
 * since its requests are all answered through ShadowCore.callNative.
 */
@Implements(TransmitModel.class)
public class ShadowTransmitModel {

    @Implementation
    protected static void init() {
    }

    @Implementation
    protected static void uninit() {
    }
}
