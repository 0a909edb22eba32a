/*
 * Keeps the app's view of doctors and of the medical server session. Doctor details live in a
 * DoctorCache. DoctorInfoQuery sends queries and subscribe requests, and the replies come back
 * through protocolRecv, which updates the cached DoctorInfo and notifies
 * DoctorCallback.QueryDoctorInfoResult. Login to the medical server starts when the transmit
 * service reports ready, uses the role set by setRole, and its reply sets the flag that
 * isMedicalServerLogin reads. setHttp must run before init, since init hands the current http to
 * DoctorInfoQuery; init registers this object with DoctorCallbackRegistry and unInit removes it.
 */
package com.yy.appmodel;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yy.appmodel.channel.MedicalServiceParser;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser.QueryIfFansResp;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser.SubscribeCount;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser.SubscribeLoginResp;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser.SubscribeProto;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser.SubscribeResp;
import com.yy.appmodel.channel.MedicalSubscribeProtoParser.SubscribeType;
import com.yy.appmodel.channel.YYChatParser;
import com.yy.appmodel.doctor.DoctorCache;
import com.yy.appmodel.doctor.DoctorInfo;
import com.yy.appmodel.doctor.DoctorInfoQuery;
import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.live.OfficeVideo;
import com.yy.a.appmodel.notification.callback.DoctorCallback;
import com.yy.a.appmodel.notification.callback.MLoginCallback;
import com.yy.a.appmodel.notification.callback.MProtocolCallback;
import com.yy.a.appmodel.notification.callback.MTransmitCallback;
import com.yy.a.appmodel.notification.callback.MedicalLoginUiCallBack;
import com.yy.appmodel.protobuf.MedicalCommonProtoParser;
import com.yy.appmodel.protobuf.MedicalCommonProtoParser.DeviceType;
import com.yy.appmodel.protobuf.MedicalCommonProtoParser.RoleType;
import com.yy.appmodel.protobuf.MedicalServiceProtoParser;
import com.yy.base.util.log.DebugLog;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.sdk.TypeInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DoctorModel extends Model implements MLoginCallback.Result, MLoginCallback.Logout, MLoginCallback.Kick, MProtocolCallback.medicalServiceProtocolRecv, MProtocolCallback.subscribeProtocolRecv,
        MTransmitCallback.ITransmitServer {

    DoctorCache doctorCache;
    DoctorInfoQuery doctorInfoQuery;
    Handler ping;

    /**
     * Maps office id to office name; getOfficeName looks a name up by id and getOfficeId searches
     * the other way.
     */
    private HashMap __offices = new HashMap<Long, String>();
    private static final String DOCTOR_INFO_SET = "Doctor_info_set";

    public enum DOCTOR_INFO_STAT{
        UNKNOWN,
        SET_DONE,
        SET_NULL
    };
    /**
     * Stays UNKNOWN from init until setSelfInfoReady records SET_DONE or SET_NULL.
     */
    private DOCTOR_INFO_STAT doctor_Info_State;

    private Map doctorPraiseByMe = new HashMap();
    /**
     * Stays false until a login response carries RESP_OK, and is recomputed on every later login
     * response.
     */
    private boolean bLoginMedicalServerSuc = false;
    /**
     * Picks the role that loginMedicalServer sends; it is false, meaning patient, unless
     * setRole(true) is called first.
     */
    private boolean isDoctor;

    public void setHttp(Http http) {
        this.http = http;
    }

    public void setRole(boolean isDoctor){
        this.isDoctor = isDoctor;
    }

    public boolean isDoctor() {
        return isDoctor;
    }

    public boolean isMedicalServerLogin() {
        return bLoginMedicalServerSuc;
    }

    public DoctorModel() {
    }

    /**
     * DoctorInfoQuery receives whatever http holds at this moment, so a later setHttp call does
     * not reach it.
     */
    public void init(Application app, Handler handler) {
        super.init(app, handler);

        doctorCache = new DoctorCache();
        doctorInfoQuery = new DoctorInfoQuery(http, doctorCache);

        DoctorCallbackRegistry.INSTANCE.addCallbackClass(MedicalLoginUiCallBack.IMedicalLoginUser.class);
        DoctorCallbackRegistry.INSTANCE.addHandler(this);
        doctor_Info_State = DOCTOR_INFO_STAT.UNKNOWN;
    }

    public void unInit() {
        DoctorCallbackRegistry.INSTANCE.removeHandler(this);
    }

    public OfficeVideo.Video getVideoData(long vuid, long ovuid) {
        return doctorCache.getVideoData(vuid, ovuid);
    }

    /**
     * Reads the flag saved by setDoctorInfo; it is false when the flag was never written.
     */
    public boolean isDoctorInfoSet(){
        return getAccountPreference().getBoolean(DOCTOR_INFO_SET, false);
    }

    public void setDoctorInfo(){
        SharedPreferences.Editor editor = getAccountPreference().edit();
        editor.putBoolean(DOCTOR_INFO_SET, true);
        // commit writes synchronously, so isDoctorInfoSet sees true as soon as this method
        // returns.
        editor.commit();
    }
    private void setSelfInfoReady(boolean isReady){
        DoctorCallback.SelfInfo cb = DoctorCallbackRegistry.INSTANCE.getCallback(DoctorCallback.SelfInfo.class);
        // Listeners are notified before doctor_Info_State changes, so a listener that calls
        // selfInfoIsReady still sees the previous state.
        cb.onSeldInfo(isReady);
        if (isReady)
            doctor_Info_State = DOCTOR_INFO_STAT.SET_DONE;
        else
            doctor_Info_State = DOCTOR_INFO_STAT.SET_NULL;
    }

    public DOCTOR_INFO_STAT selfInfoIsReady() {
       return doctor_Info_State;
    }
    public void clear() {
        doctorPraiseByMe.clear();
        doctorCache.reset();
    }

    /**
     * Clears the same two stores as clear, only in the other order.
     */
    public void reset() {
        doctorCache.reset();
        doctorPraiseByMe.clear();
    }

    public String getOfficeName(long officeid){
        return (String)__offices.get(officeid);
    }

    /**
     * Scans every entry and returns the key of the first name that matches, or -1 when none does;
     * an empty map gives -1. HashMap order is unspecified, so with duplicate names the id returned
     * is not fixed.
     */
    public long getOfficeId(String officeName){
        for(Object o : __offices.entrySet()){
            Map.Entry item = (Map.Entry)o;
            if(((String)item.getValue()).equals(officeName))
                return (Long)item.getKey();
        }
        return -1;
    }

    /**
     * Returns the map itself rather than a copy, so a caller's changes show up in getOfficeName
     * and getOfficeId.
     */
    public HashMap getOffices(){
        return __offices;
    }

    public DoctorInfo getDoctorInfo(long ldoluid) {
        return doctorCache.getData(ldoluid);
    }

    public void queryDoctorInfo(long ldoluid) {
        doctorInfoQuery.queryDoctorInfo(ldoluid);
    }

    public void subscribeDoctor(long ldoluid, boolean subscribe) {
        doctorInfoQuery.subscribeDoctor(ldoluid, subscribe);
    }

    /**
     * Answers from the cache at once. When the entry is dirty it also asks the server again, but
     * it still returns the current, possibly stale, flag. The fresh value arrives later in a
     * subscribe response, which clears dirty and notifies QueryDoctorInfoResult. An invalid uid or
     * an uncached doctor gives false.
     */
    public boolean isSubscribedDoctor(long ldoluid) {
        boolean rval = false;
        if (LoginModel.isValidUid(ldoluid)) {
            DoctorInfo info = doctorCache.getData(ldoluid);
            if (info != null) {
                if (info.dirty)
                    doctorInfoQuery.queryIsSubscribedDoctor(ldoluid);
                rval = info.subscribe;
            }
        }
        return rval;
    }

    public void protocolRecv(MedicalServiceProtoParser.MedicalSrv msg) {
        switch(msg.getUri()) {
            case URI_LOGIN_RESP:
                if (msg.hasLoginResp()) {
                    msg.getLoginResp();
                    DebugLog.info("Medical_login_","Medical_login_resp:%d", msg.getRespHeader().getRespCode().getNumber());
                    bLoginMedicalServerSuc = msg.getRespHeader().getRespCode() == MedicalCommonProtoParser.RespCode.RESP_OK;
                    MedicalLoginUiCallBack.IMedicalLoginUser loginui = DoctorCallbackRegistry.INSTANCE.getCallback(MedicalLoginUiCallBack.IMedicalLoginUser.class);
                    loginui.onLoginResult(bLoginMedicalServerSuc);
                    // The timeout is cancelled only after the UI has been told the result.
                    MedicalServiceParser.cancelLoginTimeout();
                }
                break;
            // Only logged; it falls through to default, which does nothing.
            case URI_FEEDBACK_RESP:
                DebugLog.debug("Medical_login_","receive FeedbackResp");
            default:
                break;
        }
    }
    public void protocolRecv(MedicalSubscribeProtoParser.SubscribeProto proto) {
        processMedicalSubscribeNotify(proto);
    }

    /**
     * Each branch acts only when its payload is present. A reply for a doctor not in the cache is
     * logged and dropped, so the doctor must already be cached, e.g. through queryDoctorInfo, for
     * the reply to take effect.
     */
    private void processMedicalSubscribeNotify(MedicalSubscribeProtoParser.SubscribeProto proto) {

        MedicalSubscribeProtoParser.SubscribeProto.Type uri = proto.getUri();
        DebugLog.debug("Subscribe", "processMedicalSubscribeNotify uri=%d", uri.getNumber());

        if (uri == SubscribeProto.Type.kSubscribeLoginResp) {
            // 响应获取状态
            if (proto.hasSubscribeLoginResp()) {
                SubscribeLoginResp resp = proto.getSubscribeLoginResp();
                // On a non-OK code it returns without telling listeners, and the cached entry
                // keeps its dirty flag.
                if (resp.getRespCode() != MedicalSubscribeProtoParser.ResponseCode.kRespOK) {
                    // 出错了
                    return;
                }

                DoctorInfo doctor = doctorCache.getData(resp.getLdoluid());
                if (doctor == null) {
                    Log.e("DoctorInfoQuery", "kSubscribeLoginResp unknown doctor");
                    return;
                }

                // The login response carries both the subscribe flag and the subscriber count, so
                // both cached fields are refreshed.
                doctor.subscribe = resp.getType() == SubscribeType.kSubscribe;
                doctor.subscribeCount = resp.getCount();
                doctor.dirty = false;

                DoctorCallback.QueryDoctorInfoResult cb = DoctorCallbackRegistry.INSTANCE.getCallback(DoctorCallback.QueryDoctorInfoResult.class);
                cb.onQueryDoctorInfoResult(doctor.uid, doctor, true);
            }
        } else if (uri == SubscribeProto.Type.kSubscribeResp) {
            if (proto.hasSubscribeResp()) {
                SubscribeResp resp = proto.getSubscribeResp();
                if (resp.getRespCode() != MedicalSubscribeProtoParser.ResponseCode.kRespOK) {
                    // 出错了
                    return;
                }
                DoctorInfo doctor = doctorCache.getData(resp.getLdoluid());
                if (doctor == null) {
                    Log.e("DoctorInfoQuery", "kSubscribeResp unknown doctor");
                    return;
                }

                // Only the flag changes here; subscribeCount keeps its old value until a
                // kSubscribeCount message arrives.
                doctor.subscribe = resp.getType() == SubscribeType.kSubscribe;
                doctor.dirty = false;

                DoctorCallback.QueryDoctorInfoResult cb = DoctorCallbackRegistry.INSTANCE.getCallback(DoctorCallback.QueryDoctorInfoResult.class);
                cb.onQueryDoctorInfoResult(doctor.uid, doctor, true);
            }
        } else if (uri == SubscribeProto.Type.kSubscribeCount) {
            if (proto.hasSubscribeCount()) {
                // 获取关注数
                SubscribeCount resp = proto.getSubscribeCount();

                // No response code is checked for this message. Only the count changes; subscribe
                // and dirty stay as they were.
                DoctorInfo doctor = doctorCache.getData(resp.getLdoluid());
                if (doctor == null) {
                    Log.e("DoctorInfoQuery", "kSubscribeCount unknown doctor");
                    return;
                }

                doctor.subscribeCount = resp.getCount();

                DoctorCallback.QueryDoctorInfoResult cb = DoctorCallbackRegistry.INSTANCE.getCallback(DoctorCallback.QueryDoctorInfoResult.class);
                cb.onQueryDoctorInfoResult(doctor.uid, doctor, true);
            }
        } else if (uri == SubscribeProto.Type.kSubscribeFansCountuids) {
            // fan counts are not handled here
        } else if (uri == SubscribeProto.Type.kQueryIfFansResp) {
            if (proto.hasQueryIfFansResp()) {
                QueryIfFansResp resp = proto.getQueryIfFansResp();

                DoctorInfo doctor = doctorCache.getData(resp.getLdoluid());
                if (doctor == null) {
                    Log.e("DoctorInfoQuery", "kQueryIfFansResp unknown doctor");
                    return;
                }

                // The flag is set and dirty cleared, as in kSubscribeResp, with no response code
                // checked and the count left as it was.
                doctor.subscribe = resp.getType() == SubscribeType.kSubscribe;
                doctor.dirty = false;

                DoctorCallback.QueryDoctorInfoResult cb = DoctorCallbackRegistry.INSTANCE.getCallback(DoctorCallback.QueryDoctorInfoResult.class);
                cb.onQueryDoctorInfoResult(doctor.uid, doctor, true);
            }
        }
    }

    private Timer pingSchedule;
    private TimerTask pingTask;
    private Http http;

    /**
     * The value becomes the period passed to Timer.schedule, which counts milliseconds. Anything
     * under 4000 is raised to 4000, so startPing(1000) runs every 4000 ms. The first run starts at
     * once, with a delay of 0.
     */
    void startPing(long seconds) {
        long secondsF = seconds;

        if (ping == null) {
            ping = new Handler(Looper.getMainLooper());
        }

        if (secondsF < 4 * 1000) { // 防止过小
            secondsF = 4 *1000;
        }

        // Cancels any running timer first, so repeated calls do not leave two schedules running.
        stopPing();
        pingSchedule = new Timer();
        pingSchedule.schedule(new PingTask(this), 0, secondsF);
    }

    void stopPing() {
        // The field is nulled after cancel, so a second stopPing call does nothing.
        if (pingSchedule != null) {
            pingSchedule.cancel();
            pingSchedule = null;
        }
    }

    /**
     * Being banned, kicked or logged out all end the ping schedule.
     */
    public void onBaned(TypeInfo.LoginResult loginResult, String s) {
        stopPing();
    }

    public void onError(TypeInfo.LoginResult loginResult, String s) {

    }

    public void onKick(TypeInfo.LoginResult loginResult, String s) {
        stopPing();
    }

    public void onLogout() {
        stopPing();
    }

    @Override
    public void onSuccess() {
        //登录成功后拉取未读离线消息
        YYChatParser.pullOfflineMsg();
    }

    /** The medical server is logged in to once the transmit service is ready. */
    @Override
    public void onServiceReady(boolean ready) {
        // A false notice is ignored, and no login is attempted.
        if (ready) {
            loginMedicalServer();
        }
    }

    /**
     * The reply arrives later through protocolRecv under URI_LOGIN_RESP, which sets
     * bLoginMedicalServerSuc and cancels the login timeout.
     */
    public void loginMedicalServer() {
        DebugLog.info(this, "Medical_login_loginBegin:isDoctor=%b", isDoctor);
        if(isDoctor)
            MedicalServiceParser.sendLoginReq(DeviceType.DEVICE_ANDRIOD, RoleType.ROLE_DOCTOR);
        else
            MedicalServiceParser.sendLoginReq(DeviceType.DEVICE_ANDRIOD, RoleType.ROLE_PATIENT);
    }

}
