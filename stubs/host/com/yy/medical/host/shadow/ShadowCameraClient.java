package com.yy.medical.host.shadow;

import com.duowan.mobile.mediaproxy.CameraClient;

import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the natives of the media SDK's camera encoder (libmediacodec), a device. Each
 * client gets its own context; a frame pushed to a live context is taken (0) and encodes to
 * nothing, one pushed after Uninitialize is refused (-1).
 */
@Implements(CameraClient.class)
public class ShadowCameraClient {
    private static final AtomicLong contexts = new AtomicLong();
    private long context;

    @Implementation
    protected synchronized long Initialize(int cpuCount) {
        context = contexts.incrementAndGet();
        return context;
    }

    @Implementation
    protected synchronized int Uninitialize(long cameraContext) {
        if (cameraContext != context || context == 0) {
            return -1;
        }
        context = 0;
        return 0;
    }

    @Implementation
    protected synchronized int PushData(long cameraContext, byte[] data, int size, long pts,
            int width, int height, int rotateAngle, boolean skeleton) {
        return cameraContext == context && context != 0 && data != null && size <= data.length ? 0 : -1;
    }
}
