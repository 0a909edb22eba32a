/*
 * Builds chat protocol packets and sends them through TransmitModel under the IM app id; it also
 * receives incoming chat packets through the chatProtocolRecv callback. Each sending method fills
 * a request builder and gets an envelope from defaultYYChatProtocolPacket, stamped with version 3
 * and the request's ProtoType uri. It attaches the request to that envelope and passes it to
 * sendPacket, which builds it, serializes it and sends it with both channel ids set to 0. The
 * long-returning senders return 0 in every case.
 */
package com.yy.appmodel.channel;

import com.yy.appmodel.TransmitModel;
import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.a.appmodel.notification.callback.MProtocolCallback;
import com.yy.appmodel.protobuf.YYChatProtoParser.MsgAckItem;
import com.yy.appmodel.protobuf.YYChatProtoParser.MsgType;
import com.yy.appmodel.protobuf.YYChatProtoParser.PCS_PullOfflineMsgReq;
import com.yy.appmodel.protobuf.YYChatProtoParser.PCS_RecvMsgAck;
import com.yy.appmodel.protobuf.YYChatProtoParser.PCS_SendTxtMsgReq;
import com.yy.appmodel.protobuf.YYChatProtoParser.PCS_UserDevInfoReq;
import com.yy.appmodel.protobuf.YYChatProtoParser.PCS_YYChatProto;
import com.yy.appmodel.protobuf.YYChatProtoParser.PCS_YYChatProto.ProtoType;
import com.yy.appmodel.protobuf.YYChatProtoParser.PSC_YYChatProto;
import com.yy.appmodel.protobuf.YYChatProtoParser.Platform;
import com.yy.appmodel.protobuf.YYChatProtoParser.UserDevInfo;

import java.util.List;

public class YYChatParser implements MProtocolCallback.chatProtocolRecv
{
	
	/**
	 * Every outgoing envelope is created here, so all packets share version 3.
	 */
	private static PCS_YYChatProto.Builder defaultYYChatProtocolPacket(ProtoType type)
	{
		PCS_YYChatProto.Builder yyChatProt = PCS_YYChatProto.newBuilder();
		yyChatProt.setVersion(3);
		yyChatProt.setUri(type);
		return yyChatProt;
	}
	
	/**
	 * build() throws if a required field is still unset, so callers must attach their request
	 * before calling this.
	 */
	private static void sendPacket(PCS_YYChatProto.Builder yyChatProt)
	{
		PCS_YYChatProto packet = yyChatProt.build();
		TransmitModel.sendTransmitData(MedicalConfig.getIMAppID(), 0, 0, packet.toByteArray());
	}
	
	public static void sendTxtMsgReq(long sn, List toUids, String msg, MsgType type, long formUid)
	{
		PCS_SendTxtMsgReq.newBuilder().setSn(sn).addAllToUids(
				toUids).setMsg(msg).setType(type).setFromUid((int)formUid);
		
	}	
	/**
	 * 发送拉取离线消息包
	 */
	public static long pullOfflineMsg()
	{
		
		// The offline pull request sets no fields; the envelope uri alone tells the server what is
		// asked.
		PCS_PullOfflineMsgReq.Builder offlineB = PCS_PullOfflineMsgReq.newBuilder();
		PCS_YYChatProto.Builder yyChatPB = defaultYYChatProtocolPacket(ProtoType.PULL_OFFLINE_MSG_REQ);
		yyChatPB.setPullOfflineMsgReq(offlineB);
		sendPacket(yyChatPB);
		
		return 0;
	}
	
	/**
	 * Pairs formUids[i] with sns[i] and stops at the shorter list; for example, 3 uids and 2 sns
	 * give 2 acks. Elements must be Long, or the casts throw ClassCastException.
	 */
	public static long recvMsgAck(List formUids, List sns)
	{
		PCS_RecvMsgAck.Builder recvMsgAckBuilder = PCS_RecvMsgAck.newBuilder();
		
		for(int i=0; i < formUids.size() && i < sns.size(); i++)
		{
			long formUid = (Long)formUids.get(i);
			long sn = (Long)sns.get(i);
			MsgAckItem.Builder ackItem = MsgAckItem.newBuilder();
			// The sender uid goes out as a 32-bit field, and the cast keeps only its low 32 bits.
			ackItem.setFromUid((int)formUid);
			ackItem.setSn(sn);
			// Inserting at index 0 puts each new ack at the front, so the acks end up in reverse
			// input order; inputs A, B produce [B, A].
			recvMsgAckBuilder.addAcks(0, ackItem);
		}
		PCS_YYChatProto.Builder yyChatProBuilder = defaultYYChatProtocolPacket(ProtoType.RECV_MSG_ACK);
		yyChatProBuilder.setRecvMsgAck(recvMsgAckBuilder);
		sendPacket(yyChatProBuilder);
		return 0;
	}
	
	/**
	 * The platform is always set to Android. Protobuf string setters throw NullPointerException on
	 * null, so every string argument must be non-null.
	 */
	public static long sendUserInfoReq(String devId, String devType, String clientVersion, String nick, String token)
	{
		PCS_UserDevInfoReq.Builder userInfoBuilder = PCS_UserDevInfoReq.newBuilder();
		
		UserDevInfo.Builder userDevBuilder = UserDevInfo.newBuilder();
		
		userDevBuilder.setPlatformType(Platform.kPlatformAndroid);
		userDevBuilder.setDevId(devId);
		userDevBuilder.setDevType(devType);
		userDevBuilder.setNick(nick);
		userDevBuilder.setClientVersion(clientVersion);
		userDevBuilder.setToken(token);
		userInfoBuilder.setDevInfo(userDevBuilder);
		PCS_YYChatProto.Builder yyChatProBuilder = defaultYYChatProtocolPacket(ProtoType.USER_DEV_INFO_REQ);
		yyChatProBuilder.setUserDevinfoReq(userInfoBuilder);
		sendPacket(yyChatProBuilder);
		return 0;
	}
	
	@Override
	public void protocolRecv(PSC_YYChatProto yyChat)
	{
		switch(yyChat.getUri())
		{
		case OFFLINE_MSG_NOTIFY:
			break;
		default:
			break;
		}
	}
}
