package com.yy.medical.host.sdk.transmit;

import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.appmodel.protobuf.YYChatProtoParser.MsgAckItem;
import com.yy.appmodel.protobuf.YYChatProtoParser.PCS_SendTxtMsgReq;
import com.yy.appmodel.protobuf.YYChatProtoParser.PCS_YYChatProto;
import com.yy.appmodel.protobuf.YYChatProtoParser.PSC_OfflineMsgNotify;
import com.yy.appmodel.protobuf.YYChatProtoParser.PSC_SendCommonMsgRes;
import com.yy.appmodel.protobuf.YYChatProtoParser.PSC_TxtMsgNotify;
import com.yy.appmodel.protobuf.YYChatProtoParser.PSC_UserDevInfoAck;
import com.yy.appmodel.protobuf.YYChatProtoParser.PSC_YYChatProto;
import com.yy.appmodel.protobuf.YYChatProtoParser.ResStatus;
import com.yy.appmodel.protobuf.YYChatProtoParser.TxtMsgItem;
import com.yy.medical.host.sdk.HostState;
import com.yy.medical.host.sdk.TransmitService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the chat server (the IM app id): a text message is acknowledged to the sender
 * and kept for each receiver until the receiver acknowledges it; a receiver who is the logged-in
 * user is notified at once, and pulling offline messages hands over all that are kept. Device
 * reports are acknowledged.
 */
public final class ChatApp {
    /** Seconds until the next device report that the acknowledgement asks for. */
    private static final long REPORT_INTERVAL = 3600;
    private final HostState state;
    private final Map<Long, List<TxtMsgItem>> inbox = new HashMap<Long, List<TxtMsgItem>>();
    private long lastSn;

    public ChatApp(HostState state) {
        this.state = state;
    }

    public void receive(PCS_YYChatProto request) {
        long uid = state.selfUid();
        long now = System.currentTimeMillis();
        PSC_YYChatProto.Builder reply = PSC_YYChatProto.newBuilder().setVersion(request.getVersion());
        switch (request.getUri()) {
            case SEND_TXT_MSG_REQ: {
                PCS_SendTxtMsgReq sent = request.getSendTxtMsgReq();
                for (long to : sent.getToUidsList()) {
                    TxtMsgItem item = TxtMsgItem.newBuilder().setSn(++lastSn).setSendTime(now).setMsg(sent.getMsg())
                            .setMtype(sent.getType()).setFromUid(uid).setPlatform(sent.getPlatform()).setUid(to).build();
                    inboxOf(to).add(item);
                    if (to == uid) {
                        send(PSC_YYChatProto.newBuilder().setVersion(request.getVersion())
                                .setUri(PSC_YYChatProto.ProtoType.TXT_MSG_NOTIFY)
                                .setTxtMsgNotify(PSC_TxtMsgNotify.newBuilder().addMsgs(item)));
                    }
                }
                reply.setUri(PSC_YYChatProto.ProtoType.SEND_COMMON_MSG_RES).setSendCommonMsgRes(PSC_SendCommonMsgRes
                        .newBuilder().setStatus(ResStatus.kResOK).setSn(sent.getSn()).setSendTime(now));
                break;
            }
            case RECV_MSG_ACK:
                for (MsgAckItem ack : request.getRecvMsgAck().getAcksList()) {
                    for (Iterator<TxtMsgItem> kept = inboxOf(uid).iterator(); kept.hasNext(); ) {
                        TxtMsgItem item = kept.next();
                        if (item.getSn() == ack.getSn() && (int) item.getFromUid() == ack.getFromUid()) {
                            kept.remove();
                        }
                    }
                }
                return;
            case PULL_OFFLINE_MSG_REQ:
                reply.setUri(PSC_YYChatProto.ProtoType.OFFLINE_MSG_NOTIFY)
                        .setOfflineMsgNotify(PSC_OfflineMsgNotify.newBuilder().addAllTxtMsgs(inboxOf(uid)));
                break;
            case USER_DEV_INFO_REQ:
                reply.setUri(PSC_YYChatProto.ProtoType.USER_DEV_INFO_RES).setUserDevinfoRes(PSC_UserDevInfoAck
                        .newBuilder().setStatus(ResStatus.kResOK).setNextReportTime(now / 1000 + REPORT_INTERVAL));
                break;
            default:
                return;
        }
        send(reply);
    }

    private void send(PSC_YYChatProto.Builder reply) {
        TransmitService.send(MedicalConfig.getIMAppID(), reply.build());
    }

    private List<TxtMsgItem> inboxOf(long uid) {
        if (!inbox.containsKey(uid)) {
            inbox.put(uid, new ArrayList<TxtMsgItem>());
        }
        return inbox.get(uid);
    }
}
