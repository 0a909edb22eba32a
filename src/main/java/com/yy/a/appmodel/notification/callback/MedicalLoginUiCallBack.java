/*
 * Login outcome listeners for users and doctors; the doctor variant adds isdocNew, and both report
 * timeouts separately.
 */
package com.yy.a.appmodel.notification.callback;

public interface MedicalLoginUiCallBack {
    public interface IMedicalLoginUser{
        public void onLoginResult(boolean bsuc);
        public void onTimeOut();
    }
    
    public interface IMedicalLoginDoctor{
        public void onLoginResult(boolean bsuc, boolean isdocNew);
        public void onTimeOut();
		
    }
}
