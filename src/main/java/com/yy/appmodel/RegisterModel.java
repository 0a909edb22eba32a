/*
 * Drives phone-number registration through the udbsdk UICalls API in two steps: request an SMS
 * verification code, then register with that code and a password. init registers the model with
 * DoctorCallbackRegistry, turns off the SDK's test mode and sets the SDK app id from
 * MedicalConfig. Both requests pass the same uiListener, so their outcomes come back through that
 * listener and not through return values.
 */
package com.yy.appmodel;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.udbsdk.UICalls;
import com.yy.udbsdk.UIListener;

public class RegisterModel extends Model {

	private static final String DO_GET_CODE = "sendSmsVerifyForReg";
	private static final String DO_REGISTER = "doSmsReg";
	
	@Override
	public void init(Application application, Handler ioThreadHandler) {
		super.init(application, ioThreadHandler);
		
		DoctorCallbackRegistry.INSTANCE.register(this);
		
		// Both settings are applied in init, before either request method can send a call through
		// UICalls.
		UICalls.setTestMode(false);
		// The numeric UDB app id is passed to the SDK as its decimal string.
		UICalls.setAppid(Long.toString(MedicalConfig.getUDBAppID()));
	}

	@Override
	public void unInit() {
		DoctorCallbackRegistry.INSTANCE.unregister(this);
	}
	
	@Override
	public void clear() {
		
	}
	
	public void sendSmsVerifyForReg(String phone) {
		Bundle param = new Bundle();
		param.putString("mobile", phone);
		// The template keeps the literal {{code}} placeholder exactly as written, and this is the
		// text the SDK receives as smsText.
		param.putString("smsText", "亲爱的用户，您本次操作的验证码为{{code}}.");
		
		UICalls.sendSmsVerifyForReg(this.getApplication(), this.uiListener, param);
	}
	/**
	 * Always returns true, whatever happens to the request; the real result reaches uiListener.
	 */
	public boolean register(String phone,String code,String pwd) {
		Bundle param = new Bundle();
		param.putString("mobile", phone);
		param.putString("verifyCode", code);
		param.putString("password", pwd);
		
		UICalls.doSmsReg(this.getApplication(), this.uiListener, param);
		return true;		
	}
	
	
	/**
	 * Created together with the model, so the listener already exists before init and before
	 * either request is made.
	 */
	private UIListener uiListener = new RegisterUIListener(this);

}
