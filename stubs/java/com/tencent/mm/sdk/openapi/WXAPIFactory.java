package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the WeChat SDK's factory and for the WeChat app, which is not here. A handle keeps
 * the app id it is registered under. What the app asks WeChat to send is kept (sent()); WeChat
 * then answers as it does, by starting the app's wxapi.WXEntryActivity with the answer, which
 * handleIntent hands to the activity's handler. The user's part in WeChat ends in success unless
 * a test sets another answer; setInstalled(false) plays a device without WeChat.
 */
public final class WXAPIFactory {
    private static final String EXTRA_ERR_CODE = "wx_err_code";

    private static final List<BaseReq> SENT = Collections.synchronizedList(new ArrayList<BaseReq>());

    private static volatile int answer = BaseResp.ErrCode.ERR_OK;

    private static volatile boolean installed = true;

    private WXAPIFactory() {
    }

    /** For tests only: how the user's part in WeChat ends, a BaseResp.ErrCode. */
    public static void setAnswer(int errCode) {
        answer = errCode;
    }

    /** For tests only: whether WeChat is on the device. */
    public static void setInstalled(boolean value) {
        installed = value;
    }

    /** What the app has handed WeChat, oldest first. */
    public static List<BaseReq> sent() {
        return SENT;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Handle(context, appId);
    }

    /**
     * The checkSignature argument is ignored, so both overloads build the same handle. The WeChat
     * SDK instead, when asked, checks the installed WeChat app's signature before dealing with it.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Handle(context, appId);
    }

    static final class Handle implements IWXAPI {
        final Context context;

        String registeredAppId;

        Handle(Context context, String appId) {
            this.context = context;
            registeredAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return appId != null && appId.length() > 0;
        }

        @Override
        public boolean isWXAppInstalled() {
            return installed;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!installed) {
                return false;
            }
            SENT.add(req);
            Intent reply = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                    .putExtra(EXTRA_ERR_CODE, answer).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(reply);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            handler.onResp(resp);
            return true;
        }
    }
}
