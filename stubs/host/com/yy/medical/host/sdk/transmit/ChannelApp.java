package com.yy.medical.host.sdk.transmit;

import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.appmodel.channel.MedicalChannelProtoParser.DoctorInfo;
import com.yy.appmodel.channel.MedicalChannelProtoParser.KeyInfo;
import com.yy.appmodel.channel.MedicalChannelProtoParser.Medical;
import com.yy.appmodel.channel.MedicalChannelProtoParser.PCPS_EnterChannelResp;
import com.yy.appmodel.channel.MedicalChannelProtoParser.PCPS_LiveStartBroadcast;
import com.yy.appmodel.channel.MedicalChannelProtoParser.PacketType;
import com.yy.appmodel.channel.MedicalChannelProtoParser.ResponseCode;
import com.yy.appmodel.channel.MedicalChannelProtoParser.ResponsePacketCommon;
import com.yy.appmodel.protobuf.MedicalCommonProtoParser.RoleType;
import com.yy.medical.host.sdk.HostState;
import com.yy.medical.host.sdk.TransmitService;

import org.json.JSONObject;

/**
 * Stands in for the medical channel server (the channel app id): entering a room is answered
 * with its key info (the anchor doctor) and whether the user is a doctor, followed by the
 * live-start broadcast with the doctor while the room's talk is on.
 */
public final class ChannelApp {
    private final HostState state;

    public ChannelApp(HostState state) {
        this.state = state;
    }

    public void receive(Medical request, long subSid) {
        if (request.getUri() != PacketType.ENTER_CHANNEL_REQ.getNumber()) {
            return;
        }
        JSONObject room = state.channel.roomFor(subSid);
        long anchor = room != null ? room.optLong("anchor") : 0;
        Medical.Builder reply = Medical.newBuilder().setBusinessType(request.getBusinessType())
                .setSubchannelId(request.getSubchannelId()).setVersion(request.getVersion()).setSn(request.getSn())
                .setUri(PacketType.ENTER_CHANNEL_RESP.getNumber()).setEnterChannelResp(PCPS_EnterChannelResp.newBuilder()
                        .setRespCommon(ResponsePacketCommon.newBuilder().setRespCode(
                                room != null ? ResponseCode.RESPONSE_OK : ResponseCode.RESPONSE_FAILED))
                        .setKeyinfo(KeyInfo.newBuilder().setDoctorUid((int) anchor))
                        .setIsDoctor(state.self != null && state.self.has("doctor")).setVipLevel(0));
        TransmitService.send(MedicalConfig.getChannelAppID(), reply.build());
        if (room != null && "ACT_LIVING".equals(room.optJSONObject("live").optString("status"))) {
            JSONObject doctor = state.account(anchor);
            TransmitService.send(MedicalConfig.getChannelAppID(), Medical.newBuilder()
                    .setUri(PacketType.LIVE_START_BROADCAST.getNumber()).setLiveStartBroadcast(PCPS_LiveStartBroadcast
                            .newBuilder().setDoctorinfo(DoctorInfo.newBuilder().setUserId((int) anchor)
                                    .setYyNumber(doctor.optString("imid")).setNick(doctor.optString("nick"))
                                    .setRole(RoleType.ROLE_DOCTOR.getNumber()).setGender(doctor.optString("gender").equals("FEMALE") ? 1 : 0)))
                    .build());
        }
    }
}
