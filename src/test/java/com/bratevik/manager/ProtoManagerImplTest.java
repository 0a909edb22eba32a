/*
 * Drives the manager through its services, with the native SDK replaced by a shadow that records
 * each outgoing request as module, type and body. Replies go in through onEvent as hand-built
 * marshalled bytes, and the recorder collects whatever the watched service decodes from them.
 * Requests are decoded with a fresh Marshallable, popping fields in the order they were written.
 * The shadow's list is read from its end, so the checks do not depend on how many requests came
 * before.
 */
package com.bratevik.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.bratevik.api.ChannelService;
import com.bratevik.api.MediaVideoImp;
import com.bratevik.api.Messages;
import com.bratevik.api.ProtoPackets;
import com.bratevik.api.Records;
import com.bratevik.base.Event;
import com.bratevik.base.EventListener;
import com.bratevik.base.Marshallable;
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
 * The signal SDK as its manager runs it: requests go to the native SDK marshalled, and what the
 * SDK hands back is decoded for the watchers, in the layouts the marshal side writes.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtoManagerImplTest {
    /**
     * Every event the watched service emits, in arrival order; index 0 is the first decoded reply.
     */
    private final List<Event> events = new ArrayList<Event>();
    private final EventListener recorder = new EventListener() {
        @Override
        public void onEvent(Event event) {
            events.add(event);
        }
    };
    private ProtoManagerImpl manager;

    @Before
    public void setUp() {
        // A fresh manager per test, so watchers and ids from one test do not carry into the next.
        manager = new ProtoManagerImpl();
        manager.init(RuntimeEnvironment.getApplication(), new Records.MediaRecord(), null, null);
    }

    @Test
    public void aJoinSendsTheChannelsBlobsAndItsReplySetsTheIdsThatLaterRequestsCarry() {
        ChannelService channel = manager.getIpManager();
        channel.watch(recorder);
        SparseArray props = new SparseArray();
        props.put(5, new byte[] {9});

        channel.join(8001, 8002, props, "hi".getBytes());
        Marshallable join = body(lastRequest(1, 1));
        // Read back in write order: the two ids, the property count, each key with its bytes
        // value, the first id again, then the data through popString16.
        assertEquals(8001, join.popInt());
        assertEquals(8002, join.popInt());
        // props has one entry, so the count is 1 and a single key/value pair follows.
        assertEquals(1, join.popInt());
        assertEquals(5, join.popInt());
        assertArrayEquals(new byte[] {9}, join.popBytes());
        assertEquals(8001, join.popInt());
        assertEquals("hi", join.popString16());

        // After the common header come a success flag, an int this test leaves at 0, the first id,
        // the sequence number and the sub id.
        Marshallable reply = packetHeader();
        reply.pushBool(true);
        reply.pushInt(0);
        reply.pushInt(8001);
        reply.pushInt(555);
        reply.pushInt(8003);
        // Event 10001 with first argument 1 is decoded as a SessJoinRes and handed to the
        // watchers.
        manager.onEvent(1, 10001, reply.marshall());
        Messages.SessJoinRes joined = (Messages.SessJoinRes) events.get(0);
        assertTrue(joined.success);
        assertEquals(555, joined.seqNum);
        // The reply, not the request, sets the sub id: 8003 is not the 8002 the join sent.
        assertEquals(8003, channel.getSubSid());

        // Sent after the reply, so the trailing 8001 shows the joined id being carried on a later
        // request.
        channel.subscribeApp(new int[] {48, 49});
        Marshallable subscribe = body(lastRequest(1, 11));
        assertEquals(1, subscribe.popInt());
        assertArrayEquals(new int[] {48, 49}, subscribe.popIntArray());
        assertEquals(8001, subscribe.popInt());
    }

    @Test
    public void joiningAnotherChannelFirstLeavesTheOneJoined() {
        ChannelService channel = manager.getIpManager();
        // join accepts null props and null data.
        channel.join(8001, 8002, null, null);
        channel.join(9001, 9002, null, null);

        List<ShadowYYSdk.Request> requests = ShadowYYSdk.requests();
        // The second-to-last request is checked because the leave has to go out before the new
        // join, which is last; it has type 3 and starts with the old id.
        ShadowYYSdk.Request leave = requests.get(requests.size() - 2);
        assertEquals(3, leave.type);
        assertEquals(8001, body(leave.body).popInt());
    }

    @Test
    public void aMicEventGoesToTheDecoderOfTheTypeInItsHeader() {
        manager.getIpManager().watch(recorder);
        Marshallable event = packetHeader();
        event.pushInt(23);
        event.pushInt(7);
        event.pushInt(3);
        event.pushInt(4);

        manager.onEvent(1, 10002, event.marshall());

        MediaVideoImp.PairMsg pair = (MediaVideoImp.PairMsg) events.get(0);
        assertEquals(7, pair.channelId);
        assertEquals(3, pair.first);
        assertEquals(4, pair.second);
    }

    @Test
    public void aChannelJoinReplyReadsTheTokenThatTheTokenInfoMarshals() {
        manager.getTokenManager().watch(recorder);
        ProtoPackets.TokenInfo token = new ProtoPackets.TokenInfo();
        token.uid = 50011L;
        token.expireTime = 1700000000000L;
        token.tokenBytes = new byte[] {1, 2, 3};
        token.keyBytes = new byte[] {4};
        // These fields are written only to keep the decoder's position right; none of them is
        // asserted.
        Marshallable reply = new Marshallable();
        reply.pushBytes("auth2".getBytes(StandardCharsets.UTF_8));
        reply.pushInt(200);
        reply.pushInt(0);
        reply.pushBytes(new byte[] {10});
        reply.pushBytes(new byte[] {11});
        reply.pushInt(1);
        reply.pushBytes(new byte[] {12});
        // The splice relies on marshall writing the pushed fields back to back with nothing around
        // them.
        byte[] head = reply.marshall();
        byte[] tail = tokenTail();
        // Embedding TokenInfo's own marshall checks that the reply reader and TokenInfo agree on
        // the token layout.
        byte[] tokenBytes = token.marshall();
        byte[] payload = new byte[head.length + tokenBytes.length + tail.length];
        System.arraycopy(head, 0, payload, 0, head.length);
        System.arraycopy(tokenBytes, 0, payload, head.length, tokenBytes.length);
        System.arraycopy(tail, 0, payload, head.length + tokenBytes.length, tail.length);

        // Event 33 with first argument 0 reaches the token manager's watchers as a ChannelJoinRsp.
        manager.onEvent(0, 33, payload);

        ProtoPackets.ChannelJoinRsp joined = (ProtoPackets.ChannelJoinRsp) events.get(0);
        assertEquals(50011L, joined.tokenInfo.uid);
        assertEquals(1700000000000L, joined.tokenInfo.expireTime);
        assertArrayEquals(new byte[] {1, 2, 3}, joined.tokenInfo.tokenBytes);
        assertArrayEquals(new byte[] {4}, joined.tokenInfo.keyBytes);
        assertArrayEquals(new byte[] {13}, joined.extraH);
        assertEquals(0x0100007F, joined.extraK);
    }

    private static byte[] tokenTail() {
        Marshallable tail = new Marshallable();
        tail.pushBytes(new byte[] {13});
        // Null arrays are pushed here; the int after them still decodes to 0x0100007F, which shows
        // that nulls read back without shifting what follows.
        tail.pushBytes(null);
        tail.pushBytes(null);
        tail.pushInt(0x0100007F);
        return tail.marshall();
    }

    /** The text, sid and seq that every Messages packet starts with. */
    private static Marshallable packetHeader() {
        Marshallable header = new Marshallable();
        // Tests append their own fields after these three, so every decoder sees the same start.
        header.pushBytes("ok".getBytes(StandardCharsets.UTF_8));
        header.pushInt(0);
        header.pushInt(0);
        return header;
    }

    /**
     * Fails the test unless the newest recorded request has the given module and type, and returns
     * its raw body.
     */
    private static byte[] lastRequest(int module, int type) {
        List<ShadowYYSdk.Request> requests = ShadowYYSdk.requests();
        ShadowYYSdk.Request last = requests.get(requests.size() - 1);
        assertEquals(module, last.module);
        assertEquals(type, last.type);
        return last.body;
    }

    /**
     * A new reader per call, so each body is read from its start whatever earlier pops did.
     */
    private static Marshallable body(byte[] bytes) {
        Marshallable body = new Marshallable();
        body.unmarshall(bytes);
        return body;
    }
}
