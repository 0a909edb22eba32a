package com.bratevik.login;

import com.bratevik.api.Records;

public final class LoginSession {
	private static LoginSession instance = null;
	private Records.ChatRecord config = null;
	
	public static LoginSession getInstance() {
		if (instance == null) {
			instance = new LoginSession();
		}
		return instance;
	}

	private LoginSession() {
		this.config = new Records.ChatRecord();
	}

	public final void setConfig(Records.ChatRecord config) {
		this.config = config;
	}

	public final Records.ChatRecord getConfig() {
		return this.config;
	}
}
