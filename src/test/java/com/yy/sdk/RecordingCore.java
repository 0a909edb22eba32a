/*
 * Robolectric sends Core's static callNative, initModelDelegate and notifyNetworkState to these
 * methods in test classes that name this shadow in @Config. Its fields are static, so tests call
 * reset before relying on them.
 */
package com.yy.sdk;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the native core in these tests: it keeps the last request that a model sends and
 * answers with the reply a test sets, and it notes the network states it is told of.
 */
@Implements(Core.class)
public class RecordingCore {
    static int route;
    static byte[] request;
    static byte[] reply;
    static final List<Integer> networkStates = new ArrayList<Integer>();

    static void reset() {
        route = 0;
        request = null;
        reply = null;
        networkStates.clear();
    }

    @Implementation
    protected static byte[] callNative(int route, byte[] data) {
        RecordingCore.route = route;
        // The models hand over their shared pack buffer, which the next pack overwrites.
        request = data != null ? data.clone() : null;
        // Gives back whatever reply holds, which is null until a test sets it.
        return reply;
    }

    @Implementation
    protected static void initModelDelegate(TypeInfo.ProtocolType protocolType) {
    }

    @Implementation
    protected static void notifyNetworkState(int state) {
        networkStates.add(state);
    }
}
