/*
 * Builds and sends requests to the medical service. Each request body is wrapped by
 * _getRootBuilder in a version-1 envelope carrying a sequence number and uri, then serialized and
 * sent by _sendRootBuilder under the service app id with both sids 0. init must supply the main
 * Handler before sendLoginReq or cancelLoginTimeout is called, since they post and remove the
 * login timeout task on it.
 */
package com.yy.appmodel.channel;

import android.os.Handler;

import com.yy.appmodel.TransmitModel;
import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.appmodel.protobuf.MedicalCommonProtoParser.DeviceType;
import com.yy.appmodel.protobuf.MedicalCommonProtoParser.EvaluateDoctorReq;
import com.yy.appmodel.protobuf.MedicalCommonProtoParser.FeedbackReq;
import com.yy.appmodel.protobuf.MedicalCommonProtoParser.GetDoctorEvaluationReq;
import com.yy.appmodel.protobuf.MedicalCommonProtoParser.LoginReq;
import com.yy.appmodel.protobuf.MedicalCommonProtoParser.PingReq;
import com.yy.appmodel.protobuf.MedicalCommonProtoParser.RoleType;
import com.yy.appmodel.protobuf.MedicalServiceProtoParser.MedicalSrv;
import com.yy.appmodel.protobuf.MedicalServiceProtoParser.ServiceMsgUri;
import com.yy.base.util.log.DebugLog;

public class MedicalServiceParser {
	
	private static Handler mainHandler;
	/**
	 * Ten seconds in milliseconds: 10 * 1000 = 10000.
	 */
	private static final long LOGIN_TIME_OUT = 10 * 1000;
	private static Runnable loginTimeOutTask = new MedicalLoginTimeoutTask();
	
	public static void init(Handler hand) {
		mainHandler = hand;
	}
	
	/**
	 * Removes every pending post of the shared timeout task, so it also covers several login
	 * requests sent in a row.
	 */
	public static void cancelLoginTimeout () {
		DebugLog.error("yyMedical", "Medical_login_cancel_logger  timeout task");
		mainHandler.removeCallbacks(loginTimeOutTask);
	}
	
	private static MedicalSrv.Builder _getRootBuilder(ServiceMsgUri uri) {
		MedicalSrv.Builder builder = MedicalSrv.newBuilder();
		builder.setVersion(1);
		// The sequence number is the current time in ms cut to its low 32 bits, so it can be
		// negative and repeats after about 49.7 days.
		int _sn = (int)System.currentTimeMillis();
		builder.setSn(_sn);
		
		builder.setUri(uri);
		return builder;
	}
	
	/**
	 * Every request built here shares this send path, so a change to the app id or sids affects
	 * all of them.
	 */
	private static void _sendRootBuilder(MedicalSrv.Builder builder) {
		byte data[] = builder.build().toByteArray();		
		TransmitModel.sendTransmitData(MedicalConfig.getServiceAppID(), 0,0,data);
	}
	
	//发送登录包
	public static void sendLoginReq(DeviceType type, RoleType role) {
		DebugLog.debug("yyMedical", "Medical_login_sendLoginReq_logger");
		LoginReq.Builder builder = LoginReq.newBuilder();
		builder.setDevice(type).setRole(role);
		MedicalSrv.Builder topBuilder = _getRootBuilder(ServiceMsgUri.URI_LOGIN_REQ);
		topBuilder.setLoginReq(builder);
		_sendRootBuilder(topBuilder);
		// The timeout is armed after sending; unless cancelLoginTimeout runs within 10000 ms, the
		// task runs on the main Handler.
		mainHandler.postDelayed(loginTimeOutTask, LOGIN_TIME_OUT);
	}
	
	public static void sendFeedbackReq(String nick, String msg) {
		DebugLog.debug("yyMedical", "send FeedbackReq");
		FeedbackReq.Builder builder = FeedbackReq.newBuilder();
		builder.setNickname(nick);
		builder.setMsg(msg);
		MedicalSrv.Builder topBuilder = _getRootBuilder(ServiceMsgUri.URI_FEEDBACK_REQ);
		topBuilder.setFeedbackReq(builder);
		_sendRootBuilder(topBuilder);
	}
	
	/**
	 * Returns the sequence number set by _getRootBuilder, read back from the builder after
	 * sending.
	 */
	public static long sendPingReq() {
		PingReq.Builder builder = PingReq.newBuilder();
		MedicalSrv.Builder topBuilder = _getRootBuilder(ServiceMsgUri.URI_PING_REQ);
		topBuilder.setPingReq(builder);
		_sendRootBuilder(topBuilder);
		return topBuilder.getSn();
	}

	/** A null uid asks for the doctor's overall score, a uid for the score that user gave. */
	public static void sendGetDoctorEvaluationReq(long docUid, Long uid) {
		GetDoctorEvaluationReq.Builder builder = GetDoctorEvaluationReq.newBuilder().setDocUid(docUid);
		if (uid != null) {
			builder.setUid(uid);
		}
		MedicalSrv.Builder topBuilder = _getRootBuilder(ServiceMsgUri.URI_GET_DOCTOR_EVALUATION_REQ);
		topBuilder.setGetDoctorEvaluationReq(builder);
		_sendRootBuilder(topBuilder);
	}

	public static void sendEvaluateDoctorReq(long docUid, int evaluation) {
		EvaluateDoctorReq.Builder builder = EvaluateDoctorReq.newBuilder().setDocUid(docUid).setEvaluation(evaluation);
		MedicalSrv.Builder topBuilder = _getRootBuilder(ServiceMsgUri.URI_EVALUATE_DOCTOR_REQ);
		topBuilder.setEvaluateDoctorReq(builder);
		_sendRootBuilder(topBuilder);
	}
}
