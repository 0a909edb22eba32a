package com.yy.medical.host.shadow;

import com.duowan.mobile.mediaproxy.YTXVideoView;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextureView;

/**
 * Stands in for the natives of the media SDK's texture video view (libmediacodec), a renderer. The
 * view keeps the streams it is linked to; nothing is drawn.
 */
@Implements(YTXVideoView.class)
public class ShadowYTXVideoView extends ShadowTextureView {
    private final Set<String> linked = new HashSet<String>();

    @Implementation
    protected static int LoadTest() {
        return 0;
    }

    @Implementation
    protected synchronized int nLinkToStream(long userGroupId, long streamId) {
        linked.add(userGroupId + ":" + streamId);
        return 0;
    }

    /** 0 when the stream was linked, -1 when it was not. */
    @Implementation
    protected synchronized int nUnLinkFromStream(long userGroupId, long streamId) {
        return linked.remove(userGroupId + ":" + streamId) ? 0 : -1;
    }
}
