package com.yy.medical.host.shadow;

import android.content.res.AssetManager;

import com.yy.medical.host.http.HostHttpServer;
import com.yy.medical.host.sdk.HostState;
import com.yy.sdk.Core;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.UnPackHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stands in for the native side of com.yy.sdk.Core (libyycore and the SDK libraries it loads):
 * callNative hands each request to the service of its route's area, which answers from the
 * host state and fires the SDK's events; a route no service knows is answered with null, and the
 * model falls back to its default. The network state reaches the login service.
 */
@Implements(Core.class)
public class ShadowCore {

    @Implementation
    protected static byte[] callNative(int route, byte[] data) {
        synchronized (HostState.class) {
            return answer(route, data);
        }
    }

    private static byte[] answer(int route, byte[] data) {
        // The models hand over their shared pack buffer, which the next pack overwrites.
        UnPackHelper in = new UnPackHelper(ByteBuffer.wrap(data != null ? data.clone() : new byte[0]));
        HostState state = HostState.get();
        if (route < 10000) {
            return state.login.answer(route, in);
        } else if (route < 20000) {
            return state.transmit.answer(route, in);
        } else if (route < 30000) {
            return state.im.answer(route, in);
        } else if (route < 40000) {
            return state.channel.answer(route, in);
        } else if (route < 50000) {
            return state.ent.answer(route, in);
        } else if (route >= 60000 && route < 70000) {
            return state.selfInfo.answer(route, in);
        } else if (route >= 70000 && route < 80000) {
            return state.app.answer(route, in);
        }
        return null;
    }

    @Implementation
    protected static void notifyNetworkState(int networkState) {
        synchronized (HostState.class) {
            HostState.get().login.network(networkState == 1);
        }
    }

    @Implementation
    protected static void log(int severity, String logStr) {
    }

    @Implementation
    protected static void setProtocolType(TypeInfo.ProtocolType protocolType) {
    }

    @Implementation
    protected static void setAssetManager(AssetManager assetManager) {
    }

    @Implementation
    protected static void runNDKTaskInUIThread(long task) {
    }

    /**
     * Core.init ends here once the libraries are up: the app's servers become reachable, and the
     * media interface is up (70001) once the caller has handed the media session its context.
     */
    @Implementation
    protected static void initModelDelegate(TypeInfo.ProtocolType protocolType) throws IOException {
        // Not under the state's lock: replacing a server waits for its requests, which take that lock.
        HostHttpServer.start(HostState.get());
        HostState.fire(70001);
    }
}
