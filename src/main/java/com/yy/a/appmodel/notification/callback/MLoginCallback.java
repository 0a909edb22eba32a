/*
 * Login listeners for results, kicks and bans, logout, account and network changes, image code
 * requests and guest login.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.sdk.TypeInfo;

/**
 * App Model Layer
 * 
 */
public interface MLoginCallback {

    public interface Result {
        public void onSuccess();

        /**
         * Failure carries the LoginResult code together with a message string.
         */
        public void onError(TypeInfo.LoginResult result, String msg);
    }

    public interface Kick {
        /**
         * Kick and ban are separate methods with the same arguments, so an implementer can react
         * to each on its own.
         */
        public void onKick(TypeInfo.LoginResult result, String msg);
        
        public void onBaned(TypeInfo.LoginResult result, String msg);
    }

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
        /**
         * The image code comes as raw bytes with its MIME type, a request id and a hint.
         */
        public void onImageCodeReq(String reqid, byte[] data, String mime, String hintMsg);
    }
    
    public interface GuestResult {
        public void onGuestResult(TypeInfo.LoginResult res, String hint);
    }
}
