/*
 * Keeps a local cache of the doctor uids the user follows and keeps it in step with the medical
 * service. Requests are wrapped in a MedicalSrv packet and sent through TransmitModel. Replies
 * come back through protocolRecv: the list reply refreshes the cache, and add and cancel replies
 * are passed to UI callbacks. The cache is null until the first list reply, and any query or
 * change made while it is null sends a list request instead of touching it.
 */
package com.yy.a.appmodel;

import com.yy.appmodel.Model;
import com.yy.appmodel.TransmitModel;
import android.app.Application;
import android.os.Handler;

import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.a.appmodel.notification.callback.DoctorFollowUiCallback;
import com.yy.a.appmodel.notification.callback.DoctorInfoUiCallback;
import com.yy.a.appmodel.notification.callback.MProtocolCallback;
import com.yy.appmodel.protobuf.MedicalFollowProtoParser;
import com.yy.appmodel.protobuf.MedicalServiceProtoParser;
import com.yy.base.core.notification.ConsultEventRegistry;

import java.util.ArrayList;
import java.util.List;

public class DoctorFollowModel extends Model
		implements DoctorInfoUiCallback.DoctorInfo, MProtocolCallback.medicalServiceProtocolRecv {
	/**
	 * Pairs with unInit, which removes this same observer from ConsultEventRegistry.
	 */
	public void init(Application app, Handler handler) {
		super.init(app, handler);

		ConsultEventRegistry.INSTANCE.addObserver(this);
	}

	public void clear() {
		// Setting the cache to null rather than emptying it makes the next isFollowDoctor,
		// addFollow or cancelFollow request the list again.
		m_listFollowDoctor = null;
	}
	
	public void unInit() {
		ConsultEventRegistry.INSTANCE.removeObserver(this);
	}
    
    /**
     * Returns an unbuilt builder so the caller can attach its request body; the sequence number is
     * the current time in milliseconds.
     */
    private MedicalServiceProtoParser.MedicalSrv.Builder defaultPacket(MedicalServiceProtoParser.ServiceMsgUri uri) {
    	MedicalServiceProtoParser.MedicalSrv.Builder builder = MedicalServiceProtoParser.MedicalSrv.newBuilder();
    	builder.setSn(System.currentTimeMillis());
    	builder.setUri(uri);
    	builder.setVersion(1);
    	
    	return builder;
    }   
    
	/**
	 * While the cache is null this returns false even for a followed doctor, because the answer
	 * only exists after handleFollowList has run.
	 */
	public boolean isFollowDoctor(long uid) {
		if (m_listFollowDoctor == null) {
			// 如果本地还未缓存我的关注医生列表，就拉一个
			doctorListReq();
			return false;
		} else {
			return m_listFollowDoctor.contains(uid);
		}
	}
	
	public void doctorListReq() {
		MedicalFollowProtoParser.GetFollowListReq.Builder req =
				MedicalFollowProtoParser.GetFollowListReq.newBuilder();
		MedicalServiceProtoParser.MedicalSrv.Builder packet =
				this.defaultPacket(MedicalServiceProtoParser.ServiceMsgUri.URI_GET_FOLLOW_LIST_REQ);
		packet.setGetFollowListReq(req);		
		TransmitModel.sendTransmitData(
				MedicalConfig.getServiceAppID(), 0, 0, packet.build()
						.toByteArray());		
	}	

	/**
	 * 关注医生
	 * 
	 * @param uid
	 *            医生ID
	 * @return 本地关注列表是否已更新
	 */
	public boolean addFollow(Long uid) {
		// The cache changes as soon as the request is sent, without waiting for the reply, because
		// handleAddFollowResp only notifies the UI. With no cache, the uid can reach it only
		// through a later list reply.
		MedicalFollowProtoParser.AddFollowReq.Builder req =
				MedicalFollowProtoParser.AddFollowReq.newBuilder();
		req.setDocUid(uid);
		MedicalServiceProtoParser.MedicalSrv.Builder packet =
				this.defaultPacket(MedicalServiceProtoParser.ServiceMsgUri.URI_ADD_FOLLOW_REQ);
		packet.setAddFollowReq(req);		
		TransmitModel.sendTransmitData(
				MedicalConfig.getServiceAppID(), 0, 0, packet.build()
						.toByteArray());
		
		if (m_listFollowDoctor == null) {
			//本地关注列表还未缓存
			doctorListReq(); //重新拉下缓存
			return false;
		} else {
			m_listFollowDoctor.add(uid); 
			return true;
		}
	}

	/**
	 * 取消关注医生
	 * 
	 * @param uid
	 *            医生ID
	 * @return 本地关注列表是否已更新
	 */
	public boolean cancelFollow(long uid) {
		MedicalFollowProtoParser.CancelFollowReq.Builder req = MedicalFollowProtoParser.CancelFollowReq.newBuilder();
		req.setDocUid(uid);
		MedicalServiceProtoParser.MedicalSrv.Builder packet = this.defaultPacket(MedicalServiceProtoParser.ServiceMsgUri.URI_CANCEL_FOLLOW_REQ);
		packet.setCancelFollowReq(req);		
		TransmitModel.sendTransmitData(
				MedicalConfig.getServiceAppID(), 0, 0, packet.build().toByteArray());		
		
		if (m_listFollowDoctor == null) {
			//本地关注列表还未缓存
			doctorListReq(); //重新拉下缓存
			return false;
		} else {
			// uid is a primitive long, so it is boxed and remove(Object) deletes the first equal
			// Long instead of treating the value as an index.
			m_listFollowDoctor.remove(uid); 
			return true;
		}
	}   
	
	@Override
	public void onDoctorInfo(DoctorInfoModel.DoctorInfo doctor) {
	}
	
	@Override
	public void protocolRecv(MedicalServiceProtoParser.MedicalSrv protocol) {
		System.out.print("protocol.getUri() = " + protocol.getUri());
		// Only these three reply URIs are handled; any other URI is ignored.
		switch (protocol.getUri()) {
		case URI_GET_FOLLOW_LIST_RESP:
			handleFollowList(protocol);
			break;
		case URI_ADD_FOLLOW_RESP:
			handleAddFollowResp(protocol);
			break;
		case URI_CANCEL_FOLLOW_RESP:
			handleCancelFollowResp(protocol);
			break;
		}
	}
	
	private void handleFollowList(MedicalServiceProtoParser.MedicalSrv protocol) {
		MedicalFollowProtoParser.GetFollowListResp rsp = protocol.getGetFollowListResp();
		
		// The list is created on the first reply, then cleared and refilled so that it mirrors the
		// server. For example, a cached [1, 2] and a reply of [2, 3] leave [2, 3].
		if (m_listFollowDoctor == null) {
			m_listFollowDoctor = new ArrayList<Long>();
		}
		m_listFollowDoctor.clear();
		
		List<Long> doctorList = rsp.getDocUidList();
		for (Long doctor : doctorList) {
			m_listFollowDoctor.add(doctor);
		}
		
		DoctorFollowUiCallback.updateMyPrivateDoctorList updateList = ConsultEventRegistry.INSTANCE.getCallback(DoctorFollowUiCallback.updateMyPrivateDoctorList.class);
		// The cached list object itself is handed over, so later addFollow or cancelFollow calls
		// change what the receiver holds.
		updateList.updateMyPrivateDoctorList(m_listFollowDoctor);		
	}
	
	private void handleCancelFollowResp(MedicalServiceProtoParser.MedicalSrv protocol) {
		MedicalFollowProtoParser.CancelFollowResp rsp = protocol.getCancelFollowResp();
		
		DoctorFollowUiCallback.iFollowChange follow = ConsultEventRegistry.INSTANCE.getCallback(DoctorFollowUiCallback.iFollowChange.class);
		follow.onCancelFollow(rsp.getDocUid());
	}
	
	void handleAddFollowResp(MedicalServiceProtoParser.MedicalSrv protocol) {
		MedicalFollowProtoParser.AddFollowResp rsp =
				protocol.getAddFollowResp();
		
		DoctorFollowUiCallback.iFollowChange follow = ConsultEventRegistry.INSTANCE.getCallback(DoctorFollowUiCallback.iFollowChange.class);
		follow.onAddFollow(rsp.getDocUid()); 	
	}	
	
	/**
	 * Raw list of Long doctor uids; null means not loaded yet.
	 */
	List m_listFollowDoctor; 
}
