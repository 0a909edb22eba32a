/*
 * Sends pay-side requests for the logged-in uid: a YB balance query signed with a UAuth token, a
 * currency query signed with an MD5 digest, and Alipay and web order lookups, all through the Http
 * object that setHttp must supply first. Replies go to callback objects that are handed this
 * model. encode, decode and parseBalanceResult turn a percent-encoded balance reply into a
 * BalanceResult. Registering in init lets onLogin request the user's currency after each
 * successful user login.
 */
package com.yy.appmodel;

import android.app.Application;
import android.os.Handler;

import com.duowan.mobile.uauth.UAuth;
import com.duowan.mobile.utils.NetworkUtils;
import com.duowan.mobile.utils.StringUtils;
import com.duowan.mobile.utils.TextUtil;
import com.yy.a.appmodel.ent.yyprotocol.ent.MedicalProtoParser;
import com.yy.app.appmodel.http.Http;
import com.yy.app.appmodel.http.HttpHelper;
import com.yy.a.appmodel.util.MD5FileUtil;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.base.util.log.DebugLog;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.LoginCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayModel extends Model implements LoginCallback.Login {
	public static final int MONEY_GOLD = 8;
	public static final int MONEY_COIN = 10;

	private static final String PAY_APP_ID = "YOUR_PAY_APP_ID";
	private static final String BALANCE_DATA = "{\"yyuid\":\"%d\"}";
	private static final String SIGN = "sign=%s&%s";
	private static final String DATA_PREFIX = "data=";
	private static final String DATA = DATA_PREFIX + "%s";
	private static final String PAY_URL = "https://pay-gate.example";
	private static final String QUERY_BALANCE_URL = "%s/ut/yb/balance/query.do?appId=%s&%s";
	private static final String DATA_YY_UID = "yyuid";
	private static final String DATA_BALANCE = "balance";
	private static final String DATA_STATUS_CODE = "statusCode";
	private static final String DATA_STATUS_MSG = "statusMsg";
	public static final String QUERYCURRENCY_URL = "http://med.example/person/get_user_currency" + "?appId=YOUR_APP_ID&sign=%s&data=%s";
	private static final String PRODUCT_LIST_APP_ID = "YOUR_PRODUCT_LIST_APP_ID";
	private static final String PAYURL = "payUrl";
	private Http http;

	/**
	 * Read by checkSomeonePayQueryCurrency using the uid narrowed to an Integer key.
	 */
	Map payQueryCurrencyDic = new HashMap();

	public void setHttp(Http http) {
		this.http = http;
	}

	/**
	 * Lazily created singleton; getInst is synchronized so concurrent first calls share one
	 * instance.
	 */
	public static class Token {
		private Token() {
		}

		private static final String DEFAULT_UDB_APP_ID = "YOUR_UDB_APP_ID";
		private static Token sInst;

		synchronized public static Token getInst() {
			if (sInst == null) {
				sInst = new Token();
			}

			return sInst;
		}

		/**
		 * Gets a UAuth token over the input after TextUtil.toTokenInput, under the fixed UDB app
		 * id.
		 */
		public String getToken(String input) {
			return UAuth.getToken2(DEFAULT_UDB_APP_ID, TextUtil.toTokenInput(input));
		}
	}

	/**
	 * Empty input gives ""; otherwise the UTF-8 percent-encoding, or the input unchanged if
	 * encoding throws.
	 */
	static String encode(String input) {
		String ret = input;

		if (StringUtils.isEmpty(input)) {
			DebugLog.error("YYPayUtils", "YYPay YYPayUtils encode text is null");
			ret = "";
		} else {
			try {
				ret = URLEncoder.encode(input, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				DebugLog.error("YYPayUtils", "YYPay YYPayUtils encode exception: %s", e);
			}
		}
		return ret;
	}

	/**
	 * Mirror of encode: empty gives "", otherwise UTF-8 decoding with the input as fallback.
	 */
	static String decode(String input) {
		String ret = input;

		if (StringUtils.isEmpty(input)) {
			DebugLog.error("YYPayUtils", "YYPay YYPayUtils decode text is null");
			ret = "";
		} else {
			try {
				ret = URLDecoder.decode(input, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				DebugLog.error("YYPayUtils", "YYPay YYPayUtils decode exception: %s", e);
			}
		}
		return ret;
	}

	static final class BalanceResult {
		int uid;
		double balance;
		/**
		 * Starts at -1, the same value getCode returns for unknown status strings.
		 */
		int code = -1;
		String codeString;
		String statusMsg;

		@Override
		public final int hashCode() {
			final int prime = 31;
			int result = (uid + 372) * prime + code;
			long temp;
			temp = Double.doubleToLongBits(balance);
			result = prime * result + ((int) (temp ^ (temp >>> 32)));
			result = prime * result + ((codeString == null) ? 0 : codeString.hashCode());
			result = prime * result + ((statusMsg == null) ? 0 : statusMsg.hashCode());
			return result;
		}

		@Override
		public final boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (!(obj instanceof BalanceResult))
				return false;
			BalanceResult other = (BalanceResult) obj;
			if (uid != other.uid)
				return false;
			if (balance != other.balance)
				return false;
			if (code != other.code)
				return false;
			if (codeString == null) {
				if (other.codeString != null)
					return false;
			} else if (!codeString.equals(other.codeString))
				return false;
			if (statusMsg == null) {
				if (other.statusMsg != null)
					return false;
			} else if (!statusMsg.equals(other.statusMsg))
				return false;
			return true;
		}

		@Override
		public final String toString() {
			return "BalanceResult [uid=" + uid + ", balance=" + balance + ", code=" + code + ", codeString=" + codeString + ", statusMsg="
					+ statusMsg + "]";
		}

		BalanceResult() {
		}
	}

	/**
	 * Case-insensitive: "code_success" gives 1, "CODE_PENDING" -2, anything else, including the ""
	 * optString returns for a missing key, -1.
	 */
	static int getCode(String codeString) {
		if (codeString.equalsIgnoreCase("CODE_SUCCESS"))
			return 1;
		else if (codeString.equalsIgnoreCase("CODE_PENDING"))
			return -2;
		return -1;
	}

	public static BalanceResult parseBalanceResult(String result) {
		if (StringUtils.isEmpty(result))
			return null;

		// The whole reply is decoded first, then everything after the first "data=" is parsed as
		// JSON.
		final String decodedResult = decode(result);
		final String separator = DATA_PREFIX;
		final int pos = decodedResult.indexOf(separator);
		final String data = decodedResult.substring(pos + separator.length());
		if (StringUtils.isEmpty(data))
			return null;

		BalanceResult ret = null;
		try {
			ret = new BalanceResult();
			// Missing keys don't throw: optDouble gives NaN, optInt 0, optString ""; only text
			// that is not a JSON object yields null.
			JSONObject json = new JSONObject(data);
			ret.balance = json.optDouble(DATA_BALANCE);
			ret.uid = json.optInt(DATA_YY_UID);
			ret.codeString = json.optString(DATA_STATUS_CODE);
			ret.code = getCode(ret.codeString);
			ret.statusMsg = json.optString(DATA_STATUS_MSG);
		} catch (JSONException e) {
			DebugLog.error("YYPayUtils", "YYPay parseBalance JSONException error: %s", e);
			ret = null;
		}
		return ret;
	}

	/**
	 * For uid 42 the token signs the unencoded text data={"yyuid":"42"}, then sign=<encoded
	 * token>&data=<encoded json> follows the pay url and app id in QUERY_BALANCE_URL.
	 */
	private static String getQueryBalanceUrl(long uid, String payUrl, String payAppId) {
		String format = String.format(BALANCE_DATA, uid);
		String encodedSpec = encode(format);
		String data = String.format(DATA, format);
		String encodedData = String.format(DATA, encodedSpec);

		final Token token = Token.getInst();
		String sign = String.format(SIGN, encode(token.getToken(data)), encodedData);
		String encodedUrl = String.format(QUERY_BALANCE_URL, payUrl, payAppId, sign);
		return encodedUrl;
	}

	@Override
	public void init(Application context, Handler handler) {
		super.init(context, handler);
		DoctorCallbackRegistry.INSTANCE.register(this);
	}

	@Override
	public void clear() {
	}

	@Override
	public void unInit() {
		DoctorCallbackRegistry.INSTANCE.unregister(this);
	}

	public void queryYB() {
		long uid = SelfInfoModel.uid();
		// Does nothing without a uid or network; the signature is built as in getQueryBalanceUrl
		// and sent with PAY_APP_ID.
		if (uid > 0 && NetworkUtils.isNetworkAvailable()) {
			String format = String.format(BALANCE_DATA, uid);
			String encodedSpec = encode(format);
			String data = String.format(DATA, format);
			String encodedData = String.format(DATA, encodedSpec);

			final Token token = Token.getInst();
			String sign = String.format(SIGN, encode(token.getToken(data)), encodedData);

			HttpHelper.get(http, "query.do", new PayYbQueryCallback(this), PAY_APP_ID, sign);
		}
	}

	public void reqMyPayQueryCurrency() {
		/* 找服务器拿 */
		MedicalProtoParser.getInstance().querryMedicalPersonalInfo(SelfInfoModel.uid());
	}

	public int checkSomeonePayQueryCurrency(long targetUid) {
		int result = 0;
		try {
			// An absent uid makes unboxing null throw, which is caught, so unknown uids report 0.
			result = (Integer) payQueryCurrencyDic.get((int) targetUid);
		} catch (RuntimeException e) {
			result = 0;
		}
		return result;
	}

	public void queryCurrencyByHttp(int currencyType) {
		String ticket = UAuth.getWebToken();
		if (ticket == null || ticket.length() <= 0) {
			return;
		}

		// The sign is the MD5 of "turnover" followed by the raw JSON, while the JSON is sent
		// URL-encoded; an encoding failure drops the request.
		String data = String.format("{\"uid\":%d,\"ticket\":\"%s\",\"appid\":12,\"currencyType\":%d}", SelfInfoModel.uid(), ticket, currencyType);
		String sign = MD5FileUtil.getMD5String("turnover" + data);
		String encodedData = null;
		try {
			encodedData = URLEncoder.encode(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		if (StringUtils.isEmpty(encodedData)) {
			return;
		}

		HttpHelper.get(http, "get_user_currency", new PayCurrencyQueryCallback(this), sign, encodedData);
	}

	public boolean queryAlipayURI(String orderId) {
		boolean result = false;
		long uid = SelfInfoModel.uid();
		// True only when the request was sent, which needs a uid above 0 and network; the answer
		// arrives later through the callback.
		if (uid > 0 && NetworkUtils.isNetworkAvailable()) {
			http.get2(new PayAlipayQueryCallback(this), orderId);
			result = true;
		}
		return result;
	}

	public boolean queryWebURI(String orderId) {
		boolean result = false;
		long uid = SelfInfoModel.uid();
		if (uid > 0 && NetworkUtils.isNetworkAvailable()) {
			http.get2(new PayWebQueryCallback(this), orderId);
			result = true;
		}
		return result;
	}

	@Override
	public void onLogin(String accountName, TypeInfo.LoginResult reason) {
		// Only a successful user login asks for the currency; guest logins arrive through
		// onGuestLogin and are ignored.
		if (TypeInfo.LoginResult.LoginResultSucceeded == reason) {
			reqMyPayQueryCurrency();
		}
	}

	@Override
	public void onGuestLogin(TypeInfo.LoginResult reason) {
	}

	@Override
	public void onLoginBroken(String accountname, TypeInfo.LoginResult reason) {

	}

}
