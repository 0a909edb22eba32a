/*
 * Nests listener interfaces for the login lifecycle. They cover a forced upgrade demand, account,
 * guest and broken login results, being kicked off with a reason, image code and DKey
 * verification, online and link state changes, and WAN IP with ISP values. The image code
 * challenge arrives as raw byte arrays for the picture and the reason, plus an identify string.
 * The DKey calls separate a verify request from a failure, each with an aid and a message.
 */
package com.yy.sdk.callback;

import com.yy.sdk.TypeInfo;

/**
 * LoginCallback
 */

public interface LoginCallback {

    public interface Upgrade {
        void onNeedForceUpgrade();
    }

    public interface Login {
        void onLogin(String account, TypeInfo.LoginResult result);

        void onGuestLogin(TypeInfo.LoginResult result);

        void onLoginBroken(String account, TypeInfo.LoginResult result);
    }

    public interface KickOff {
        void onKickOff(TypeInfo.KickOffReason reason, String account);
    }

    public interface ImageCodeVerify {
        void onImageCodeVerify(String account, byte[] picData, byte[] reason, String identify);
    }

    public interface DKeyVerify {
        void onDkeyVerify(long aid, String message);

        void onDkeyVerifyFailure(long aid, String message);
    }

    public interface OnlineStatus {
        void onLoginStatusChange(boolean logined);

        void onLoginStatus(TypeInfo.LoginState loginState);
    }

    public interface CurLinkState {
        void onLinkStatusChanged(TypeInfo.LinkState state);
    }

    public interface WanIpInfo {
        void onWanIpInfo(long wanIp, long isp);
    }
}
