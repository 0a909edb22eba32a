/*
 * Keeps the app's login state on top of the sdk login layer: init starts a saved-account or guest
 * login and schedules a timeout task, and the sdk's login, guest, kick-off and image-code
 * callbacks reach this model through DoctorCallbackRegistry. notifyLoginEvent turns each result
 * into calls on the MLoginCallback listeners and records in loginState whether the session is a
 * guest or a user one. The "auto_login" and "Passport" preferences carry the choice between
 * saved-account and guest login across restarts. lastLoginUid lets AccountChanged fire only when
 * the uid differs.
 */
package com.yy.appmodel;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;

import com.duowan.mobile.uauth.UAuth;
import com.duowan.mobile.utils.StringUtils;
import com.duowan.mobile.utils.TextUtil;
import com.yy.a.appmodel.login.LoginErrorMessage;
import com.yy.a.appmodel.notification.callback.MLoginCallback;
import com.yy.a.appmodel.util.TimeLogger;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.app.YYApp;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.LoginCallback;

import java.util.ArrayList;
import java.util.List;

public class LoginModel extends Model implements LoginCallback.CurLinkState, LoginCallback.ImageCodeVerify,
		LoginCallback.KickOff, LoginCallback.Login, LoginCallback.OnlineStatus {
	private static final long LOGIN_TIME_OUT = 5000;

	private static final int ASCII_MAX_VALUE = 128;

	/**
	 * Uid last passed to AccountChanged listeners; 0 after start, logout or unInit, so the next
	 * user login always counts as a change.
	 */
	private long lastLoginUid = 0;
	Runnable loginTimeOutTask = new LoginTimeoutTask(this);
	Handler mainHandler;
	/**
	 * Switched only by notifyLoginEvent on success and by logout; freeze and kick results leave it
	 * as it is.
	 */
	private State loginState = State.GUEST_LOGIN;

	public enum State {
		GUEST_LOGIN, // 游客模式登录成功
		USER_LOGIN, // 用户模式登录
	}

	/**
	 * 向服务器请求上传文件时，指定的代理服务器类型
	 */
	public enum ProxyType {
		Image, Picture, Voice
	}

	/**
	 * Callbacks are registered before the first login call so the sdk's result reaches this model,
	 * and the timeout is posted after the login has started; with no stored setting auto_login
	 * defaults to true.
	 */
	public void init(Application context, Handler handler, Handler mainHandler) {
		super.init(context, handler);

		this.mainHandler = mainHandler;
		com.yy.sdk.LoginModel.init();
		SelfInfoModel.init();

		DoctorCallbackRegistry.INSTANCE.register(this);

		boolean autoLogin = getCommonPreference().getBoolean("auto_login", true);
		if (autoLogin) {
			DebugLog.debug(this, "LoginModel: init autoLogin()");
			autoLogin();
		} else {
			DebugLog.debug(this, "LoginModel: init loginAsGuest()");
			loginAsGuest();
		}
		mainHandler.postDelayed(loginTimeOutTask, LOGIN_TIME_OUT);
	}

	@Override
	public void clear() {
	}

	@Override
	public void unInit() {
		DoctorCallbackRegistry.INSTANCE.unregister(this);
		com.yy.sdk.LoginModel.uninit();
		SelfInfoModel.uninit();
		lastLoginUid = 0;
	}

	/**
	 * 自动登录中会当做游客登录
	 */
	public void loginAsGuest() {
		DebugLog.info(this, "LoginModel: loginAsGuest %s %s", com.yy.sdk.LoginModel.isLogined(),
				com.yy.sdk.LoginModel.isLogining());
		// Only requests a guest login with network up and the sdk neither logged in nor mid-login;
		// otherwise nothing happens and no callback fires.
		if (YYApp.isNetworkAvailable(getApplication()) &&
		// 这里要判断一下是否已经登录
				!com.yy.sdk.LoginModel.isLogined()
				// 如果登陆，则不能在登陆
				&& !com.yy.sdk.LoginModel.isLogining()) {
			/**
			 * 游客模式
			 */
			com.yy.sdk.LoginModel.guestLogin();
		}
	}

	/**
	 * 前提已经有登录过的账号
	 */
	public void autoLogin() {
		if (com.yy.sdk.LoginModel.isLogined() || com.yy.sdk.LoginModel.isLogining()) {
			return;
		}
		String account = getCommonPreference().getString("Passport", "");
		// No saved Passport: auto login is switched off and a guest login is tried, so the next
		// init goes straight to loginAsGuest.
		if (StringUtils.isEmpty(account)) {
			// 不再支持自动登录
			getCommonPreference().edit().putBoolean("auto_login", false).commit();
			loginAsGuest();
		} else {
			DebugLog.debug(this, "LoginModel: YService.getConnectManager().LOGIN_TIME_OUT");
			// A saved account logs in from the sdk's account history in hidden status, so no
			// password is needed here.
			TypeInfo.LoginOption opt = new TypeInfo.LoginOption();
			opt.isAutoLogin = false;
			opt.onlineStatus = TypeInfo.OnLineStatus.OnLineStatusHide; // 隐身登录
			com.yy.sdk.LoginModel.loginByAccountHistory(account.toString(), opt);
		}
	}

	/**
	 * Sets auto_login back to true for every result, failures included, so the next init tries the
	 * saved Passport again.
	 */
	@Override
	public void onLogin(String account, TypeInfo.LoginResult result) {
		notifyLoginEvent(false, result);
		// 自动登陆开关
		getCommonPreference().edit().putBoolean("auto_login", true).commit();
		DebugLog.debug(this, "LoginModel: loginCallback onLoginEnd(%d)", result.getValue());
	}

	@Override
	public void onGuestLogin(TypeInfo.LoginResult result) {
		notifyLoginEvent(true, result);
	}

	@Override
	public void onLoginStatusChange(boolean logined) {
	}

	/**
	 * logout(false) leaves auto_login unchanged; the kick then goes to the Kick listeners, not the
	 * Result listeners.
	 */
	@Override
	public void onKickOff(TypeInfo.KickOffReason reason, String openAccount) {
		logout(false);
		notifyLoginEvent(false, TypeInfo.LoginResult.LoginResultUserKick);
	}

	/**
	 * The reason bytes become a String with the platform default charset before reaching
	 * ImageCodeReq listeners.
	 */
	@Override
	public void onImageCodeVerify(String unKnow, byte[] imagedata, byte[] reason, String identify) {
		DoctorCallbackRegistry.INSTANCE.getCallback(MLoginCallback.ImageCodeReq.class).onImageCodeReq(unKnow, imagedata, new String(reason),
				identify);
		DebugLog.info(this, " -- ConnectEvent.IMAGE_CODE_REQ --  state = ");
	}

	@Override
	public void onLinkStatusChanged(TypeInfo.LinkState state) {
	}

	@Override
	public void onLoginStatus(TypeInfo.LoginState loginState) {

	}

	/**
	 * 通知登陆事件
	 * @param isGuestLogin 是否游客登陆
	 */
	private void notifyLoginEvent(boolean isGuestLogin, TypeInfo.LoginResult result) {
		// Freeze results go to onBaned and a kick to onKick, each returning early, so neither
		// changes loginState.
		DebugLog.info("MedicalApp", "result:%d", result.ordinal());
		if (result == TypeInfo.LoginResult.LoginResultUserFreeze
				|| result == TypeInfo.LoginResult.LoginResultRetryFreeze) {
			// 用户已经被封禁了
			DoctorCallbackRegistry.INSTANCE.getCallback(MLoginCallback.Kick.class)
					.onBaned(result, LoginErrorMessage.getOnlineStatusError(getApplication(), result));
			return;
		}

		if (result == TypeInfo.LoginResult.LoginResultUserKick) {
			DoctorCallbackRegistry.INSTANCE.getCallback(MLoginCallback.Kick.class)
					.onKick(result, LoginErrorMessage.getOnlineStatusError(getApplication(), result));
			return;
		}

		if (isGuestLogin) {
			if (result == TypeInfo.LoginResult.LoginResultSucceeded) {
				loginState = State.GUEST_LOGIN;
				DoctorCallbackRegistry.INSTANCE.getCallback(MLoginCallback.GuestResult.class).onGuestResult(result, "");
			} else if (result != null) {
				DoctorCallbackRegistry.INSTANCE.getCallback(MLoginCallback.GuestResult.class)
						.onGuestResult(result, LoginErrorMessage.getOnlineStatusError(getApplication(), result));
			}
		} else {
			if (result == TypeInfo.LoginResult.LoginResultSucceeded) {
				loginState = State.USER_LOGIN;
				DoctorCallbackRegistry.INSTANCE.getCallback(MLoginCallback.Result.class).onSuccess();
			} else if (result != null) {
				DoctorCallbackRegistry.INSTANCE.getCallback(MLoginCallback.Result.class)
						.onError(result, LoginErrorMessage.getOnlineStatusError(getApplication(), result));
			}
			// Runs after every user result, failed or not: with lastLoginUid 0 after a logout and
			// getUid() 123, AccountChanged gets 123 and lastLoginUid becomes 123; a second login
			// as 123 reports nothing.
			if (getUid() != lastLoginUid) {
				lastLoginUid = getUid();
				DoctorCallbackRegistry.INSTANCE.getCallback(MLoginCallback.AccountChanged.class).onAccountChange(
						getUid());
			}
		}
	}

	private void clearStatus() {
		lastLoginUid = 0;
	}

	/**
	 * 登陆用户名和密码登陆
	 */
	public void login(String userName, String password) {
		// An existing user session reports success without contacting the sdk; blank name, blank
		// password and non-ASCII password each report LoginResultUnknownError with their own
		// message.
		if (isUserLogin()) {
			DoctorCallbackRegistry.INSTANCE.getCallback(MLoginCallback.Result.class).onSuccess();
			return;
		}
		if (TextUtil.isBlank(userName)) {
			DoctorCallbackRegistry.INSTANCE.getCallback(MLoginCallback.Result.class).onError(
					TypeInfo.LoginResult.LoginResultUnknownError, getString(R.string.err_empty_username));
			return;
		}
		if (TextUtil.isBlank(password)) {
			DoctorCallbackRegistry.INSTANCE.getCallback(MLoginCallback.Result.class).onError(
					TypeInfo.LoginResult.LoginResultUnknownError, getString(R.string.err_empty_password));
			return;
		}
		/**
		 * 密码中不能包含非ASCII字符
		 */
		if (containInvalidChar(password)) {
			DoctorCallbackRegistry.INSTANCE.getCallback(MLoginCallback.Result.class).onError(
					TypeInfo.LoginResult.LoginResultUnknownError, getString(R.string.str_your_pass_contain_invalid_char));
			return;
		}
		// Passport is saved before the sdk call, so autoLogin uses it next start even if this
		// login fails.
		SharedPreferences.Editor editor = getCommonPreference().edit();
		editor.putString("Passport", userName);
		editor.commit();

		List<TypeInfo.AccountInfo> history = com.yy.sdk.LoginModel.accountsHistory();
		TypeInfo.LoginOption opt = new TypeInfo.LoginOption();
		opt.isAutoLogin = false;
		opt.onlineStatus = TypeInfo.OnLineStatus.OnlineStatusOnline;

		// 判断是否用户以前登录过，则使用用户名直接登陆
		for (TypeInfo.AccountInfo accountInfo : history) {
			if (userName.equals(accountInfo.name) && password.equals(accountInfo.password)) {
				com.yy.sdk.LoginModel.loginByAccountHistory(userName.toString(), opt);
				return;
			}
		}
		opt.onlineStatus = TypeInfo.OnLineStatus.OnLineStatusHide; // 隐身登录
		com.yy.sdk.LoginModel.login(userName.toString(), password, opt);
		TimeLogger.info(LoginModel.class.getName(), "login", "sdk login");
	}

	/**
	 * 判断是否用户登录
	 */
	public boolean isUserLogin() {
		return loginState == State.USER_LOGIN;
	}

	/**
	 * 判断是否是游客身份
	 */
	public boolean isGuestLogin() {
		return loginState == State.GUEST_LOGIN;
	}
	
	public static boolean isLogined() {
		return com.yy.sdk.LoginModel.isLogined();
	}

	public String getTicket() {
		return UAuth.getWebToken();
	}

	public long getUid() {
		return SelfInfoModel.uid();
	}

	public static boolean isValidUid(long uid) {
		return uid != 0;
	}

	/**
	 * * logout
	 * @param isClearLoginParam 是否关闭自动登录
	 */
	public void logout(boolean isClearLoginParam) {
		// State drops to guest first, and a joined channel is quit before the sdk session ends.
		loginState = State.GUEST_LOGIN;
		if (com.yy.sdk.ChannelModel.currentState() != TypeInfo.ChannelState.ChannelStateNotJoin) {
			com.yy.sdk.ChannelModel.quitChannel();
		}
		if (com.yy.sdk.LoginModel.isLogined() || com.yy.sdk.LoginModel.isLogining()) {
			com.yy.sdk.LoginModel.logout();
			DebugLog.verbose(this, "onLogout");
			DebugLog.info(this, "onLogout");
		}
		if (isClearLoginParam) {
			// 关闭自动登陆
			getCommonPreference().edit().putBoolean("auto_login", false).commit();
		}
		// Listeners hear of the logout even when no sdk session was active; clearStatus then
		// resets lastLoginUid.
		DoctorCallbackRegistry.INSTANCE.getCallback(MLoginCallback.Logout.class).onLogout();
		clearStatus();
	}

	public List getAccounts() {
		return com.yy.sdk.LoginModel.accountsHistory();
	}

	public boolean isLoginRunning() {
		return com.yy.sdk.LoginModel.isLogining();
	}

	public void deleteAccount(String opensdk_id) {
		com.yy.sdk.LoginModel.removeAccount(opensdk_id);
	}

	/**
	 * @return boolean 是否包含不能输入的字符
	 */
	private boolean containInvalidChar(String password) {
		// 超出ASCII范围的字符视为非法
		int len = password.length();
		boolean bInvalid = false;
		for (int i = 0; i < len; i++) {
			char c = password.charAt(i);
			if (c > ASCII_MAX_VALUE) {
				bInvalid = true;
				break;
			}
		}
		return bInvalid;
	}

	public List getUploadProxy(ProxyType type) {
		List list = new ArrayList();
		// Only Picture has upload endpoints; Image and Voice get an empty list.
		if (type == ProxyType.Picture) {
			list.add("http://upload-proxy.example:8080/put_pic.php");
			list.add("http://203.0.113.2:8080/put_pic.php");
		}
		return list;
	}

	@Override
	public void onLoginBroken(String accountname, TypeInfo.LoginResult reason) {
		// Reports a logout without changing loginState or lastLoginUid, so isUserLogin can still
		// return true afterwards.
		DebugLog.info(LoginModel.class.getName(), LoginModel.class.getName() + ".onLoginBroken", "");
		DoctorCallbackRegistry.INSTANCE.getCallback(MLoginCallback.Logout.class).onLogout();
	}
}
