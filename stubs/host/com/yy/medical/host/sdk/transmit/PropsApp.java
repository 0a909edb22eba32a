package com.yy.medical.host.sdk.transmit;

import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.a.appmodel.ent.yyprotocol.core.Pack;
import com.yy.a.appmodel.ent.yyprotocol.core.Uint16;
import com.yy.a.appmodel.ent.yyprotocol.core.Uint32;
import com.yy.a.appmodel.ent.yyprotocol.core.Uint8;
import com.yy.a.appmodel.ent.yyprotocol.core.Unpack;
import com.yy.medical.host.sdk.HostState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stands in for the props (gift) server behind the props app id: the gift list of
 * stubs/data/channels.json ("props", prices in thousandths of a Y币, currency type 4), each
 * account's currencies as the pay service holds them (personal info, 1001) and sending a gift,
 * which charges the sender's Y币 price × count when the balance holds it (result 1, and the gift
 * is broadcast to the room) and refuses otherwise (result -3, "not enough money").
 */
public final class PropsApp {
    private static final long REPLY_URI = 0xF0D0F163L;
    private static final long GIFT_NOTIFY_URI = 0xF0F0F463L;
    private static final int YB = 4;
    private final HostState state;
    private final JSONArray props;

    public PropsApp(HostState state, JSONArray props) {
        this.state = state;
        this.props = props;
    }

    public void receive(byte[] packet) throws JSONException {
        Unpack in = new Unpack(packet);
        in.popUint32();
        in.popUint32();
        in.popUint16();
        in.popUint8();
        in.popUint16();
        int cmd = in.popUint16().toInt();
        JSONObject request = new JSONObject(in.popString32());
        JSONObject self = state.self;
        JSONObject reply = new JSONObject().put("uid", state.selfUid()).put("seq", request.optString("seq"));
        if (cmd == 1010) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < props.length(); i++) {
                JSONObject gift = props.optJSONObject(i);
                list.put(new JSONObject().put("type", gift.optInt("type")).put("name", gift.optString("name"))
                        .put("propsId", gift.optInt("propsId")).put("visible", "true")
                        .put("appId", MedicalConfig.getPropsAppID()).put("desc", new JSONObject())
                        .put("pricingList", new JSONArray().put(new JSONObject().put("currencyType", YB)
                                .put("currencyAmount", gift.optInt("price")))));
            }
            send(1010, reply.put("result", 1).put("propsList", list));
        } else if (cmd == 1001) {
            send(1001, reply.put("result", self != null ? 1 : 0).put("accountList", state.pay.accounts(state.selfUid()))
                    .put("userPropsList", new JSONArray()));
        } else if (cmd == 1009) {
            sendGift(request, reply);
        }
    }

    private void sendGift(JSONObject request, JSONObject reply) throws JSONException {
        JSONObject gift = null;
        for (int i = 0; i < props.length(); i++) {
            if (props.optJSONObject(i).optLong("propsId") == request.optLong("propsId")) {
                gift = props.optJSONObject(i);
            }
        }
        long count = request.optLong("count");
        long cost = gift != null ? gift.optLong("price") * count : 0;
        long balance = state.pay.currency(state.selfUid(), YB);
        boolean paid = state.self != null && gift != null && count > 0 && balance >= cost;
        if (paid) {
            state.pay.setCurrency(state.selfUid(), YB, balance - cost);
        }
        for (String key : new String[] {"propsId", "count", "senderuid", "senderimid", "sendernickname",
                "recveruid", "recverimid", "recvernickname", "expand"}) {
            reply.put(key, request.opt(key));
        }
        send(1009, reply.put("result", paid ? 1 : -3));
        if (paid) {
            notifyRoom(request);
        }
    }

    private void notifyRoom(JSONObject request) {
        Pack pack = new Pack();
        pack.push(new Uint32(0)).push(new Uint32(GIFT_NOTIFY_URI)).push(new Uint16(200));
        pack.push(new Uint32(request.optLong("senderuid"))).push(String.valueOf(request.optLong("senderimid")))
                .push(request.optString("sendernickname"));
        pack.push(new Uint32(request.optLong("recveruid"))).push(String.valueOf(request.optLong("recverimid")))
                .push(request.optString("recvernickname"));
        pack.push(new Uint8(0)).push(new Uint32(request.optLong("propsId"))).push(new Uint32(request.optLong("count")))
                .push(new Uint8(1)).push(request.optString("expand"));
        HostState.fire(10004, (long) MedicalConfig.getPropsAppID(), withLength(pack));
    }

    /** A reply to a request of the given cmd: the reply uri and cmd + 1000 before the JSON. */
    private static void send(int cmd, JSONObject body) {
        Pack pack = new Pack();
        pack.push(new Uint32(0)).push(new Uint32(REPLY_URI)).push(new Uint16(200));
        pack.push(new Uint16(0)).push(new Uint8(1)).push(new Uint16(12)).push(new Uint16(cmd + 1000));
        pack.pushString32(body.toString().getBytes(StandardCharsets.UTF_8));
        HostState.fire(10004, (long) MedicalConfig.getPropsAppID(), withLength(pack));
    }

    private static byte[] withLength(Pack pack) {
        byte[] bytes = pack.toBytes();
        Pack length = new Pack();
        length.push(new Uint32(bytes.length));
        System.arraycopy(length.toBytes(), 0, bytes, 0, 4);
        return bytes;
    }
}
