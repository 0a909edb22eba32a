/*
 * Holds doctor-side state for the medical service: the medical server login result, the scores
 * this user gave doctors, an office name table and a per-account flag for doctor info. Requests go
 * out through MedicalServiceParser or HTTP. Answers come back through protocolRecv, which updates
 * the score cache and the login flag and reports to UI callbacks. A successful doctor login starts
 * a repeating ping timer, and kick, ban or logout stop it. Call setRole before login, because
 * loginMedicalServer and onSuccess both branch on it.
 */
package com.yy.a.appmodel;

import com.yy.appmodel.Model;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.yy.appmodel.channel.MedicalServiceParser;
import com.yy.appmodel.channel.YYChatParser;
import com.yy.app.appmodel.http.Http;
import com.yy.app.appmodel.http.HttpHelper;
import com.yy.a.appmodel.notification.callback.DoctorInfoUiCallback;
import com.yy.a.appmodel.notification.callback.MLoginCallback;
import com.yy.a.appmodel.notification.callback.MProtocolCallback;
import com.yy.a.appmodel.notification.callback.MedicalLoginUiCallBack;
import com.yy.appmodel.protobuf.MedicalCommonProtoParser;
import com.yy.appmodel.protobuf.MedicalServiceProtoParser;
import com.duowan.mobile.utils.Logger;
import com.yy.base.core.notification.ConsultEventRegistry;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;

public class DoctorInfoModel extends Model implements MLoginCallback.Kick,
		MLoginCallback.Logout, MLoginCallback.Result, MProtocolCallback.medicalServiceProtocolRecv {
	/**
	 * validDoctorInfo is true only when opRet is 0, which is also its initial value, so an
	 * instance that has not been filled still counts as valid.
	 */
	public class DoctorInfo {
		public int opRet;
		public long doc_uid = 0;
		public String nick = "";
		public String desc = "";
		public String title = "";
		public String hospital = "";
		public String strOffice = "";
		public long office = 0;
		public float evaluation = 0;
		
		public boolean validDoctorInfo(){
			if( 0 != this.opRet ){
				return false;
			}
			
			return true;
		}
	}

	public enum DOCTOR_INFO_STAT {
		UNKNOWN,
		SET_DONE,
		SET_NULL
	}

	private Http http;
	private boolean isDoctor;
	/**
	 * Holds Long office ids mapped to String names, the shape getOfficeId casts entries to.
	 */
	private HashMap __offices = new HashMap();
    /**
     * A key may map to null when the reply carried no score.
     */
    private Map doctorPraiseByMe = new HashMap(); // <long, Float>
    private DOCTOR_INFO_STAT doctor_Info_State;
    private boolean bLoginMedicalServerSuc = false;

	public void setHttp(Http http) {
		this.http = http;
	}

	public void setRole(boolean isDoctor) {
		this.isDoctor = isDoctor;       	  			      
	}
	
	public boolean isMedicalServerLogin(){
		return this.bLoginMedicalServerSuc;		
	}	

	public void init(Application app, Handler handler) {
		super.init(app, handler);

		ConsultEventRegistry.INSTANCE.registerCallback(MedicalLoginUiCallBack.IMedicalLoginUser.class);
		ConsultEventRegistry.INSTANCE.addObserver(this);        
		doctor_Info_State = DOCTOR_INFO_STAT.UNKNOWN;      
	}
	 
	private static final String DOCTOR_INFO_SET = "Doctor_info_set";

	// 医生信息是否已经设置
	public boolean isDoctorInfoSet() {
		// Defaults to false until setDoctorInfo has run for this account.
		boolean isSet = getAccountPreference().getBoolean(DOCTOR_INFO_SET, false);
		return isSet;
	}

	// 记录医生已经设置信息
	public void setDoctorInfo() {
		SharedPreferences doctorIsSetPre = getAccountPreference();
		SharedPreferences.Editor editor = doctorIsSetPre.edit();
		editor.putBoolean(DOCTOR_INFO_SET, true);
		editor.commit();
	}

	// 个人信息是否可用
	private void setSelfInfoReady(boolean ready) {
		DoctorInfoUiCallback.SelfInfo selfInfo = ConsultEventRegistry.INSTANCE.getCallback(DoctorInfoUiCallback.SelfInfo.class);
		selfInfo.onSeldInfo(ready);
		
		// The state changes only after the UI callback has run; before the first call,
		// selfInfoIsReady reports UNKNOWN from init.
		if (ready) {
			doctor_Info_State = DOCTOR_INFO_STAT.SET_DONE;
		} else{
			doctor_Info_State = DOCTOR_INFO_STAT.SET_NULL;
		}
	}

	public DOCTOR_INFO_STAT selfInfoIsReady() {
		return doctor_Info_State;
	}
	
	public void clear() {
		// Only the score cache is emptied; the offices, the login flag and the ping timer are left
		// as they are.
		this.doctorPraiseByMe.clear();
	}

	@Override
	public void unInit() {
		ConsultEventRegistry.INSTANCE.removeObserver(this);
	}

	public String getOfficeName(long officeId) {
		return (String) __offices.get(officeId);
	}
	
	public long getOfficeId(String officeName) {
		// Linear search that returns the first id whose name matches, or -1 when none does.
		long officeId = -1;
		Iterator<Entry<Long, String>> it = __offices.entrySet().iterator();
		while (it.hasNext()) {
			Entry<Long, String> entry = it.next();
			if (entry.getValue().equals(officeName)) {
				officeId = entry.getKey();
				break;
			}
		}
		
		return officeId;
	}	

	public HashMap getOffices() {
		return __offices;
	}

	public Float getDoctorPraiseByMe(long docUid) {
		// A cached null counts as a miss, so the request is sent again and null is returned; the
		// score arrives later as URI_GET_DOCTOR_EVALUATION_RESP.
		if (this.doctorPraiseByMe.containsKey(docUid)) {
			Float score = (Float) this.doctorPraiseByMe.get(docUid);
			if (score != null) return score;
		}
		
		MedicalServiceParser.sendGetDoctorEvaluationReq(docUid,
				SelfInfoModel.uid());
		
		return null;
	}
	
	public Float getDoctorPraise(long docUid) {
		// Always returns null; the score arrives only through the DoctorEvaluation callback.
		MedicalServiceParser.sendGetDoctorEvaluationReq(docUid, null);
		
		return null;
	}	
	
    public DoctorInfoModel.DoctorInfo getDoctorInfo(long docUid) {
        // The returned object holds only defaults. The same instance goes to
        // DoctorInfoHttpCallback, so it is not filled when this method returns.
        DoctorInfo doctor = new DoctorInfo();

        HttpHelper.get(this.http, "batch_get_doctor_info",
                new DoctorInfoHttpCallback(this, doctor), docUid);
        
        return doctor;
    }	

	public void acceptDoctor(long docUid, Float evaluation) {
    	// The score is sent as an integer scaled by 1000 and truncated, so 4.5 becomes 4500.
    	// evaluation must be non-null because it is unboxed.
    	MedicalServiceParser.sendEvaluateDoctorReq(docUid, (int)(evaluation * 1000));
    }

	@Override
	public void protocolRecv(MedicalServiceProtoParser.MedicalSrv protocol) {
		switch (protocol.getUri()) {
		case URI_LOGIN_RESP:
			if (protocol.hasLoginResp()) {
				MedicalCommonProtoParser.LoginResp resp = protocol.getLoginResp();
				Logger.logFormat("Medical_login_", "Medical_login_resp:%d", protocol.getRespHeader().getRespCode().getNumber());
				// This is set on every login reply, so a failed relogin clears an earlier success.
				bLoginMedicalServerSuc = (protocol.getRespHeader().getRespCode() == 
						MedicalCommonProtoParser.RespCode.RESP_OK);
				if (resp.getRole() == MedicalCommonProtoParser.RoleType.ROLE_DOCTOR) {
					MedicalLoginUiCallBack.IMedicalLoginDoctor loginDoctor = ConsultEventRegistry.INSTANCE.getCallback(MedicalLoginUiCallBack.IMedicalLoginDoctor.class);					
					// 登录失败时资料视为完整
					boolean isComplete = true;
					if(bLoginMedicalServerSuc){
						this.startPing(resp.getPingInterval());
						// A missing profileComplete counts as incomplete. On failure isComplete
						// stays true and no ping starts.
						isComplete = (resp.hasProfileComplete() ? resp.getProfileComplete() 
								: false);
					}					
					loginDoctor.onLoginResult(bLoginMedicalServerSuc, isComplete);
				} else {
					MedicalLoginUiCallBack.IMedicalLoginUser onLoginResult = ConsultEventRegistry.INSTANCE.getCallback(MedicalLoginUiCallBack.IMedicalLoginUser.class);
					onLoginResult.onLoginResult(bLoginMedicalServerSuc);                
				}
				// Runs for both roles, but only when the reply carries a LoginResp body.
				MedicalServiceParser.cancelLoginTimeout();
			}
			break;
		case URI_SET_DOCTOR_PROFILE_RESP:
			if (protocol.hasSetDoctorProfileResp()) {
				MedicalCommonProtoParser.SetDoctorProfileResp resp = protocol
						.getSetDoctorProfileResp();
				if (protocol.getRespHeader().getRespCode() == MedicalCommonProtoParser.RespCode.RESP_OK) {
					getDoctorInfo(SelfInfoModel.uid());
				}
			}
			break;
		case URI_GET_DOCTOR_EVALUATION_RESP:
			if (protocol.hasGetDoctorEvaluationResp()) {
				MedicalCommonProtoParser.GetDoctorEvaluationResp resp = protocol
						.getGetDoctorEvaluationResp();
				Float evaluation = null;
				Long uid = null;
				if (resp.hasEvaluation()) {
					// Reverses acceptDoctor's scaling, so 4500 becomes 4.5f; a missing field
					// leaves null.
					evaluation = resp.getEvaluation() / (float) 1000;
				}
				// Only ratings by this user are cached; other replies reach the UI with a null
				// rater uid.
				if (resp.hasUid() && resp.getUid() == SelfInfoModel.uid()) {
					this.doctorPraiseByMe.put(resp.getDocUid(), evaluation);
					uid = SelfInfoModel.uid();
				}
				DoctorInfoUiCallback.DoctorEvaluation evaluationUi = ConsultEventRegistry.INSTANCE.getCallback(DoctorInfoUiCallback.DoctorEvaluation.class);
				evaluationUi.onDoctorEvaluation(resp.getDocUid(), uid, evaluation);
			}
			break;
		case URI_EVALUATE_DOCTOR_RESP:
			// This case has no has-check, and the score is cached even when it is null.
			MedicalCommonProtoParser.EvaluateDoctorResp resp = protocol
					.getEvaluateDoctorResp();
			Float evaluateScore = null;
			if (resp.hasEvaluation()) {
				evaluateScore = resp.getEvaluation() / (float) 1000;
			}
			this.doctorPraiseByMe.put(resp.getDocUid(), evaluateScore);
			DoctorInfoUiCallback.DoctorEvaluation evaluation = ConsultEventRegistry.INSTANCE.getCallback(DoctorInfoUiCallback.DoctorEvaluation.class);
			evaluation.onDoctorEvaluation(resp.getDocUid(),
					SelfInfoModel.uid(), evaluateScore);
			break;
		case URI_FEEDBACK_RESP:
			Logger.log("Medical_login_", "receive FeedbackResp");
			break;
		}
	}

    Handler ping;
    private Timer pingSchedule;
    private TimerTask pingTask;
    /**
     * Intervals under 4000 ms are raised to 4000, so 1500 becomes 4000 and 10000 is kept. stopPing
     * runs first so that a relogin never leaves two timers running.
     */
    void startPing(long interval) {
        if(ping == null) {
        	ping = new Handler(Looper.getMainLooper());
        }   
        // 最小间隔 4000 毫秒
        if(interval < 4000) {
            interval = 4000;
        }
        stopPing();   
        
        pingSchedule = new Timer();
        // The Timer runs DoctorPingTask on its own thread, first at once and then every interval
        // milliseconds after the previous run.
        pingSchedule.schedule(new DoctorPingTask(this), 0, interval);
    }
    
    void stopPing() {
        if(pingSchedule != null) {
        	pingSchedule.cancel();
            // A cancelled Timer cannot be reused, so the field is cleared and startPing makes a
            // new one.
            pingSchedule = null;
        }
    }

	@Override
	public void onBaned(TypeInfo.LoginResult result, String content) {
		stopPing();
	}

	@Override
	public void onKick(TypeInfo.LoginResult result, String content) {
		stopPing();
	}

	@Override
	public void onLogout() {
		stopPing();
	}

	@Override
	public void onError(TypeInfo.LoginResult result, String content) {
	}

	@Override
	public void onSuccess() {
		YYChatParser.pullOfflineMsg();

		// isDoctor comes from setRole; only doctors refetch their own info and score after login.
		if (isDoctor) {
			getDoctorInfo(SelfInfoModel.uid());// 当用户登录成功后，立即给自己拉下实际情况
			MedicalServiceParser.sendGetDoctorEvaluationReq(SelfInfoModel.uid(), null);
		}
	} 

	public void loginMedicalServer() {
		com.duowan.mobile.utils.LogUtil.info(this, "Medical_login_loginBegin:isDoctor=%b", isDoctor);
		// The reply is handled under URI_LOGIN_RESP and routed by the role the server returns.
		if(isDoctor){
			MedicalServiceParser.sendLoginReq(MedicalCommonProtoParser.DeviceType.DEVICE_ANDRIOD,MedicalCommonProtoParser.RoleType.ROLE_DOCTOR);
		}
		else{
			MedicalServiceParser.sendLoginReq(MedicalCommonProtoParser.DeviceType.DEVICE_ANDRIOD, MedicalCommonProtoParser.RoleType.ROLE_PATIENT);
		}		
	}
}
