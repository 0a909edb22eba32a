package com.yy.medical.host.shadow;

import com.bratevik.jni.YYSdk;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the natives of the signal SDK (libsignalsdk). There is no signal server here:
 * once initialized it takes every request (result 0) and keeps it, in the order sent, as the
 * module, the request type and the body; its tables hold no rows and it has no mic lists to give.
 */
@Implements(YYSdk.class)
public class ShadowYYSdk {
    /** A request as the SDK was handed it. */
    public static final class Request {
        public final int module;
        public final int type;
        public final byte[] body;

        Request(int module, int type, byte[] body) {
            this.module = module;
            this.type = type;
            this.body = body;
        }
    }

    private static final List<Request> requests = new ArrayList<Request>();
    private static boolean running;

    public static synchronized List<Request> requests() {
        return new ArrayList<Request>(requests);
    }

    @Implementation
    protected void InitSDK() {
        synchronized (ShadowYYSdk.class) {
            running = true;
            requests.clear();
        }
    }

    @Implementation
    protected static synchronized void DeInitSDK() {
        running = false;
    }

    /** 0 when taken, 1 before InitSDK or after DeInitSDK. */
    @Implementation
    protected static synchronized int sendRequest(int module, int type, byte[] body) {
        if (!running) {
            return 1;
        }
        requests.add(new Request(module, type, body));
        return 0;
    }

    @Implementation
    protected static byte[] getRow(int module, int table, int row) {
        return new byte[0];
    }

    @Implementation
    protected static byte[] getAllRows(int module, int table) {
        return new byte[0];
    }

    @Implementation
    protected static byte[] queryInfo(int module, int infoType, int key) {
        return null;
    }
}
