/*
 * Sends two enter-channel messages for the given sid pair. The first is a live message holding an
 * empty enter request, with the current time as its request number, sent under the live app id.
 * The second is a channel message with fixed header values, sent under the channel app id.
 */
package com.yy.appmodel.channel;

import com.yy.appmodel.TransmitModel;
import com.yy.appmodel.channel.MedicalChannelProtoParser.Medical;
import com.yy.appmodel.channel.MedicalChannelProtoParser.PCPS_EnterChannelReq;
import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser.MedicalLive;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser.PEnterChannelReq;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser.Uri;

public class MedicalChannelParser {
	
	public static void sendEnterChannelReq(long sid1, long sid2) {
		PEnterChannelReq.Builder builder = PEnterChannelReq.newBuilder();
		MedicalLive.Builder pbuilder =  MedicalLive.newBuilder();
		pbuilder.setRequestSn(System.currentTimeMillis());
        pbuilder.setUri(Uri.URI_ENTER_CHANNEL_REQ);  
        pbuilder.setEnterChannelReq(builder);
        TransmitModel.sendTransmitData(MedicalConfig.getLiveAppID(), sid1, sid2, pbuilder.build().toByteArray());

        PCPS_EnterChannelReq req = PCPS_EnterChannelReq.newBuilder().build();
        Medical.Builder pbuilder1 =  Medical.newBuilder();
        pbuilder1.setVersion(3);
        pbuilder1.setBusinessType(1001);
        pbuilder1.setSubchannelId((int)sid1);
        pbuilder1.setUri(301);
        Medical medical = pbuilder1.build();

        // The second message goes out only if the empty request passes protobuf's isInitialized
        // check.
        if(req.isInitialized()) 
        	TransmitModel.sendTransmitData(MedicalConfig.getChannelAppID(), sid1, sid2,  medical.toByteArray());

	}
	
}
