/*
 * Static facade that turns each login-related operation into a call to Core.callNative with a
 * fixed integer operation code. Arguments are serialized through PackHelper in the order they are
 * pushed, and the resulting byte array is passed as the payload; operations without arguments pass
 * null. Replies come back as bytes and are decoded with UnPackHelper into a string, boolean,
 * number, enum or list. When the native side returns null, every getter falls back to a default:
 * null, false or 0.
 */
package com.yy.sdk;

import java.nio.ByteBuffer;
import java.util.List;

public class LoginModel {

	public static native void init();
	public static native void uninit();
	
	public static void autoLogin() {
		// Operations that take no arguments send a null payload rather than an empty packet.
		Core.callNative(1, null);
	}
	
	/**
	 * Fields are packed as length-prefixed account, length-prefixed password, then the option with
	 * its presence flag, so reordering the pushes changes the byte layout the native side
	 * receives.
	 */
	public static void login(String yyAccount, String pwd, TypeInfo.LoginOption opt) {
		PackHelper helper = new PackHelper();
		helper.push(yyAccount);
		helper.push(pwd);
		helper.push(opt);
		// array() is taken right after packing because PackHelper writes into one shared static
		// buffer that the next PackHelper constructor clears.
		Core.callNative(2, helper.array());
	}
	
	public static void loginWithMd5pwd(String yyAccount, String md5Pwd, TypeInfo.LoginOption opt) {
		PackHelper helper = new PackHelper();
		helper.push(yyAccount);
		helper.push(md5Pwd);
		helper.push(opt);
		Core.callNative(3, helper.array());
	}
	
	/**
	 * Payload order is token, signature, extra info, then option; a null string is written as
	 * length 0, the same as an empty one.
	 */
	public static void login3rdParty(String accountToken, String signature, String extraInfo, TypeInfo.LoginOption opt) {
		PackHelper helper = new PackHelper();
		helper.push(accountToken);
		helper.push(signature);
		helper.push(extraInfo);
		helper.push(opt);
		Core.callNative(4, helper.array());
	}
	
	public static void guestLogin() {
		Core.callNative(5, null);
	}
	
	public static void loginByAccountHistory(String historyAccount, TypeInfo.LoginOption opt) {
		PackHelper helper = new PackHelper();
		helper.push(historyAccount);
		helper.push(opt);
		Core.callNative(6, helper.array());
	}
	
	public static void logout() {
		Core.callNative(7, null);
	}
	
	/**
	 * Stores the given option for the account; the option goes through push(Packable), so a null
	 * option is sent as a single int 0.
	 */
	public static void saveLoginOption(String account, TypeInfo.LoginOption saved) {
		PackHelper helper = new PackHelper();
		helper.push(account);
		helper.push(saved);
		Core.callNative(8, helper.array());
	}
	
	public static void removeAccount(String account) {
		PackHelper helper = new PackHelper();
		helper.push(account);
		Core.callNative(9, helper.array());
	}
	
	/**
	 * Returns null when the native call yields no bytes; otherwise the first packed string of the
	 * reply.
	 */
	public static String ticket() {
		String result = null;
		byte[] bytes = Core.callNative(10, null);
		if (bytes != null) {
			ByteBuffer buffer = ByteBuffer.wrap(bytes);
			result = new UnPackHelper(buffer).popString();
		}
		return result;
	}
	
	/**
	 * A null reply is reported as false, so false means either not logged in or no answer.
	 */
	public static boolean isUserLogin() {
		byte[] bytes = Core.callNative(11, null);
		boolean result;
		if (bytes != null) {
			ByteBuffer buffer = ByteBuffer.wrap(bytes);
			result = new UnPackHelper(buffer).popBool();
		} else {
			result = false;
		}
		return result;
	}
	
	public static boolean isLogined() {
		byte[] bytes = Core.callNative(12, null);
		boolean result;
		if (bytes != null) {
			ByteBuffer buffer = ByteBuffer.wrap(bytes);
			result = new UnPackHelper(buffer).popBool();
		} else {
			result = false;
		}
		return result;
	}
	
	public static boolean isLogining() {
		byte[] bytes = Core.callNative(13, null);
		boolean result;
		if (bytes != null) {
			ByteBuffer buffer = ByteBuffer.wrap(bytes);
			result = new UnPackHelper(buffer).popBool();
		} else {
			result = false;
		}
		return result;
	}
	
	public static boolean isOnLine() {
		byte[] bytes = Core.callNative(14, null);
		boolean result;
		if (bytes != null) {
			ByteBuffer buffer = ByteBuffer.wrap(bytes);
			result = new UnPackHelper(buffer).popBool();
		} else {
			result = false;
		}
		return result;
	}
	
	/**
	 * The reply's first int is mapped through OnLineStatus.valueOf; no reply gives null instead of
	 * an enum value.
	 */
	public static TypeInfo.OnLineStatus onlineStatus() {
		TypeInfo.OnLineStatus status = null;
		byte[] bytes = Core.callNative(15, null);
		if (bytes != null) {
			ByteBuffer buffer = ByteBuffer.wrap(bytes);
			status = TypeInfo.OnLineStatus.valueOf(new UnPackHelper(buffer).popInt());
		}
		return status;
	}
	
	public static TypeInfo.LinkState linkStatus() {
		TypeInfo.LinkState state = null;
		byte[] bytes = Core.callNative(16, null);
		if (bytes != null) {
			ByteBuffer buffer = ByteBuffer.wrap(bytes);
			state = TypeInfo.LinkState.valueOf(new UnPackHelper(buffer).popInt());
		}
		return state;
	}
	
	/**
	 * The returned raw List holds AccountInfo elements decoded by popList, or is null when nothing
	 * came back.
	 */
	public static List accountsHistory() {
		List accounts = null;
		byte[] bytes = Core.callNative(17, null);
		if (bytes != null) {
			ByteBuffer buffer = ByteBuffer.wrap(bytes);
			accounts = new UnPackHelper(buffer).popList(TypeInfo.AccountInfo.class);
		}
		return accounts;
	}
	
	/**
	 * The list is written as its size followed by each element through PackHelper.pushObject, so
	 * element types that method does not handle add no bytes after the count.
	 */
	public static void importAccounts(List accounts) {
		PackHelper helper = new PackHelper();
		helper.push(accounts);
		Core.callNative(18, helper.array());
	}
	
	public static String linkdToken() {
		String result = null;
		byte[] bytes = Core.callNative(19, null);
		if (bytes != null) {
			ByteBuffer buffer = ByteBuffer.wrap(bytes);
			result = new UnPackHelper(buffer).popString();
		}
		return result;
	}
	
	public static void saveAccountByUploadLogo() {
		Core.callNative(20, null);
	}
	
	/**
	 * popUint reads the reply into a long so an unsigned 32-bit value stays non-negative; no reply
	 * gives 0.
	 */
	public static long wanIp() {
		byte[] bytes = Core.callNative(21, null);
		long result;
		if (bytes != null) {
			ByteBuffer buffer = ByteBuffer.wrap(bytes);
			result = new UnPackHelper(buffer).popUint();
		} else {
			result = 0L;
		}
		return result;
	}
	
	public static long isp() {
		byte[] bytes = Core.callNative(22, null);
		long result;
		if (bytes != null) {
			ByteBuffer buffer = ByteBuffer.wrap(bytes);
			result = new UnPackHelper(buffer).popUint();
		} else {
			result = 0L;
		}
		return result;
	}
	
	public static TypeInfo.ModelCallResult kickOffOtherClient(TypeInfo.ClientType type) {
		PackHelper helper = new PackHelper();
		// Only the client type's integer value is sent, as a 4-byte int.
		helper.push(type.getValue());
		byte[] bytes = Core.callNative(23, helper.array());
		TypeInfo.ModelCallResult result;
		if (bytes != null) {
			ByteBuffer buffer = ByteBuffer.wrap(bytes);
			result = TypeInfo.ModelCallResult.valueOf(new UnPackHelper(buffer).popInt());
		} else {
			result = null;
		}
		return result;
	}
	
	public static TypeInfo.ModelCallResult answerImageCodeVerify(String account, String code, byte[] picData) {
		PackHelper helper = new PackHelper();
		helper.push(account);
		helper.push(code);
		// A null picture array is sent as length 0 with no data bytes.
		helper.push(picData);
		byte[] bytes = Core.callNative(24, helper.array());
		TypeInfo.ModelCallResult result;
		if (bytes != null) {
			ByteBuffer buffer = ByteBuffer.wrap(bytes);
			result = TypeInfo.ModelCallResult.valueOf(new UnPackHelper(buffer).popInt());
		} else {
			result = null;
		}
		return result;
	}
	
	public static TypeInfo.ModelCallResult refreshPicCode() {
		TypeInfo.ModelCallResult result = null;
		byte[] bytes = Core.callNative(25, null);
		if (bytes != null) {
			ByteBuffer buffer = ByteBuffer.wrap(bytes);
			result = TypeInfo.ModelCallResult.valueOf(new UnPackHelper(buffer).popInt());
		}
		return result;
	}
	
	public static TypeInfo.ModelCallResult answerDkeyVerify(long aid, String dkey, String captcha) {
		PackHelper helper = new PackHelper();
		// Casting to int keeps only the low 32 bits, e.g. 4294967297L is sent as 1.
		helper.push((int) aid);
		helper.push(dkey);
		helper.push(captcha);
		byte[] bytes = Core.callNative(26, helper.array());
		TypeInfo.ModelCallResult result;
		if (bytes != null) {
			ByteBuffer buffer = ByteBuffer.wrap(bytes);
			result = TypeInfo.ModelCallResult.valueOf(new UnPackHelper(buffer).popInt());
		} else {
			result = null;
		}
		return result;
	}
	
}
