/*
 * Wires a dispatcher to the manager's real SDK bridge, with a main-looper Handler keeping copies
 * of every stats message the bridge sends. Each test marshals a report by hand and passes it to
 * onMediaEvent with a report type. Signal requests can be read from the SDK shadow's recorded list
 * at once, while stats messages arrive only after the main looper is idled.
 */
package com.c.stats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bratevik.api.Records;
import com.bratevik.base.Marshallable;
import com.bratevik.manager.ProtoManagerImpl;
import com.yy.medical.host.shadow.ShadowYYSdk;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The media engine's reports, in ReportProtocol's layouts, become stats messages for the handlers
 * and signal requests for the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaEventDispatcherTest {
    private final List<Message> messages = new ArrayList<Message>();
    private MediaEventDispatcher dispatcher;

    @Before
    public void setUp() {
        ProtoManagerImpl manager = new ProtoManagerImpl();
        manager.init(RuntimeEnvironment.getApplication(), new Records.MediaRecord(), null, null);
        // The bridge is both where the handler is added and what the dispatcher is built on, so
        // dispatched reports can reach the handler.
        MediaVideoImp media = (MediaVideoImp) manager.getSdkBridge();
        media.addMsgHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Copied because the looper recycles the original Message once handleMessage
                // returns.
                messages.add(Message.obtain(message));
            }
        });
        dispatcher = new MediaEventDispatcher(media);
    }

    @Test
    public void mediaForTheSignalGoesOutAsTheRequestOfItsModule() {
        Marshallable report = new Marshallable();
        report.pushInt(1);
        // The request body does not mirror the report: it gains a leading string and a boolean,
        // while 42 and the bytes32 field pass through in order.
        report.pushInt(42);
        report.pushBytes32(new byte[] {7, 7});

        // No looper idle is needed here: the request is already recorded when onMediaEvent
        // returns.
        dispatcher.onMediaEvent(113, report.marshall());

        List<ShadowYYSdk.Request> requests = ShadowYYSdk.requests();
        ShadowYYSdk.Request request = requests.get(requests.size() - 1);
        // Report type 113 goes out as request type 111.
        assertEquals(111, request.type);
        Marshallable body = new Marshallable();
        body.unmarshall(request.body);
        assertEquals("mediaAlloc", body.popString16());
        assertEquals(true, body.popBool());
        assertEquals(42, body.popInt());
        assertArrayEquals(new byte[] {7, 7}, body.popBytes32());
    }

    @Test
    public void anAnchorBroadcastCarriesItsNumberAndTextMaps() {
        Marshallable report = new Marshallable();
        report.pushInt(50011);
        report.pushInt64(900L);
        report.pushInt64(77L);
        // Each map is a count followed by its pairs: one int-to-int entry, 3 to 8, then one
        // int-to-text entry, 5 to "live".
        report.pushInt(1);
        report.pushInt(3);
        report.pushInt(8);
        report.pushInt(1);
        report.pushInt(5);
        report.pushBytes("live".getBytes(StandardCharsets.UTF_8));

        dispatcher.onMediaEvent(143, report.marshall());
        // Stats messages are posted to the handler, not delivered inline, so messages stays empty
        // until the looper is drained.
        shadowOf(Looper.getMainLooper()).idle();

        // Report type 143 arrives as message 115, with an AnchorStats in obj.
        assertEquals(115, messages.get(0).what);
        StatsModels.AnchorStats anchor = (StatsModels.AnchorStats) messages.get(0).obj;
        assertEquals(50011, anchor.count);
        assertEquals(900L, anchor.startTime);
        assertEquals(77L, anchor.endTime);
        assertEquals(8, anchor.extraMap.get(3));
        assertEquals("live", anchor.anchorMap.get(5));
    }
}
