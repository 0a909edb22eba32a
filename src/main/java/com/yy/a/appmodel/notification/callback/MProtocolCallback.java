/*
 * Listeners for parsed protocol messages, one interface per message type taken from a protocol
 * parser. Every method is named protocolRecv, so a class implementing several of them gets one
 * overload per message type, and the compiler chooses the overload from the argument's declared
 * type.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.appmodel.channel.MedicalChannelProtoParser;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser;
import com.yy.appmodel.protobuf.MedicalConsultationProtoParser;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser;
import com.yy.appmodel.protobuf.MedicalServiceProtoParser;
import com.yy.appmodel.protobuf.YYChatProtoParser;

public interface MProtocolCallback {
    public interface subscribeProtocolRecv {
        /**
         * Receives subscription protocol messages.
         */
        public void protocolRecv(MedicalSubscribeProtoParser.SubscribeProto resp);
    }

    public interface medicalChannelProtocolRecv {
        /**
         * Receives parsed medical channel messages.
         */
        public void protocolRecv(MedicalChannelProtoParser.Medical medical);
    }

    public interface medicalServiceProtocolRecv {
        public void protocolRecv(MedicalServiceProtoParser.MedicalSrv medicalSrv);
    }

    public interface chatProtocolRecv {
        /**
         * Receives parsed chat messages.
         */
        public void protocolRecv(YYChatProtoParser.PSC_YYChatProto chatMsg);
    }

    public interface medicalLiveProtocolRecv {
        public void protocolRecv(MedicalLiveProtoParser.MedicalLive medical);
    }

    public interface medicalConsultationProtocolRecv {
        public void protocolRecv(MedicalConsultationProtoParser.ConsultationProto consultation);
    }
}
