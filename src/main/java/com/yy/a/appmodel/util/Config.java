/*
 * Lazily creates one process-wide preference store under CONFIGURATION_NAME, using the context
 * held by YYAppModel.INSTANCE. ENTRY enumerates the named configuration entries this store works
 * with.
 */
package com.yy.a.appmodel.util;

import android.content.Context;

import com.yy.appmodel.YYAppModel;
import com.duowan.mobile.utils.PreferenceStore;

public class Config extends PreferenceStore {
	private static final String CONFIGURATION_NAME = "com.duowan.mobile.configuration";

	public enum ENTRY{
		USER_MOBILE,
		PASSWORD_MOBILE,
		LOGIN_AS_MOBILE,
                
		USER_NAME,
		PASSWORD,
		ISP_TYPE,
		PASSWORD_IS_VALID,
		UID,
		E_FLAG,
		RANDOM_UUID,
		SP_TELCOM,
		SP_UNICOM,
		SP_CMCC,
		LOG_TAG,
		FOLDER_NAME,
		
		//Whether the service starts automatically
		
		SERVICE_AUTO_START,		
		LOGIN_STATE,
		OPEN_ID,
		LAST_CONSULT_AGE,
		LAST_CONSULT_GENDER,
	}
	
	private static Config sInstance  = null;	
	/**
	 * Synchronized so that concurrent first calls create only one instance. The app model's
	 * context must be available by the first call.
	 */
	public static synchronized Config getInstance() {
		if(sInstance == null){
			sInstance = new Config(YYAppModel.INSTANCE.context());
		}
		return sInstance;
	}

	/**
	 * Private, so getInstance is the only way to obtain a Config.
	 */
	private Config(Context context) {
		super(context, CONFIGURATION_NAME);
	}			
}
