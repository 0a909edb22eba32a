/*
 * Turns raw transmitted payloads into typed protobuf messages and hands each one to the listeners
 * registered for its kind. The app id chooses the message type to parse. The model is one eagerly
 * created instance, and init registers it with DoctorCallbackRegistry as a TransmitDataNotify
 * callback. Chat payloads get extra steps before the generic chat dispatch. Their system messages
 * are Base64-decoded and fired back through the registry's TransmitDataNotify executor under the
 * service app id, and then the handled items are acknowledged. A payload that fails to parse
 * prints a stack trace and is dropped, so its listeners hear nothing.
 */
package com.yy.appmodel;

import android.app.Application;
import android.os.Handler;
import android.util.Base64;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.appmodel.channel.MedicalChannelProtoParser;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser;
import com.yy.appmodel.channel.YYChatParser;
import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.a.appmodel.notification.callback.MProtocolCallback;
import com.yy.a.appmodel.notification.callback.MTransmitCallback;
import com.yy.appmodel.protobuf.MedicalConsultationProtoParser;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser;
import com.yy.appmodel.protobuf.MedicalServiceProtoParser;
import com.yy.appmodel.protobuf.YYChatProtoParser;
import com.yy.base.util.log.DebugLog;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProtocolParserModel extends Model implements MTransmitCallback.TransmitDataNotify {

    /**
     * Private so that protocolParser stays the only instance; callers reach it through
     * getInstance.
     */
    private ProtocolParserModel() {
    }
    
    @Override
    public void init(Application application, Handler ioThreadHandler) {
        super.init(application, ioThreadHandler);
        
        // Registration lets the TransmitDataNotify executor reach this model. That includes the
        // system messages that _parserChatProto decodes and sends back through the registry.
        DoctorCallbackRegistry.INSTANCE.register(this);
    }

    @Override
    public void clear() {
    }

    /**
     * Does nothing, so the registration made in init is still in place after unInit.
     */
    @Override
    public void unInit() {
    }

    /**
     * Built when the class loads, so getInstance never returns null, but init still has to run
     * before any data is delivered.
     */
    private static ProtocolParserModel protocolParser = new ProtocolParserModel();
    public static ProtocolParserModel getInstance() {
        return protocolParser;
    }

    @Override
    public void onTransmitDataNotify(long appid, byte[] data) {
        // The first matching id wins, and an id that matches none of the configured ones is
        // ignored without a log. For example, an appid equal to getIMAppID() goes only to
        // _parserChatProto.
        if (MedicalConfig.getSubscribeAppID() == appid) {
            _parserSubscribeProto(data);
        } else if (MedicalConfig.getChannelAppID() == appid) {
            _parserMedicalProto(data);
        } else if (MedicalConfig.getServiceAppID() == appid) {
            _parserMedicalServiceProto(data);
        } else if (MedicalConfig.getIMAppID() == appid) {
            _parserChatProto(data);
        } else if (MedicalConfig.getLiveAppID() == appid) {
            _parserLiveQAProto(data);
        } else if (MedicalConfig.getConsultationAppID() == appid) {
            _parserConsultationProto(data);
        }
    }

    private void _parserLiveQAProto(byte[] data) {
        // The outer catch logs any other exception from parsing or from a listener, so a failing
        // live listener does not reach the caller of onTransmitDataNotify.
        try {   
            MedicalLiveProtoParser.MedicalLive medicalLive = null;
            try {
                medicalLive = MedicalLiveProtoParser.MedicalLive.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            if (medicalLive != null) {
            	DoctorCallbackRegistry.INSTANCE.getCallbackExecutor(MProtocolCallback.medicalLiveProtocolRecv.class).protocolRecv(medicalLive);
            }
        } catch (Exception e) {
        	DebugLog.logException(this, e);
        }
    }

    /**
     * This parser has no outer catch, unlike the live and subscribe parsers, so an exception
     * thrown by a consultation listener goes up to the caller.
     */
    private void _parserConsultationProto(byte[] data) {
        MedicalConsultationProtoParser.ConsultationProto consultation = null;
        try {
            consultation = MedicalConsultationProtoParser.ConsultationProto.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (consultation != null) {
            DoctorCallbackRegistry.INSTANCE.getCallbackExecutor(MProtocolCallback.medicalConsultationProtocolRecv.class).protocolRecv(consultation);
        }
    }

    private void _parserSubscribeProto(byte[] data) {
        // The same two-level catch as the live parser, so listener exceptions are logged here and
        // not rethrown.
        try {   
            MedicalSubscribeProtoParser.SubscribeProto subProto = null;
            try {
                subProto = MedicalSubscribeProtoParser.SubscribeProto.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            if (subProto != null) {
            	DoctorCallbackRegistry.INSTANCE.getCallbackExecutor(MProtocolCallback.subscribeProtocolRecv.class).protocolRecv(subProto);
            }
        } catch (Exception e) {
        	DebugLog.logException(this, e);
        }
        
    }

    /**
     * A listener exception is not caught here and goes up to the caller of onTransmitDataNotify.
     */
    private void _parserMedicalProto(byte[] data) {
        MedicalChannelProtoParser.Medical medical = null;
        try {
            medical = MedicalChannelProtoParser.Medical.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (medical != null) {
        	DoctorCallbackRegistry.INSTANCE.getCallbackExecutor(MProtocolCallback.medicalChannelProtocolRecv.class).protocolRecv(medical);
        }
    }

    /**
     * System messages unpacked from chat arrive here too, because they are re-dispatched under the
     * service app id.
     */
    private void _parserMedicalServiceProto(byte[] data) {
        MedicalServiceProtoParser.MedicalSrv srv = null;
        try {
            srv = MedicalServiceProtoParser.MedicalSrv.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (srv != null) {
        	DoctorCallbackRegistry.INSTANCE.getCallbackExecutor(MProtocolCallback.medicalServiceProtocolRecv.class).protocolRecv(srv);
        }
    }

    /**
     * Parses a chat payload, handles the two notify URIs specially, then passes the whole message
     * to chat listeners.
     */
    private void _parserChatProto(byte[] data) {
        YYChatProtoParser.PSC_YYChatProto chat = null;
        try {
            chat = YYChatProtoParser.PSC_YYChatProto.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (chat != null) {

            // Both notify cases finish their own acks and re-dispatches before the generic
            // chatProtocolRecv call below. Every other URI skips straight to that call.
            switch (chat.getUri()) {
            case TXT_MSG_NOTIFY:
                List<Long> uidList = new ArrayList<Long>();
                List<Long> snList = new ArrayList<Long>();
                // Online notifications collect only SYS_MSG items for the ack. With three items of
                // which one is SYS_MSG, uidList and snList each end with one entry, and the other
                // two are neither acked nor decoded here.
                List<YYChatProtoParser.TxtMsgItem> txtMsgs = chat.getTxtMsgNotify().getMsgsList();
                Iterator<YYChatProtoParser.TxtMsgItem> iterator = txtMsgs.iterator();
                while (iterator.hasNext()) {
                    YYChatProtoParser.TxtMsgItem txtMsgItem = iterator.next();
                    if (txtMsgItem.getMtype() == YYChatProtoParser.MsgType.SYS_MSG) {
                        uidList.add(txtMsgItem.getFromUid());
                        snList.add(txtMsgItem.getSn());
                        // The message body of a system item is a Base64 service payload. It is
                        // decoded and fired back through the registry's TransmitDataNotify
                        // executor, which in this model routes it to _parserMedicalServiceProto.
                        // Malformed Base64 makes Base64.decode throw IllegalArgumentException,
                        // which nothing here catches, so the loop and the ack stop at that item.
                        long appid = MedicalConfig.getServiceAppID();
                        byte[] transData = Base64.decode(txtMsgItem.getMsg(), Base64.DEFAULT);
                        DoctorCallbackRegistry.INSTANCE.getCallbackExecutor(MTransmitCallback.TransmitDataNotify.class).onTransmitDataNotify(appid, transData);
                    }
                }

                // uidList and snList are parallel, so index i of each describes the same message.
                // The ack is sent even when both lists are empty.
                YYChatParser.recvMsgAck(uidList, snList);
                break;
            case OFFLINE_MSG_NOTIFY:
                List<Long> uids = new ArrayList<Long>();
                List<Long> sns = new ArrayList<Long>();
                // Offline messages are acked whatever their type. Only system messages are re-sent.
                List<YYChatProtoParser.TxtMsgItem> offlineTxtMsgs = chat.getOfflineMsgNotify().getTxtMsgsList();
                Iterator<YYChatProtoParser.TxtMsgItem> offlineIte = offlineTxtMsgs.iterator();
                while (offlineIte.hasNext()) {
                    YYChatProtoParser.TxtMsgItem txtMsgItem = offlineIte.next();
                    // Unlike the online case, uid and sn are added before the type check, so the
                    // lists cover every offline item.
                    uids.add(txtMsgItem.getFromUid());
                    sns.add(txtMsgItem.getSn());
                    if (txtMsgItem.getMtype() == YYChatProtoParser.MsgType.SYS_MSG) {
                        long appid = MedicalConfig.getServiceAppID();
                        byte[] transData = Base64.decode(txtMsgItem.getMsg(), Base64.DEFAULT);
                        DoctorCallbackRegistry.INSTANCE.getCallbackExecutor(MTransmitCallback.TransmitDataNotify.class).onTransmitDataNotify(appid, transData);
                    }
                }

                // Acks every offline item in one call, with the same parallel-list layout as the
                // online ack.
                YYChatParser.recvMsgAck(uids, sns);
                break;
            default:
                break;
            }

            // Runs for every successfully parsed chat message, whatever its URI, and only after
            // any acks and re-dispatches above it have finished.
            DoctorCallbackRegistry.INSTANCE.getCallbackExecutor(MProtocolCallback.chatProtocolRecv.class).protocolRecv(chat);
        }
    }

}
