package com.yy.medical.host.sdk;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.appmodel.channel.MedicalChannelProtoParser;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser;
import com.yy.appmodel.protobuf.MedicalServiceProtoParser;
import com.yy.appmodel.protobuf.YYChatProtoParser;
import com.yy.medical.host.sdk.transmit.ChannelApp;
import com.yy.medical.host.sdk.transmit.ChatApp;
import com.yy.medical.host.sdk.transmit.LiveApp;
import com.yy.medical.host.sdk.transmit.PropsApp;
import com.yy.medical.host.sdk.transmit.ServiceApp;
import com.yy.medical.host.sdk.transmit.SubscribeApp;
import com.yy.sdk.UnPackHelper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stands in for the native SDK's transmit channel and the app servers behind it (routes
 * 10001–10003): a service packet is decoded with the generated protobuf classes by the app id
 * that MedicalConfig reads from res/raw/config.xml and handed to that app's server in
 * sdk/transmit (the props app's packets are the gift protocol's own binary form); their
 * replies come back as onRecvServiceData. Only a logged-in session sends.
 */
public final class TransmitService {
    private final HostState state;
    private final Set<Long> subscribed = new LinkedHashSet<Long>();
    public final ServiceApp service;
    public final SubscribeApp subscribe;
    public final LiveApp live;
    public final ChannelApp channel;
    public final ChatApp chat;
    public final PropsApp props;

    TransmitService(HostState state) {
        this.state = state;
        service = new ServiceApp(state);
        subscribe = new SubscribeApp(state);
        live = new LiveApp(state);
        channel = new ChannelApp(state);
        chat = new ChatApp(state);
        props = new PropsApp(state, HostState.read("channels.json").optJSONArray("props"));
    }

    public byte[] answer(int route, UnPackHelper in) {
        switch (route) {
            case 10001: {
                long appId = in.popUint();
                byte[] data = in.popByteArray();
                long sid = in.popUint();
                long subSid = in.popUint();
                if (!state.login.logined) {
                    return null;
                }
                try {
                    receive(appId, data, sid, subSid);
                } catch (InvalidProtocolBufferException | org.json.JSONException e) {
                    // A server drops a packet it cannot read.
                }
                return HostState.ok();
            }
            case 10002: {
                List<Long> ids = in.popUintList();
                subscribed.addAll(ids);
                HostState.fire(10005, ids, Collections.emptyList());
                return HostState.ok();
            }
            case 10003:
                subscribed.removeAll(in.popUintList());
                return HostState.ok();
            default:
                return null;
        }
    }

    private void receive(long appId, byte[] data, long sid, long subSid)
            throws InvalidProtocolBufferException, org.json.JSONException {
        if (appId == MedicalConfig.getPropsAppID()) {
            props.receive(data);
        } else if (appId == MedicalConfig.getServiceAppID()) {
            service.receive(MedicalServiceProtoParser.MedicalSrv.parseFrom(data));
        } else if (appId == MedicalConfig.getSubscribeAppID()) {
            subscribe.receive(MedicalSubscribeProtoParser.SubscribeProto.parseFrom(data));
        } else if (appId == MedicalConfig.getLiveAppID()) {
            live.receive(MedicalLiveProtoParser.MedicalLive.parseFrom(data), subSid);
        } else if (appId == MedicalConfig.getChannelAppID()) {
            channel.receive(MedicalChannelProtoParser.Medical.parseFrom(data), subSid);
        } else if (appId == MedicalConfig.getIMAppID()) {
            chat.receive(YYChatProtoParser.PCS_YYChatProto.parseFrom(data));
        }
    }

    /** A server's broadcast reaches the client only while it subscribes to the app. */
    public void broadcast(long appId, MessageLite message) {
        if (subscribed.contains(appId)) {
            send(appId, message);
        }
    }

    /** A server's packet to the client, as the SDK hands it on: onRecvServiceData(appId, bytes). */
    public static void send(long appId, MessageLite message) {
        HostState.fire(10004, appId, message.toByteArray());
    }
}
