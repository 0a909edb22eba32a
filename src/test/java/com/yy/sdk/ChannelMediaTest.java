/*
 * Checks the channel media path without the native library: MediaCore takes the place of Core's
 * native calls and records each route and payload. Tests push events into Core.onNativeEvent or
 * the session proxy's onMediaEvent, let the main looper run, and then read back which routes were
 * called with which bytes.
 */
package com.yy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bratevik.base.Marshallable;
import com.duowan.mobile.mediaproxy.YVideoView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native core drives the media engine through ChannelSessionProxy as a channel is joined; what
 * the engine's session then reports reaches ChannelModel, which hands it back to the core.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChannelMediaTest.MediaCore.class)
public class ChannelMediaTest {

    /** The native core: it notes the route and the data of every call that ChannelModel makes. */
    @Implements(Core.class)
    public static class MediaCore {
        /**
         * Static and thread-safe, since calls may come from the engine's thread as well as the
         * main one; data keeps only the latest payload per route.
         */
        static final List<Integer> routes = new CopyOnWriteArrayList<Integer>();
        static final Map<Integer, byte[]> data = new ConcurrentHashMap<Integer, byte[]>();
        static final List<Integer> startedUids = new CopyOnWriteArrayList<Integer>();

        @Implementation
        protected static byte[] callNative(int route, byte[] bytes) {
            routes.add(route);
            if (bytes != null) {
                // Cloned so later changes to the caller's buffer cannot alter what the test reads.
                data.put(route, bytes.clone());
                if (route == 30136) {
                    // For route 30136 the payload's first four bytes, read little-endian, are
                    // noted as a uid.
                    startedUids.add(ByteBuffer.wrap(bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt());
                }
            }
            // Every native call returns null.
            return null;
        }
    }

    @Test
    public void joiningAChannelPreparesTheSessionOpensTheMicAndTheVideoAndReportsBack() {
        Application app = RuntimeEnvironment.getApplication();
        ChannelSessionProxy proxy = ChannelSessionProxy.getInstance();
        proxy.setChannelSessionContext(app);
        Core.onNativeEvent(70001, new byte[0]);

        // Payload for event 30049: three unsigned ints, then a two-byte array; its first value
        // comes back later on route 30136.
        PackHelper prepare = new PackHelper();
        prepare.pushUint(50011);
        prepare.pushUint(8001);
        prepare.pushUint(8002);
        prepare.push(new byte[] {1, 2});
        Core.onNativeEvent(30049, prepare.array());
        Core.onNativeEvent(30051, new byte[0]);
        // Order does not matter: the wait needs all three routes to have been called.
        awaitRoutes(30134, 30139, 30136);

        YVideoView view = new YVideoView(app);
        proxy.addChannelSessionVideoView(view);
        PackHelper video = new PackHelper();
        video.push(77L);
        video.push(900L);
        Core.onNativeEvent(30059, video.array());
        awaitRoutes(30143);
        view.linkToStream(900L, 77L);

        assertTrue(ChannelSessionProxy.isMicOpenedProxy());
        // The first pushed value, 50011, must be the first little-endian int sent on route 30136.
        assertEquals(50011, ByteBuffer.wrap(MediaCore.data.get(30136)).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt());
        ByteBuffer started = ByteBuffer.wrap(MediaCore.data.get(30143)).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // Route 30143 carries two longs, 900 then 77, the reverse of the 77 then 900 order in
        // event 30059's payload.
        assertEquals(Arrays.asList(900L, 77L), Arrays.asList(started.getLong(), started.getLong()));
        assertTrue(view.isLinkToVideo(900L, 77L));
    }

    @Test
    public void twoAudioStreamsStartedBeforeTheMainThreadRunsAreBothReported() {
        ChannelSessionProxy proxy = ChannelSessionProxy.getInstance();
        proxy.onMediaEvent(105, uidReport(61001));
        proxy.onMediaEvent(105, uidReport(61002));

        // Both reports are queued before any main-thread work runs; a single idle must deliver
        // both uids, not only the last.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MediaCore.startedUids.toString(), MediaCore.startedUids.containsAll(Arrays.asList(61001, 61002)));
    }

    private static byte[] uidReport(int uid) {
        Marshallable report = new Marshallable();
        report.pushInt(uid);
        return report.marshall();
    }

    /** The engine reports on its own thread and ChannelSessionProxy passes that on to the main one. */
    private static void awaitRoutes(Integer... expected) {
        // Up to 200 rounds of an idle followed by a 10 ms sleep, about two seconds; the final
        // assert prints a snapshot of the routes seen.
        for (int i = 0; i < 200 && !MediaCore.routes.containsAll(Arrays.asList(expected)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(new ArrayList<Integer>(MediaCore.routes).toString(), MediaCore.routes.containsAll(Arrays.asList(expected)));
    }
}
