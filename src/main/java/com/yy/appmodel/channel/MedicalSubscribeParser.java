/*
 * Builds subscribe-protocol protobuf requests and hands the serialized bytes to TransmitModel
 * under the subscribe app id. Each public method fills one request message with app id 1002. It
 * wraps that message in a SubscribeProto envelope whose uri names the request kind, and sends the
 * envelope only if it is initialized. There are three requests: log in to a subchannel, subscribe
 * or unsubscribe to an anchor, and ask whether the user is a fan of an anchor. The methods keep no
 * state between calls.
 */
package com.yy.appmodel.channel;

import com.yy.appmodel.TransmitModel;
import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.base.util.log.DebugLog;

public class MedicalSubscribeParser
{
	
	public static void sendSubscribeLoginReq( long subchannelid, long channelid)
	{
		// The ids travel as 32-bit fields, and the int cast keeps only their low 32 bits.
		MedicalSubscribeProtoParser.SubscribeLoginReq login = MedicalSubscribeProtoParser.SubscribeLoginReq.newBuilder()
				.setAppid(1002)
				.setSubchannelId((int) subchannelid)
				.build();
		
		MedicalSubscribeProtoParser.SubscribeProto msgLogin = MedicalSubscribeProtoParser.SubscribeProto.newBuilder()
				.setUri(MedicalSubscribeProtoParser.SubscribeProto.Type.kSubscribeLoginReq)
				.setSubscribeLoginReq(login).build();
		
		// If a required field is missing, nothing is sent and the caller gets no error.
		if(msgLogin.isInitialized())
		{
			byte[] body = msgLogin.toByteArray();
			DebugLog.debug("Subscribe", "sendSubscribeLoginReq sid=%d", subchannelid);
			TransmitModel.sendTransmitData(MedicalConfig.getSubscribeAppID(), subchannelid, 
					channelid, body );
		}
	}
	
	/**
	 * A subscribe value of true sends kSubscribe and false sends kUnsubscribe; the request goes
	 * through the same envelope and send path as the login request.
	 */
	public static void sendSubscribeReq( long subchannelid, long channelid, long anchorid,  boolean subscribe)
	{
		MedicalSubscribeProtoParser.SubscribeReq sreq = MedicalSubscribeProtoParser.SubscribeReq.newBuilder()
				.setAppid(1002)
				.setSubchannelId((int) subchannelid)
				.setLdoluid((int) anchorid)
				.setType( subscribe ? MedicalSubscribeProtoParser.SubscribeType.kSubscribe
						: MedicalSubscribeProtoParser.SubscribeType.kUnsubscribe)
				.build();
		
		MedicalSubscribeProtoParser.SubscribeProto msgSubscribe = MedicalSubscribeProtoParser.SubscribeProto.newBuilder()
				.setUri( MedicalSubscribeProtoParser.SubscribeProto.Type.kSubscribeReq)
				.setSubscribeReq(sreq).build();
		
		if(msgSubscribe.isInitialized())
		{
			byte[] body = msgSubscribe.toByteArray();
			DebugLog.debug("Subscribe", "sendSubscribeReq sid=%d", subchannelid);
			TransmitModel.sendTransmitData(MedicalConfig.getSubscribeAppID(), subchannelid, 
					channelid, body );
		}
	}
	
	/**
	 * Unlike the other two requests, the fan query carries only the app id and the anchor id, with
	 * no subchannel.
	 */
	public static void sendIsSubscribeReq( long anchorid)
	{
		MedicalSubscribeProtoParser.QueryIfFansReq qreq = MedicalSubscribeProtoParser.QueryIfFansReq.newBuilder()
				.setAppid(1002)
				.setLdoluid((int) anchorid)
				.build();
		
		MedicalSubscribeProtoParser.SubscribeProto msgQuery = MedicalSubscribeProtoParser.SubscribeProto.newBuilder()
				.setUri( MedicalSubscribeProtoParser.SubscribeProto.Type.kQueryIfFansReq)
				.setQueryIfFansReq(qreq)
				.build();
		
		if( msgQuery.isInitialized() )
		{
			byte[] body = msgQuery.toByteArray();
			// The fan query is not bound to a channel, so both channel ids are passed as 0.
			TransmitModel.sendTransmitData(MedicalConfig.getSubscribeAppID(), 0, 
					0, body );
		}
	}
}
