package com.bratevik.login;

import android.util.Log;

import com.duowan.mobile.uauth.UAuth;
import com.bratevik.api.ProtoPackets;
import com.bratevik.api.ResponsePackets;
import com.bratevik.api.YySdk;
import com.bratevik.base.TaskExecutor;

public final class LoginSignalHandler {
	private LoginImpl owner = null;

	public LoginSignalHandler(LoginImpl owner) {
		this.owner = owner;
	}

	public final void handleSignal(int msgType, int subType, byte[] data) {
		switch (subType) {
			case 23: {
				ProtoPackets.QuerySidReq querySidReq = new ProtoPackets.QuerySidReq();
				querySidReq.parse(data);
				this.owner.notifyEvent(querySidReq);
				break;
			}
			case 1: {
				ProtoPackets.LoginReq loginReq = new ProtoPackets.LoginReq();
				loginReq.unmarshall(data);
				if (loginReq.appId == 200) {
					LoginUinfo.getInstance().loadFromTable();
					this.owner.host.getEventDispatcher().notifyListeners(new ResponsePackets.BoolResponse(loginReq.loginOk));
					YySdk.getInstance().getMediaService().onSignal2MediaEvent(msgType, subType, data);
				}
				Log.i("YYSDK", "loginImpl logineventHandler isAnony=" + loginReq.loginOk);
				
				if (!loginReq.loginOk) {
					this.owner.notifyEvent(loginReq);
				}
				break;
			}
			case 2: {
				ProtoPackets.LogoutReq logoutReq = new ProtoPackets.LogoutReq();
				logoutReq.unmarshall(data);
				this.owner.notifyEvent(logoutReq);
				break;
			}
			case 5: {
				ProtoPackets.AuthRsp authRsp = new ProtoPackets.AuthRsp();
				authRsp.unmarshall(data);
				TaskExecutor.getInstance().execute(new TicketUrlFetcher(this, authRsp));
				break;
			}
			case 3: {
				ProtoPackets.AuthReq authReq = new ProtoPackets.AuthReq();
				authReq.unmarshall(data);
				UAuth.setTicket(new String(authReq.reqKey), new String(authReq.reqExtra), authReq.reqData);
				break;
			}
			case 8: {
				ProtoPackets.TimeSyncRsp timeSyncRsp = new ProtoPackets.TimeSyncRsp();
				timeSyncRsp.unmarshall(data);
				this.owner.notifyEvent(timeSyncRsp);
				break;
			}
			case 7: {
				ProtoPackets.UploadAckRsp uploadAckRsp = new ProtoPackets.UploadAckRsp();
				uploadAckRsp.unmarshall(data);
				this.owner.notifyEvent(uploadAckRsp);
				break;
			}
			case 10004:
				YySdk.getInstance().getMediaService().onSignal2MediaEvent(msgType, subType, data);
				break;
			case 10002: {
				ProtoPackets.HeartbeatRsp heartbeatRsp = new ProtoPackets.HeartbeatRsp();
				heartbeatRsp.parse(data);
				this.owner.notifyEvent(heartbeatRsp);
				break;
			}
			case 11: {
				ProtoPackets.SubscribeRsp subscribeRsp = new ProtoPackets.SubscribeRsp();
				subscribeRsp.unmarshall(data);
				this.owner.notifyEvent(subscribeRsp);
				break;
			}
			case 12: {
				ProtoPackets.MultiChannelRsp multiChannelRsp = new ProtoPackets.MultiChannelRsp();
				multiChannelRsp.unmarshall(data);
				this.owner.notifyEvent(multiChannelRsp);
				break;
			}
			case 13: {
				ProtoPackets.ChannelJoinReq channelJoinReq = new ProtoPackets.ChannelJoinReq();
				channelJoinReq.unmarshall(data);
				this.owner.notifyEvent(channelJoinReq);
				break;
			}
			case 14: {
				ProtoPackets.GroupInfoRsp groupInfoRsp = new ProtoPackets.GroupInfoRsp();
				groupInfoRsp.parse(data);
				this.owner.notifyEvent(groupInfoRsp);
				break;
			}
			case 15: {
				ProtoPackets.UserListRsp userListRsp = new ProtoPackets.UserListRsp();
				userListRsp.unmarshall(data);
				this.owner.notifyEvent(userListRsp);
				break;
			}
			case 16: {
				ProtoPackets.MicStateRsp micStateRsp = new ProtoPackets.MicStateRsp();
				micStateRsp.unmarshall(data);
				this.owner.notifyEvent(micStateRsp);
				break;
			}
			case 17: {
				ProtoPackets.ChannelStateNotify channelStateNotify = new ProtoPackets.ChannelStateNotify();
				channelStateNotify.unmarshall(data);
				this.owner.notifyEvent(channelStateNotify);
				break;
			}
			case 18: {
				ProtoPackets.ChannelStatusRsp channelStatusRsp = new ProtoPackets.ChannelStatusRsp();
				channelStatusRsp.unmarshall(data);
				this.owner.notifyEvent(channelStatusRsp);
				break;
			}
			case 19: {
				ProtoPackets.TicketRsp ticketRsp = new ProtoPackets.TicketRsp();
				ticketRsp.unmarshall(data);
				this.owner.notifyEvent(ticketRsp);
				break;
			}
			case 20: {
				ProtoPackets.PingReq pingReq = new ProtoPackets.PingReq();
				pingReq.unmarshall(data);
				this.owner.notifyEvent(pingReq);
				break;
			}
			case 22: {
				ProtoPackets.SubAppsInfoRsp subAppsInfoRsp = new ProtoPackets.SubAppsInfoRsp();
				subAppsInfoRsp.parse(data);
				this.owner.notifyEvent(subAppsInfoRsp);
				break;
			}
			case 25: {
				ProtoPackets.ChannelAuthRsp channelAuthRsp = new ProtoPackets.ChannelAuthRsp();
				channelAuthRsp.parse(data);
				this.owner.notifyEvent(channelAuthRsp);
				break;
			}
			case 26: {
				ProtoPackets.SubscribeNotify subscribeNotify = new ProtoPackets.SubscribeNotify();
				subscribeNotify.parse(data);
				this.owner.notifyEvent(subscribeNotify);
				break;
			}
			case 27: {
				ProtoPackets.ChannelMsgNotify channelMsgNotify = new ProtoPackets.ChannelMsgNotify();
				channelMsgNotify.parse(data);
				this.owner.notifyEvent(channelMsgNotify);
				break;
			}
			case 28: {
				ProtoPackets.ChannelNotify channelNotify = new ProtoPackets.ChannelNotify();
				channelNotify.parse(data);
				this.owner.notifyEvent(channelNotify);
				break;
			}
			case 29: {
				ProtoPackets.SubscribeReq subscribeReq = new ProtoPackets.SubscribeReq();
				subscribeReq.unmarshall(data);
				this.owner.notifyEvent(subscribeReq);
				break;
			}
			case 30: {
				ProtoPackets.SessionCloseRsp sessionCloseRsp = new ProtoPackets.SessionCloseRsp();
				sessionCloseRsp.unmarshall(data);
				this.owner.notifyEvent(sessionCloseRsp);
				break;
			}
			case 31: {
				ProtoPackets.ChannelSettings channelSettings = new ProtoPackets.ChannelSettings();
				channelSettings.unmarshall(data);
				this.owner.notifyEvent(channelSettings);
				break;
			}
			case 32: {
				ProtoPackets.ChannelSubscribeReq channelSubscribeReq = new ProtoPackets.ChannelSubscribeReq();
				channelSubscribeReq.parse(data);
				this.owner.notifyEvent(channelSubscribeReq);
				break;
			}
			case 33: {
				ProtoPackets.ChannelJoinRsp channelJoinRsp = new ProtoPackets.ChannelJoinRsp();
				channelJoinRsp.parse(data);
				YySdk.getInstance().getMediaService().onSignal2MediaEvent(msgType, subType, data);
				this.owner.notifyEvent(channelJoinRsp);
				Log.i("YYSDK", "handle login auth2 response");
				break;
			}
			case 34: {
				ProtoPackets.ChannelInfoPush channelInfoPush = new ProtoPackets.ChannelInfoPush();
				channelInfoPush.parse(data);
				this.owner.notifyEvent(channelInfoPush);
				break;
			}
			case 999:
				YySdk.getInstance().getMediaService().onSignal2MediaEvent(msgType, subType, data);
				break;
			case 1000: {
				ProtoPackets.LoginRsp loginRsp = new ProtoPackets.LoginRsp();
				loginRsp.parse(data);
				this.owner.notifyEvent(loginRsp);
				break;
			}
		}
	}
}
