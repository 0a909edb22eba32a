// Stand-in for the UDB account SDK's SMS registration (com.yy.udbsdk), whose account server
// cannot be had here. It keeps the accounts it registers: a verify code goes to an 11-digit mobile
// not yet registered (the SMS is written to the log), and registration takes that mobile, its
// code and a password. The sign-in stand-in reads the registered accounts through account(). Answers come through the UIListener on the main thread, each Bundle or
// UIError naming its request in "event".
package com.yy.udbsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class UICalls {

    private static final String SEND_CODE = "sendSmsVerifyForReg";
    private static final String REGISTER = "doSmsReg";
    /** Error detail codes of a registration: bad parameters, wrong verify code, mobile taken. */
    private static final int PARAMS_ERROR = 1;
    private static final int CODE_ERROR = 2;
    private static final int REGISTERED_ERROR = 3;
    /** Error code of a verify-code request for a mobile already registered. */
    private static final int CODE_REGISTERED = -4;
    private static final int CODE_PARAMS = -1;
    private static final long FIRST_UID = 50000001L;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> SENT_CODES = new HashMap<String, String>();
    private static final Map<String, Bundle> ACCOUNTS = new HashMap<String, Bundle>();
    private static boolean testMode;
    private static String appid;

    private UICalls() {
    }

    public static void setTestMode(boolean test) {
        testMode = test;
    }

    public static void setAppid(String id) {
        appid = id;
    }

    public static void sendSmsVerifyForReg(Context context, UIListener listener, Bundle param) {
        String mobile = param.getString("mobile");
        if (appid == null || !isMobile(mobile)) {
            error(listener, SEND_CODE, CODE_PARAMS);
        } else if (ACCOUNTS.containsKey(mobile)) {
            error(listener, SEND_CODE, CODE_REGISTERED);
        } else {
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            SENT_CODES.put(mobile, code);
            String text = param.getString("smsText", "{{code}}").replace("{{code}}", code);
            Log.i("UICalls", "SMS to " + mobile + (testMode ? " (test)" : "") + ": " + text);
            done(listener, SEND_CODE, new Bundle());
        }
    }

    public static void doSmsReg(Context context, UIListener listener, Bundle param) {
        String mobile = param.getString("mobile");
        String code = param.getString("verifyCode");
        String password = param.getString("password");
        if (appid == null || !isMobile(mobile) || code == null || password == null || password.isEmpty()) {
            error(listener, REGISTER, PARAMS_ERROR);
        } else if (ACCOUNTS.containsKey(mobile)) {
            error(listener, REGISTER, REGISTERED_ERROR);
        } else if (!code.equals(SENT_CODES.get(mobile))) {
            error(listener, REGISTER, CODE_ERROR);
        } else {
            SENT_CODES.remove(mobile);
            long uid = FIRST_UID + ACCOUNTS.size();
            Bundle account = new Bundle();
            account.putLong("yyuid", uid);
            account.putString("password", password);
            ACCOUNTS.put(mobile, account);
            Bundle result = new Bundle();
            result.putLong("yyuid", uid);
            result.putLong("yyid", uid);
            result.putString("uname", mobile);
            done(listener, REGISTER, result);
        }
    }

    /** The uid ("yyuid") and password of a registered mobile, or null. */
    public static Bundle account(String mobile) {
        return ACCOUNTS.get(mobile);
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[0-9]{10}");
    }

    private static void done(final UIListener listener, String event, final Bundle result) {
        result.putString("event", event);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onDone(result);
            }
        });
    }

    private static void error(final UIListener listener, String event, int code) {
        final UIError error = new UIError(event, code, "errcode:" + code);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
