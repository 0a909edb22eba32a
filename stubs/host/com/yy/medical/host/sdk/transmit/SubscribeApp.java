package com.yy.medical.host.sdk.transmit;

import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser.QueryIfFansResp;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser.ResponseCode;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser.SubscribeCount;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser.SubscribeLoginResp;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser.SubscribeProto;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser.SubscribeResp;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser.SubscribeType;
import com.yy.medical.host.sdk.HostState;
import com.yy.medical.host.sdk.TransmitService;

import org.json.JSONObject;

/**
 * Stands in for the subscribe server (the subscribe app id). Subscribing to a doctor is following
 * him: it reads and changes the follows that ServiceApp keeps per user, so a doctor subscribed to
 * from his profile or his room is in the user's followed list. It answers the state on entering a
 * room (for the room's anchor), subscribing and unsubscribing, and whether the user is a fan; a
 * change also broadcasts the doctor's new count of followers.
 */
public final class SubscribeApp {
    private final HostState state;

    public SubscribeApp(HostState state) {
        this.state = state;
    }

    public void receive(SubscribeProto request) {
        long uid = state.selfUid();
        SubscribeProto.Builder reply = SubscribeProto.newBuilder();
        switch (request.getUri()) {
            case kSubscribeLoginReq: {
                JSONObject room = state.channel.roomFor(request.getSubscribeLoginReq().getSubchannelId());
                long anchor = room != null ? room.optLong("anchor") : 0;
                reply.setUri(SubscribeProto.Type.kSubscribeLoginResp).setSubscribeLoginResp(SubscribeLoginResp.newBuilder()
                        .setRespCode(room != null ? ResponseCode.kRespOK : ResponseCode.kRespFailed)
                        .setLdoluid((int) anchor).setType(type(anchor, uid)).setCount(fans(anchor)));
                break;
            }
            case kSubscribeReq: {
                long doctor = request.getSubscribeReq().getLdoluid();
                boolean known = state.account(doctor) != null && state.account(doctor).has("doctor");
                if (known && request.getSubscribeReq().getType() == SubscribeType.kSubscribe) {
                    state.transmit.service.follows(uid).add(doctor);
                } else {
                    state.transmit.service.follows(uid).remove(doctor);
                }
                reply.setUri(SubscribeProto.Type.kSubscribeResp).setSubscribeResp(SubscribeResp.newBuilder()
                        .setRespCode(known ? ResponseCode.kRespOK : ResponseCode.kRespFailed)
                        .setLdoluid((int) doctor).setType(type(doctor, uid)));
                TransmitService.send(MedicalConfig.getSubscribeAppID(), reply.build());
                state.transmit.broadcast(MedicalConfig.getSubscribeAppID(), SubscribeProto.newBuilder()
                        .setUri(SubscribeProto.Type.kSubscribeCount).setSubscribeCount(SubscribeCount.newBuilder()
                                .setAppid(request.getSubscribeReq().getAppid()).setLdoluid((int) doctor)
                                .setCount(fans(doctor))).build());
                return;
            }
            case kQueryIfFansReq: {
                long doctor = request.getQueryIfFansReq().getLdoluid();
                reply.setUri(SubscribeProto.Type.kQueryIfFansResp).setQueryIfFansResp(QueryIfFansResp.newBuilder()
                        .setRespCode(ResponseCode.kRespOK).setLdoluid((int) doctor).setType(type(doctor, uid)));
                break;
            }
            default:
                return;
        }
        TransmitService.send(MedicalConfig.getSubscribeAppID(), reply.build());
    }

    private SubscribeType type(long doctor, long uid) {
        return state.transmit.service.follows(uid).contains(doctor) ? SubscribeType.kSubscribe : SubscribeType.kUnsubscribe;
    }

    private int fans(long doctor) {
        int count = 0;
        for (long uid : state.accounts.keySet()) {
            count += state.transmit.service.follows(uid).contains(doctor) ? 1 : 0;
        }
        return count;
    }
}
