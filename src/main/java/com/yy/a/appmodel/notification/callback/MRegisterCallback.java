/*
 * Registration listeners: Register reports an error string or the new uid, imid and key, and
 * GetVerifyCode reports an int error code.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.sdk.TypeInfo;

/**
 * App Model Layer
 * 
 */
public interface MRegisterCallback {

    public interface Register {
        public void onRegisterError(String errorStr);
        public void onRegisterDone(long uid, long imid, String key);
    }

    public interface GetVerifyCode {
        public void onVerifyCodeDone(int err);
    }

    /**
     * These remaining interfaces have the same signatures as those in MLoginCallback but are
     * distinct types, so implementing one does not implement the other.
     */
    public interface Logout {
        public void onLogout();
    }

    public interface AccountChanged {
        public void onAccountChange(long uid);
    }

    public interface NetworkStatus {
        public void onNetworkStatusChange(boolean bUp);
    }

    public interface ImageCodeReq {
        public void onImageCodeReq(String reqid, byte[] data, String mime, String hintMsg);
    }
    
    public interface GuestResult {
        public void onGuestResult(TypeInfo.LoginResult res, String hint);
    }
}
