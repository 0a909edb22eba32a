package com.yy.medical.host.shadow;

import com.duowan.mobile.mediaproxy.YVideoView;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stands in for the natives of the media SDK's surface video view (libmediacodec), a renderer.
 * Each view gets its own handle and keeps the streams it is linked to; nothing is drawn.
 */
@Implements(YVideoView.class)
public class ShadowYVideoView extends ShadowSurfaceView {
    private static final AtomicLong handles = new AtomicLong();
    private final Set<String> linked = new HashSet<String>();

    @Implementation
    protected static int LoadTest() {
        return 0;
    }

    @Implementation
    protected long CreateView(int width, int height, boolean pressureTest) {
        return handles.incrementAndGet();
    }

    @Implementation
    protected synchronized void ReleaseView(long context) {
        linked.clear();
    }

    @Implementation
    protected void ChangeFrame(long context, int x, int y, int width, int height) {
    }

    @Implementation
    protected void ChangeSurface(long context, Object surface) {
    }

    @Implementation
    protected void SetSurfaceState(long context, int state) {
    }

    /** 0 when linked, -1 for a released view. */
    @Implementation
    protected synchronized int LinkToVideoStream(long context, long userGroupId, long streamId) {
        if (context == 0) {
            return -1;
        }
        linked.add(userGroupId + ":" + streamId);
        return 0;
    }

    /** 0 when the stream was linked, -1 when it was not. */
    @Implementation
    protected synchronized int UnlinkFromVideoStream(long context, long userGroupId, long streamId) {
        return linked.remove(userGroupId + ":" + streamId) ? 0 : -1;
    }

    @Implementation
    protected synchronized boolean IsLinkToVideoStream(long context, long userGroupId, long streamId) {
        return linked.contains(userGroupId + ":" + streamId);
    }

    @Implementation
    protected boolean SetRotageAngle(long context, int rotateAngle) {
        return context != 0;
    }

    @Implementation
    protected boolean SetScaleMode(long context, int scaleMode) {
        return context != 0;
    }

    @Implementation
    protected boolean SetClearColor(long context, byte red, byte green, byte blue) {
        return context != 0;
    }
}
