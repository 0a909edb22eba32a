/*
 * Checks that ProtocolParserModel decodes each transmit payload with the parser that belongs to
 * its app id and hands the message to that parser's callback only. One receiver implements all
 * four protocol callbacks and records every message in arrival order. The order and the count of
 * entries show which callback each payload reached. The app ids come from MedicalConfig, so the
 * config is initialized in setUp before any test reads them.
 */
package com.yy.appmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.a.appmodel.notification.callback.MProtocolCallback;
import com.yy.appmodel.channel.MedicalChannelProtoParser;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser;
import com.yy.appmodel.protobuf.MedicalServiceProtoParser;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A transmit payload goes to the parser and the callback of its app id, and to no other. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProtocolParserModelTest {

    /**
     * Records each received message into one list, so the position of an entry shows which payload
     * it came from.
     */
    static class Receiver implements MProtocolCallback.medicalLiveProtocolRecv,
            MProtocolCallback.subscribeProtocolRecv, MProtocolCallback.medicalChannelProtocolRecv,
            MProtocolCallback.medicalServiceProtocolRecv {
        final List<Object> received = new ArrayList<Object>();

        @Override
        public void protocolRecv(MedicalLiveProtoParser.MedicalLive medical) {
            received.add(medical);
        }

        @Override
        public void protocolRecv(MedicalSubscribeProtoParser.SubscribeProto resp) {
            received.add(resp);
        }

        @Override
        public void protocolRecv(MedicalChannelProtoParser.Medical medical) {
            received.add(medical);
        }

        @Override
        public void protocolRecv(MedicalServiceProtoParser.MedicalSrv medicalSrv) {
            received.add(medicalSrv);
        }
    }

    private final Receiver receiver = new Receiver();

    @Before
    public void setUp() {
        MedicalConfig.init(RuntimeEnvironment.getApplication());
        // Registered before each test and removed after it, because the registry singleton
        // outlives a single test.
        DoctorCallbackRegistry.INSTANCE.register(receiver);
    }

    @After
    public void tearDown() {
        DoctorCallbackRegistry.INSTANCE.unregister(receiver);
    }

    @Test
    public void eachAppIdReachesItsOwnParserAndCallback() {
        ProtocolParserModel parser = ProtocolParserModel.getInstance();
        // Non-default values (sn 7, uri 301) make equals pass only if decoding kept them; the live
        // and subscribe payloads are default instances, so only their types are checked.
        MedicalServiceProtoParser.MedicalSrv srv = MedicalServiceProtoParser.MedicalSrv.newBuilder()
                .setSn(7).build();
        MedicalChannelProtoParser.Medical channel = MedicalChannelProtoParser.Medical.newBuilder()
                .setUri(301).build();
        MedicalLiveProtoParser.MedicalLive live = MedicalLiveProtoParser.MedicalLive.getDefaultInstance();

        // No looper is drained before the asserts; the test runs on the main thread, where the
        // registry calls listeners directly.
        parser.onTransmitDataNotify(MedicalConfig.getServiceAppID(), srv.toByteArray());
        parser.onTransmitDataNotify(MedicalConfig.getChannelAppID(), channel.toByteArray());
        parser.onTransmitDataNotify(MedicalConfig.getLiveAppID(), live.toByteArray());
        parser.onTransmitDataNotify(MedicalConfig.getSubscribeAppID(),
                MedicalSubscribeProtoParser.SubscribeProto.getDefaultInstance().toByteArray());

        // Four entries in send order show that each payload reached exactly one callback.
        assertEquals(4, receiver.received.size());
        assertEquals(srv, receiver.received.get(0));
        assertEquals(channel, receiver.received.get(1));
        assertTrue(receiver.received.get(2) instanceof MedicalLiveProtoParser.MedicalLive);
        assertTrue(receiver.received.get(3) instanceof MedicalSubscribeProtoParser.SubscribeProto);
    }

    @Test
    public void anUnknownAppIdIsDropped() {
        // The test expects this id to match none of the configured app ids, so even non-empty
        // bytes must produce no callback and no exception.
        ProtocolParserModel.getInstance().onTransmitDataNotify(99999L, new byte[] {1, 2, 3});
        assertTrue(receiver.received.isEmpty());
    }
}
