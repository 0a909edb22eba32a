package com.yy.medical.host.shadow;

import com.yy.sdk.ImModel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the natives of com.yy.sdk.ImModel: setting the module up and down needs nothing,
 * since its requests are all answered through ShadowCore.callNative.
 */
@Implements(ImModel.class)
public class ShadowImModel {

    @Implementation
    protected static void init() {
    }

    @Implementation
    protected static void uninit() {
    }
}
