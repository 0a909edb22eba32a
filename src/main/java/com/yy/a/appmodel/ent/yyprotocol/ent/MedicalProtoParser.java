/*
 * Builds and decodes the messages of a gift and currency service, and sends its requests for the
 * signed-in user. Every request class writes a binary header (length, uri, resCode), then version,
 * appId and a command number, then a JSON body. FormatCmd turns a request into bytes and patches
 * in the total length. UnFormatCmd reads the same leading fields to pick a response class by
 * command number, then parses the bytes again as that class. UnFormatBoardCast picks a broadcast
 * class by uri instead, and those classes carry binary fields only. The singleton's send methods
 * keep no state: each builds a fresh request and passes its bytes to TransmitModel.
 */
package com.yy.a.appmodel.ent.yyprotocol.ent;

import com.yy.appmodel.TransmitModel;
import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.a.appmodel.ent.ChannelGiftProtos;
import com.yy.a.appmodel.ent.yyprotocol.core.Header;
import com.yy.a.appmodel.ent.yyprotocol.core.Pack;
import com.yy.a.appmodel.ent.yyprotocol.core.Uint16;
import com.yy.a.appmodel.ent.yyprotocol.core.Uint32;
import com.yy.a.appmodel.ent.yyprotocol.core.Uint8;
import com.yy.a.appmodel.ent.yyprotocol.core.Unpack;
import com.yy.a.appmodel.util.JsonHelper;
import com.yy.base.util.log.DebugLog;
import com.yy.sdk.ImModel;
import com.yy.sdk.LoginModel;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicalProtoParser
{
	/**
	 * Responses whose uri differs from this value are dropped by UnFormatCmd before their command
	 * number is looked at.
	 */
	public static final Uint32 RECEIVE_URI = new Uint32(4040225123L);

	/**
	 * Every ReqBaseCMD sets this as its uri in its constructor, so all outgoing requests share one
	 * uri and differ only by command number.
	 */
	private static final Uint32	SEND_URI = new Uint32(4041273699L);

	/**
	 * Created eagerly when the class loads; with the private constructor this is the only
	 * instance, used for the instance send methods.
	 */
	private static MedicalProtoParser mInstance = new MedicalProtoParser();
	public static MedicalProtoParser getInstance() {
		return mInstance;
	}

	private MedicalProtoParser() {

	}

	/**
	 * Overwrites the four bytes at offset with length, encoded by Pack as a Uint32, so the byte
	 * order is whatever Pack uses. If the array has fewer than offset+4 bytes, nothing is written
	 * and no error is raised.
	 */
	public static void writeHeaderLength(byte[] arry,int offset, int length)
	{
		if (arry.length >= offset+4)
		{

			Pack pack = new Pack();
			pack.push(Uint32.toUInt(length));

			byte[] bytes = pack.toBytes();
			arry[offset+0] = bytes[0];
			arry[offset+1] = bytes[1];
			arry[offset+2] = bytes[2];
			arry[offset+3] = bytes[3];
		}
	}

	/**
	 * Serializes cmd through its toString(Pack) chain, copies exactly proto.size() bytes, then
	 * writes the real total into the leading length field. For example, if the header and command
	 * fields take 15 bytes and the JSON body takes 85 more, the first four bytes end up holding
	 * 100, replacing the 10 set by the ReqBaseCMD constructor.
	 */
	public static byte[] FormatCmd(ReqBaseCMD cmd) {
		Pack proto = new Pack();
		cmd.toString(proto);
		byte[] bytes = new byte[proto.size()];
		System.arraycopy(proto.toBytes(), 0, bytes, 0, proto.size());
		writeHeaderLength(bytes, 0, bytes.length);

		return bytes;
	}

	/**
	 * Reads only the 10-byte header (length, uri, resCode); anything after it in bytes is left
	 * unread.
	 */
	public static HeaderCmd UnFormatHeader(byte[] bytes) {
		HeaderCmd cmd = new HeaderCmd();
		Unpack u = new Unpack(bytes);
		cmd.unString(u);
		return cmd;
	}

	/**
	 * Returns null in three cases: the uri is not RECEIVE_URI, the appId is not MEDICAL_APPID, or
	 * the command number has no case below. Callers must check for null.
	 */
	public static RespBaseCMD UnFormatCmd(byte[] bytes) {

		RespBaseCMD cmd = null;
		Unpack u = new Unpack(bytes);
		// A plain RespBaseCMD decodes just the common prefix, enough to learn uri, appId and cmd
		// before the concrete class is known.
		RespBaseCMD temp = new RespBaseCMD();
		temp.unString(u);
		if(!temp.getUri().equals(RECEIVE_URI))
		{
			DebugLog.debug(null, "RespBaseCMD.uri != RECEIVE_URI(%d)", RECEIVE_URI);
			return cmd;
		}
		if(temp.appId.toShort() != ReqBaseCMD.MEDICAL_APPID)
		{
			DebugLog.debug(null, "RespBaseCMD.appid != MEDICAL_APPID(%d)", ReqBaseCMD.MEDICAL_APPID);
			return cmd;
		}
		switch (temp.cmd.toInt()) {
		case RespMedicalInfo.RespMedicalInfo_CMD:
			cmd = new RespMedicalInfo();
			break;
		case RespGifsPrice.RespGifsPrice_CMD:
			cmd = new RespGifsPrice();
			break;
		case RespBuyGift.RespBuyGif_CMD:
			cmd = new RespBuyGift();
			break;
		case RespValueAddedcurrencyType.RespValueAddedcurrencyType_CMD:
			cmd = new RespValueAddedcurrencyType();
			break;
		case RespAnchorGifsCount.RespAnchorGifsCount_CMD:
			cmd = new RespAnchorGifsCount();
			break;
		case RespUseGif.RespUseGif_CMD:
			cmd = new RespUseGif();
			break;
		case RespAnchorSigningState.RespAnchorSigningState_CMD:
			cmd = new RespAnchorSigningState();
			break;
		case RespBuyandUseGift.RespBuyandUseGift_CMD:
			cmd = new RespBuyandUseGift();
			break;
		case RespGifsInfo.RespGifsInfo_CMD:
			cmd = new RespGifsInfo();
			break;
		case RespGrowingValue.RespGrowingValue_CMD:
			cmd = new RespGrowingValue();
			break;
		}
		if (cmd != null) {
			// The first Unpack has already consumed the prefix, so a fresh one starts again at
			// byte 0. The subclass's unString then reads the header, the command fields and its
			// JSON body in one pass.
			u = new Unpack(bytes);
			cmd.unString(u);
		}

		return cmd;
	}

	/**
	 * Returns null for any uri without a case here, after logging it. Unlike UnFormatCmd, no appId
	 * or command check is made, because broadcast classes extend HeaderCmd directly.
	 */
	public static HeaderCmd UnFormatBoardCast(byte[] bytes) {
		HeaderCmd cmd = null;
		Unpack u = new Unpack(bytes);
		HeaderCmd temp = new HeaderCmd();
		temp.unString(u);
		// The uri is compared as a signed int, so unsigned values with the top bit set match the
		// negative MessageURI constants.
		switch (temp.getUri().toInt()) {
		case BroadcastRespGiftsNotify.MessageURI:
			cmd = new BroadcastRespGiftsNotify();
			break;
		case BroadcastResp1.MessageURI:
			cmd = new BroadcastResp1();
			break;
		case BroadcastResp3.MessageURI:
			cmd = new BroadcastResp3();
			break;
		case BroadcastResp4.MessageURI:
			cmd = new BroadcastResp4();
			break;
		default:
			DebugLog.info(temp, "unknown header receive");
			break;
		}
		if (cmd != null) {
			// The header was consumed by temp, so the chosen class re-reads from the start.
			u = new Unpack(bytes);
			cmd.unString(u);
		}

		return cmd;
	}

	// 查询礼物信息
	public void queryMedicalGifsInfo() {
		// There is no login check here, unlike sendGift and sendConsult; the current uid is sent
		// as is.
		long uid = SelfInfoModel.uid();

		ReqGifsInfo cmd = new ReqGifsInfo();
		cmd.uid = new Uint32(uid);
		cmd.ticket = "xxxxxx";
		cmd.seq = "medical_seq";
		TransmitModel.sendTransmitData(MedicalConfig.getPropsAppID(), 0, 0, FormatCmd(cmd));
	}

	// 查询财务相关信息
	public void querryMedicalPersonalInfo(long uid) {
		// The uid comes from the caller, so any user's record can be asked for; sid and ssid are
		// always zero.
		ReqMedicalInfo cmd = new ReqMedicalInfo();
		cmd.uid = new Uint32(uid);
		cmd.sid = new Uint32(0);
		cmd.ssid = new Uint32(0);
		cmd.ticket = "xxxxxx";
		cmd.seq = "medical_seq";
		TransmitModel.sendTransmitData(MedicalConfig.getPropsAppID(), 0, 0, FormatCmd(cmd));
	}

	// 送礼
	public void sendGift(ChannelGiftProtos.GiftPropsItem giftItem, long sid, long ssid,
			long recveruid, long recverimid, String recvernickname, int count) {
		// Returns without sending if there is no positive uid, the user is not logged in, or
		// ImModel has no UserInfo for that uid. The caller gets no signal in any of these cases.
		long uid = SelfInfoModel.uid();
		if(uid <= 0 || !LoginModel.isUserLogin()) {
			return;
		}
		TypeInfo.UserInfo userInfo = ImModel.getUserInfo(uid);
		if(userInfo == null)
		{
			return;
		}
		ReqBuyandUseGift cmd = new ReqBuyandUseGift();
		cmd.count = Uint32.toUInt(count);
		// Both uid and senderuid come from the looked-up UserInfo, not from SelfInfoModel. The
		// (int) casts keep only the low 32 bits of each long.
		cmd.uid = Uint32.toUInt((int) userInfo.baseInfo.uid);
		cmd.sid = Uint32.toUInt((int) sid);
		cmd.ssid = Uint32.toUInt((int) ssid);
		cmd.propsId = Uint32.toUInt(giftItem.propsId);
		cmd.senderuid = Uint32.toUInt((int) userInfo.baseInfo.uid);
		cmd.senderimid = Uint32.toUInt((int) userInfo.imId);
		cmd.sendernickname = userInfo.baseInfo.nick;
		cmd.recveruid = Uint32.toUInt((int) recveruid);
		cmd.recverimid = Uint32.toUInt((int) recverimid);
		cmd.recvernickname = recvernickname;
		cmd.ticket = "xxxxxx";
		cmd.seq = "medical_req";
		cmd.usedChannel = Uint32.toUInt(3);
		// Uses ReqBuyandUseGift, so the request goes out with command 1009 and the full ReqUseGif
		// JSON body.
		TransmitModel.sendTransmitData(MedicalConfig.getPropsAppID(), 0, 0, FormatCmd(cmd));
	}

	// 购买咨询服务
	public void sendConsult(int count, String expand) {
		// Silently returns when no user is logged in, as sendGift does.
		long uid = SelfInfoModel.uid();

		if(uid <= 0 || !LoginModel.isUserLogin()) {
			return;
		}

		ReqBuyGift buyGiftInfo = new ReqBuyGift();
		// count is multiplied by 100 in int arithmetic before conversion, so 3 becomes 300. Counts
		// above about 21 million overflow int before reaching Uint32.
		buyGiftInfo.count = Uint32.toUInt(count *100);
		buyGiftInfo.uid = Uint32.toUInt((int) uid);
		buyGiftInfo.sid = Uint32.toUInt(0);
		buyGiftInfo.ssid = Uint32.toUInt(0);
		buyGiftInfo.propsId = Uint32.toUInt(120008);
		// Bronze has code 10, which is written to the JSON currencyType key through valueOf().
		buyGiftInfo.type = currencyType.Bronze;
		buyGiftInfo.ticket = "xxxxxx";
		buyGiftInfo.seq = "medical_consult_req";
		buyGiftInfo.expand = expand;
		TransmitModel.sendTransmitData(MedicalConfig.getPropsAppID(), 0, 0,
				FormatCmd(buyGiftInfo));
	}

	/**
	 * Common base for requests. After the header it writes version, appId and cmd (1, 2 and 2
	 * bytes). Each subclass then appends its JSON body after calling super.toString.
	 */
	public static class ReqBaseCMD extends HeaderCmd {
		public static final short MEDICAL_APPID = 12;
		private Uint8 version = new Uint8(1);
		protected Uint16 appId = new Uint16(MEDICAL_APPID);
		protected Uint16 cmd;

		public ReqBaseCMD(int cmd) {
			setUri(SEND_URI);
			// Only an initial value: FormatCmd replaces the length with the real byte count after
			// serialization.
			setLength(Uint32.toUInt(10));
			setResCode(Uint16.toUInt(200));
			this.cmd = new Uint16(cmd);
		}

		@Override
		public void toString(Pack proto) {
			super.toString(proto);
			proto.push(version).push(appId).push(cmd);
		}

	}

	/**
	 * Holds the 10-byte frame start: a 4-byte length, a 4-byte uri and a 2-byte resCode. toString
	 * and unString must stay in the same field order, since each side reads what the other writes.
	 */
	public static class HeaderCmd extends Header {
		public void toString(Pack proto) {
			proto.push(length).push(uri).push(resCode);
		}

		public void unString(Unpack u) {
			length = u.popUint32();
			uri = u.popUint32();
			resCode = u.popUint16();
		}
	}

	/**
	 * Mirrors the request prefix but adds a 2-byte result before version, so a response's command
	 * fields sit at different offsets than a request's. Subclasses that declare their own result
	 * field hide this one: the binary value stays here, and the JSON value goes into the subclass
	 * field.
	 */
	public static class RespBaseCMD extends HeaderCmd {
		protected Uint16 result = new Uint16(0);
		protected Uint8 version = new Uint8(1);
		/**
		 * Overwritten by unString; UnFormatCmd compares the decoded value with MEDICAL_APPID.
		 */
		public Uint16 appId = new Uint16((short) 12);
		public Uint16 cmd = new Uint16(0);

		public void unString(Unpack u) {
			super.unString(u);
			result = u.popUint16();
			version = u.popUint8();
			appId = u.popUint16();
			cmd = u.popUint16();
		}

		/**
		 * Copies each key's string value into a raw HashMap. If any getString throws, the loop
		 * stops and the map holds only the keys read so far.
		 */
		public static Map JSONObjectToMap(JSONObject jsonObj) {
			Map map = new HashMap();

			try {
				Iterator<String> it = jsonObj.keys();
				while (it.hasNext()) {
					String key = it.next();

					map.put(key, jsonObj.getString(key));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}
	}

	/**
	 * The constants carry no values of their own, so any numeric meaning would come only from
	 * their declared order.
	 */
	public enum MedicalGiftPropsResult {
		// 送礼成功
		GIFT_DWB_PROPS_SUCCESSFU,
		// 礼物不足
		GIFT_DWB_PROPS_NOT_ENOUCH,
		// 送给自己
		GIFT_DWB_PROPS_SENDTOONESELF,
		// 送礼的主播不在一麦上麦状态
		GIFT_DWB_PROPS_NOTONFIRSTMIC,
		// ticket错误或非歌手
		GIFT_DWB_PROPS_TICKET_NOTASINGER,
		// 其他错误
		GIFT_DWB_PROPS_FAILURE,
		GIFT_DWB_PROPS_UNUSE,
		GIFT_DWB_PROPS_NEEDUPDATE,
		GIFT_DWB_PROPS_AUTH_FORWEB,
		GIFT_DWB_PROPS_EXCEED_LIMIT,
		// 操作频繁
		GIFT_DWB_PROPS_USER_OP_FREQUENTLY,
		// 对战中，用户没有参加对战
		GIFT_DWB_PROPS_USER_NOT_IN_MATCH,
		// 对战中，投票服务返回失败
		GIFT_DWB_PROPS_VOTESRV_ERR,
		// 对战中，投票已经结束
		GIFT_DWB_PROPS_VOTE_ALREADY_END;
	}

	// 查询用户信息(包括账户信息和用户有的货币)
	public static class ReqMedicalInfo extends ReqBaseCMD {

		public Uint32 uid = new Uint32(0);
		public Uint32 sid = new Uint32(0);
		public Uint32 ssid = new Uint32(0);
		public String ticket = "";
		public String seq = "";

		public ReqMedicalInfo() {
			super(1001);
		}

		/**
		 * Builds the JSON body after the binary prefix. If JSON building throws, tempStr stays
		 * empty and that is what gets pushed. getBytes uses the platform's default charset.
		 */
		public void toString(Pack proto) {
			super.toString(proto);
			String tempStr = "";
			JSONObject jsonRequCMD = new JSONObject();
			try {
				jsonRequCMD.put("cmd", cmd);
				jsonRequCMD.put("appid", appId);
				jsonRequCMD.put("uid", uid);
				jsonRequCMD.put("sid", sid);
				jsonRequCMD.put("ssid", ssid);
				jsonRequCMD.put("ticket", ticket);
				jsonRequCMD.put("seq", seq);

				tempStr = jsonRequCMD.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			proto.pushString32(tempStr.getBytes());
		}
	}

	// 应答用户信息
	public static class RespMedicalInfo extends RespBaseCMD {

		public final static int RespMedicalInfo_CMD = 2001;
		public Uint32 uid = new Uint32(0);
		public Uint32 result = new Uint32(0);
		public String seq = "";
		public List accountList = new ArrayList();// 账户余额
		public List userPropsList = new ArrayList();// 每种货币的余额

		/**
		 * The JSON body follows the binary prefix read by super. A missing key throws, the
		 * exception is only printed, and every field after that key keeps its previous value.
		 */
		public void unString(Unpack u) {
			super.unString(u);

			try {
				JSONObject json = new JSONObject(u.popString32());
				uid = Uint32.toUInt(json.getInt("uid"));
				seq = json.getString("seq");
				result = Uint32.toUInt(json.getInt("result"));
				accountList = JsonHelper.toList(json
						.getJSONArray("accountList"));
				userPropsList = JsonHelper.toList(json
						.getJSONArray("userPropsList"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 查询礼物报价业务请求
	public static class ReqGifsPrice extends ReqMedicalInfo {

		/**
		 * The implicit super() sets command 1001 first, and this line replaces it with 1002; the
		 * JSON body is the same as ReqMedicalInfo's.
		 */
		public ReqGifsPrice() {
			cmd = new Uint16(1002);
		}

	}

	// 查询礼物价格应答
	public static class RespGifsPrice extends RespBaseCMD {

		public final static int RespGifsPrice_CMD = 2002;
		public Uint32 uid = new Uint32(0);
		public Uint32 result = new Uint32(0);
		public String seq = "";
		public List propsList = new ArrayList();// 礼物列表
		public List pricingList = new ArrayList();// 货币列表

		public void unString(Unpack u) {
			super.unString(u);
			try {
				JSONObject json = new JSONObject(u.popString32());
				uid = Uint32.toUInt(json.getInt("uid"));
				seq = json.getString("seq");
				result = Uint32.toUInt(json.getInt("result"));
				propsList = JsonHelper.toList(json.getJSONArray("propsList"));
				pricingList = JsonHelper.toList(json
						.getJSONArray("pricingList"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 购买礼物业务请求
	public static class ReqBuyGift extends ReqBaseCMD {
		public Uint32 uid = new Uint32(0);
		public Uint32 sid = new Uint32(0);
		public Uint32 ssid = new Uint32(0);
		public String ticket = "";
		public String seq = "";
		public Uint32 propsId = new Uint32(0);
		public Uint32 count = new Uint32(0);
		public currencyType type = currencyType.Yb;
		public String expand = "";

		public ReqBuyGift() {
			super(1003);
		}

		public void toString(Pack proto) {
			super.toString(proto);
			String tempStr = "";
			JSONObject jsonRequCMD = new JSONObject();
			try {
				jsonRequCMD.put("cmd", cmd);
				jsonRequCMD.put("uid", uid);
				jsonRequCMD.put("sid", sid);
				jsonRequCMD.put("ssid", ssid);
				// Unlike the other requests, the app id here goes under the key appId, not appid.
				jsonRequCMD.put("appId", appId);
				jsonRequCMD.put("ticket", ticket);
				jsonRequCMD.put("seq", seq);
				jsonRequCMD.put("propsId", propsId);
				jsonRequCMD.put("count", count);
				// The enum is sent as its numeric code, for example Yb as 4.
				jsonRequCMD.put("currencyType", type.valueOf());
				jsonRequCMD.put("expand", expand);

				tempStr = jsonRequCMD.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			proto.pushString32(tempStr.getBytes());
		}
	}

	// 购买礼物应答
	public static class RespBuyGift extends RespBaseCMD {

		public final static int RespBuyGif_CMD = 2003;
		public Uint32 uid = new Uint32(0);
		public Uint32 result = new Uint32(0);
		public String seq = "";
		public Uint32 propsId = new Uint32(0);
		public Uint32 count = new Uint32(0);
		public String confirmUrl = "";
		public String expand = "";

		/**
		 * result is read first, so it is set even if a later required key is missing. confirmUrl
		 * is the only optional key: without it, confirmUrl keeps its previous value, empty on a
		 * new instance.
		 */
		public void unString(Unpack u) {
			super.unString(u);
			try {
				JSONObject json = new JSONObject(u.popString32());
				result = Uint32.toUInt(json.getInt("result"));
				uid = Uint32.toUInt(json.getInt("uid"));
				seq = json.getString("seq");
				propsId = Uint32.toUInt(json.getInt("propsId"));
				count = Uint32.toUInt(json.getInt("count"));
				expand = json.getString("expand");
				if(json.has("confirmUrl"))
				{
					confirmUrl = json.getString("confirmUrl");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 虚拟货币转换业务请求
	public static class ReqValueAddedcurrencyType extends ReqBaseCMD {
		public Uint32 uid = new Uint32(0);
		public Uint32 sid = new Uint32(0);
		public Uint32 ssid = new Uint32(0);
		public String ticket = "";
		public String seq = "";
		public currencyType type = currencyType.Yb;
		public Uint32 amount = new Uint32(0);

		public ReqValueAddedcurrencyType() {
			super(1004);
		}

		public void toString(Pack proto) {
			super.toString(proto);
			String tempStr = "";
			JSONObject jsonRequCMD = new JSONObject();
			try {
				jsonRequCMD.put("cmd", cmd);
				jsonRequCMD.put("uid", uid);
				jsonRequCMD.put("sid", sid);
				jsonRequCMD.put("ssid", ssid);
				jsonRequCMD.put("ticket", ticket);
				jsonRequCMD.put("seq", seq);
				jsonRequCMD.put("currencyType", type.valueOf());
				jsonRequCMD.put("amount", amount);
				jsonRequCMD.put("appid", appId);

				tempStr = jsonRequCMD.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			proto.pushString32(tempStr.getBytes());
		}
	}

	// 虚拟货币转换非业务应答
	public static class RespValueAddedcurrencyType extends RespBaseCMD {

		public final static int RespValueAddedcurrencyType_CMD = 2004;
		public Uint32 uid = new Uint32(0);
		public Uint32 result = new Uint32(0);
		public String seq = "";
		public currencyType type = currencyType.Yb;
		public Uint32 amount = new Uint32(0);

		public void unString(Unpack u) {
			super.unString(u);
			try {
				JSONObject json = new JSONObject(u.popString32());
				uid = Uint32.toUInt(json.getInt("uid"));
				seq = json.getString("seq");
				result = Uint32.toUInt(json.getInt("result"));
				// Codes that toCurrencyType does not list become None.
				type = currencyType.toCurrencyType(json
						.getInt("currencyType"));
				amount = Uint32.toUInt(json.getInt("amount"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	// 查询主播礼物收取非业务请求
	public static class ReqAnchorGifsCount extends ReqBaseCMD {
		public Uint32 uid = new Uint32(0);
		public Uint32 sid = new Uint32(0);
		public Uint32 ssid = new Uint32(0);
		public String ticket = "";
		public String seq = "";
		public Uint32 anchorUid = new Uint32(0);

		public ReqAnchorGifsCount() {
			super(1006);
		}

		public void toString(Pack proto) {
			super.toString(proto);
			String tempStr = "";
			JSONObject jsonRequCMD = new JSONObject();
			try {
				jsonRequCMD.put("cmd", cmd);
				jsonRequCMD.put("uid", uid);
				jsonRequCMD.put("sid", sid);
				jsonRequCMD.put("ssid", ssid);
				jsonRequCMD.put("ticket", ticket);
				jsonRequCMD.put("seq", seq);
				jsonRequCMD.put("anchorUid", anchorUid);
				jsonRequCMD.put("appid", appId);

				tempStr = jsonRequCMD.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			proto.pushString32(tempStr.getBytes());
		}
	}

	/**
	 * Response to ReqAnchorGifsCount (command 1006); it is decoded with the same prefix-then-JSON
	 * layout as the other responses.
	 */
	public static class RespAnchorGifsCount extends RespBaseCMD {

		public final static int RespAnchorGifsCount_CMD = 2006;
		public Uint32 uid = new Uint32(0);
		public Uint32 result = new Uint32(0);
		public String seq = "";
		public Uint32 anchorUid = new Uint32(0);
		// 主播得到礼物列表
		public List recvPropsList = new ArrayList();

		public void unString(Unpack u) {
			super.unString(u);
			try {
				JSONObject json = new JSONObject(u.popString32());
				uid = Uint32.toUInt(json.getInt("uid"));
				seq = json.getString("seq");
				result = Uint32.toUInt(json.getInt("result"));
				anchorUid = Uint32.toUInt(json.getInt("anchorUid"));
				recvPropsList = JsonHelper.toList(json
						.getJSONArray("recvPropsList"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 发送通用消息广播
	public static class BroadcastResp1 extends HeaderCmd {
		/**
		 * Broadcasts have no JSON body: their fields are popped in binary order straight after the
		 * 10-byte header, so the order below must match the sender exactly.
		 */
		public static final int MessageURI = -252643997;
		public static final int SERVICE_SVID = 99;

		public Uint32 uid = new Uint32(0);
		public Uint8 business_type = new Uint8(0);
		public Uint32 props_id = new Uint32(0);
		public Uint32 props_count = new Uint32(0);
		public Uint8 version = new Uint8(0);
		public String expand = "";

		/**
		 * Reads uid, business_type, props_id, props_count, version and expand in this order; one
		 * field out of place shifts every later read.
		 */
		public void unString(Unpack u) {
			super.unString(u);
			uid = u.popUint32();
			business_type = u.popUint8();
			props_id = u.popUint32();
			props_count = u.popUint32();
			version = u.popUint8();
			expand = u.popString();

		}

	}

	// 发送购买咨询服务
	public static class BroadcastResp3 extends HeaderCmd {
		public static final int MessageURI = -252643485;

		public Uint32 uid = new Uint32(0);
		public String title = "";
		public Uint8 version = new Uint8(0);
		public String expand = "";

		/**
		 * The layout is uid, title, version, expand; the strings use popString, not the
		 * popString32 used by the JSON responses.
		 */
		public void unString(Unpack u) {

			super.unString(u);
			uid = u.popUint32();
			title = u.popString();
			version = u.popUint8();
			expand = u.popString();
		}
	}

	// 咨询成交通用广播
	public static class BroadcastResp4 extends HeaderCmd {
		public static final int MessageURI = -252643229;

		public Uint32 buy_uid = new Uint32(0);
		public String buy_yy_num = "";
		public String buy_nick_name = "";
		public Uint32 sell_uid = new Uint32(0);
		public String sell_yy_num = "";
		public String sell_nick_name = "";
		public Uint32 props_id = new Uint32(0);
		public Uint32 tips_id = new Uint32(0);
		public String title = "";
		public Uint8 version = new Uint8(0);
		public String expand = "";

		/**
		 * Buyer fields come first, then seller fields, then props, tips, title, version and
		 * expand, all in this fixed sequence.
		 */
		public void unString(Unpack u) {
			super.unString(u);
			buy_uid = u.popUint32();
			buy_yy_num = u.popString();
			buy_nick_name = u.popString();
			sell_uid = u.popUint32();
			sell_yy_num = u.popString();
			sell_nick_name = u.popString();

			props_id = u.popUint32();
			tips_id = u.popUint32();
			title = u.popString();
			version = u.popUint8();
			expand = u.popString();
		}
	}

	// 发送礼品消费信息
	public static class BroadcastRespGiftsNotify extends HeaderCmd {
		public static final int MessageURI = -252644253;

		public Uint32 uid = new Uint32(0);
		public String user_yy_num = "";
		public String user_nick_name = "";
		public Uint32 recv_uid = new Uint32(0);
		public String recv_yy_num = "";
		public String recv_nick_name = "";
		public Uint8 business_type = new Uint8(0);
		public Uint32 props_id = new Uint32(0);
		public Uint32 props_count = new Uint32(0);
		public Uint8 version = new Uint8(0);
		public String expand = "";

		@Override
		public void unString(Unpack u) {
			super.unString(u);
			uid = u.popUint32();
			user_yy_num = u.popString();
			user_nick_name = u.popString();
			recv_uid = u.popUint32();
			recv_yy_num = u.popString();
			recv_nick_name = u.popString();
			business_type = u.popUint8();
			props_id = u.popUint32();
			props_count = u.popUint32();
			version = u.popUint8();
			expand = u.popString();
		}
	}

	/**
	 * The largest request body. ReqBuyandUseGift reuses it unchanged, changing only the command
	 * number.
	 */
	public static class ReqUseGif extends ReqBaseCMD {
		public Uint32 uid = new Uint32(0);
		public Uint32 sid = new Uint32(0);
		public Uint32 ssid = new Uint32(0);
		public String ticket = "";
		public String seq = "";
		public Uint32 propsId = new Uint32(0);
		public Uint32 count = new Uint32(0);
		public Uint32 senderuid = new Uint32(0);
		public Uint32 senderimid = new Uint32(0);
		public String sendernickname = "";
		public Uint32 recveruid = new Uint32(0);
		public Uint32 recverimid = new Uint32(0);
		public String recvernickname = "";
		public String expand = "";
		/**
		 * Written as usedChannel in the JSON body; sendGift sets it to 3.
		 */
		public Uint32 usedChannel = new Uint32(0);

		public ReqUseGif() {
			super(1007);
		}

		public void toString(Pack proto) {
			super.toString(proto);
			String tempStr = "";
			JSONObject jsonRequCMD = new JSONObject();
			try {
				jsonRequCMD.put("cmd", cmd);
				jsonRequCMD.put("uid", uid);
				jsonRequCMD.put("sid", sid);
				jsonRequCMD.put("ssid", ssid);
				jsonRequCMD.put("ticket", ticket);
				jsonRequCMD.put("seq", seq);
				jsonRequCMD.put("propsId", propsId);
				jsonRequCMD.put("count", count);
				jsonRequCMD.put("appid", appId);
				jsonRequCMD.put("senderuid", senderuid);
				jsonRequCMD.put("senderimid", senderimid);
				jsonRequCMD.put("sendernickname", sendernickname);
				jsonRequCMD.put("recveruid", recveruid);
				jsonRequCMD.put("recverimid", recverimid);
				jsonRequCMD.put("recvernickname", recvernickname);
				jsonRequCMD.put("expand", expand);
				jsonRequCMD.put("usedChannel", usedChannel);

				tempStr = jsonRequCMD.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			proto.pushString32(tempStr.getBytes());
		}
	}

	// 送礼物
	public static class RespUseGif extends RespBaseCMD {
		public static final int RespUseGif_CMD = 2007;
		public Uint32 uid = new Uint32(0);
		public Uint32 result = new Uint32(0);
		public String seq = "";
		public Uint32 propsId = new Uint32(0);
		public Uint32 count = new Uint32(0);
		public Uint32 senderuid = new Uint32(0);
		public Uint32 senderimid = new Uint32(0);
		public String sendernickname = "";
		public Uint32 recveruid = new Uint32(0);
		public Uint32 recverimid = new Uint32(0);
		public String recvernickname = "";
		public String expand = "";
		public String confirmURL = "";

		@Override
		public void unString(Unpack u) {
			super.unString(u);
			try {
				JSONObject json = new JSONObject(u.popString32());

				uid = Uint32.toUInt(json.getInt("uid"));
				seq = json.getString("seq");
				result = Uint32.toUInt(json.getInt("result"));
				propsId = Uint32.toUInt(json.getInt("propsId"));
				count = Uint32.toUInt(json.getInt("count"));
				senderuid = Uint32.toUInt(json.getInt("senderuid"));
				senderimid = Uint32.toUInt(json.getInt("senderimid"));
				sendernickname = json.getString("sendernickname");
				recveruid = Uint32.toUInt(json.getInt("recveruid"));
				recverimid = Uint32.toUInt(json.getInt("recverimid"));
				recvernickname = json.getString("recvernickname");
				expand = json.getString("expand");
				if(json.has("confirmUrl"))
				{
					confirmURL = json.getString("confirmUrl");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same JSON fields as ReqAnchorGifsCount, sent as command 1008.
	 */
	public static class ReqAnchorSigningState extends ReqBaseCMD {
		public Uint32 uid = new Uint32(0);
		public Uint32 sid = new Uint32(0);
		public Uint32 ssid = new Uint32(0);
		public String ticket = "";
		public String seq = "";
		public Uint32 anchorUid = new Uint32(0);

		public ReqAnchorSigningState() {
			super(1008);
		}

		public void toString(Pack proto) {
			super.toString(proto);
			String tempStr = "";
			JSONObject jsonRequCMD = new JSONObject();
			try {
				jsonRequCMD.put("cmd", cmd);
				jsonRequCMD.put("uid", uid);
				jsonRequCMD.put("sid", sid);
				jsonRequCMD.put("ssid", ssid);
				jsonRequCMD.put("ticket", ticket);
				jsonRequCMD.put("seq", seq);
				jsonRequCMD.put("anchorUid", anchorUid);
				jsonRequCMD.put("appid", appId);

				tempStr = jsonRequCMD.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			proto.pushString32(tempStr.getBytes());
		}
	}

	/**
	 * contractSid and contractAsid are read last, so a missing anchorUid leaves both at their
	 * previous values.
	 */
	public static class RespAnchorSigningState extends RespBaseCMD {
		public static final int RespAnchorSigningState_CMD = 2008;
		public Uint32 uid = new Uint32(0);
		public Uint32 result = new Uint32(0);
		public String seq = "";
		public Uint32 anchorUid = new Uint32(0);
		public Uint32 contractSid = new Uint32(0);
		public Uint32 contractAsid = new Uint32(0);

		@Override
		public void unString(Unpack u) {
			super.unString(u);
			try {
				JSONObject json = new JSONObject(u.popString32());

				uid = Uint32.toUInt(json.getInt("uid"));
				seq = json.getString("seq");
				result = Uint32.toUInt(json.getInt("result"));
				anchorUid = Uint32.toUInt(json.getInt("anchorUid"));
				contractSid = Uint32.toUInt(json.getInt("contractSid"));
				contractAsid = Uint32.toUInt(json.getInt("contractAsid"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * super() sets command 1007, and the constructor then replaces it with 1009; the body is
	 * inherited from ReqUseGif.
	 */
	public static class ReqBuyandUseGift extends ReqUseGif {
		public ReqBuyandUseGift() {
			this.cmd = new Uint16(1009);
		}
	}

	/**
	 * Decodes exactly as RespUseGif; it exists so UnFormatCmd can map command 2009 to its own
	 * type.
	 */
	public static class RespBuyandUseGift extends RespUseGif {
		public static final int RespBuyandUseGift_CMD = 2009;

		@Override
		public void unString(Unpack u) {
			super.unString(u);
		}
	}

	/**
	 * Sends uid, ticket and seq but no sid or ssid, which queryMedicalGifsInfo relies on.
	 */
	public static class ReqGifsInfo extends ReqBaseCMD {
		public Uint32 uid = new Uint32(0);
		public String ticket = "";
		public String seq = "";

		public ReqGifsInfo() {
			super(1010);
		}

		public void toString(Pack proto) {
			super.toString(proto);
			String tempStr = "";
			JSONObject jsonRequCMD = new JSONObject();
			try {
				jsonRequCMD.put("cmd", cmd);
				jsonRequCMD.put("appid", appId);
				jsonRequCMD.put("uid", uid);
				jsonRequCMD.put("ticket", ticket);
				jsonRequCMD.put("seq", seq);

				tempStr = jsonRequCMD.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			proto.pushString32(tempStr.getBytes());
		}
	}

	// 礼物列表请求返回
	public static class RespGifsInfo extends RespBaseCMD {
		public static final int RespGifsInfo_CMD = 2010;
		public Uint32 uid = new Uint32(0);
		public Uint32 result = new Uint32(0);
		public String seq = "";
		public ArrayList propsList = new ArrayList();

		/**
		 * result is read before seq here, so it is set even when seq is missing.
		 */
		@Override
		public void unString(Unpack u) {
			super.unString(u);
			try {
				JSONObject json = new JSONObject(u.popString32());

				uid = Uint32.toUInt(json.getInt("uid"));
				result = Uint32.toUInt(json.getInt("result"));
				seq = json.getString("seq");
				propsList = JsonHelper.toList(json.getJSONArray("propsList"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * No send method in this class builds this request; any caller must set uid and expand and
	 * pass it through FormatCmd.
	 */
	public static class ReqGrowingValue extends ReqBaseCMD {
		public Uint32 uid = new Uint32(0);
		public String expand = "";

		public ReqGrowingValue() {
			super(1011);
		}

		public void toString(Pack proto) {
			super.toString(proto);
			String tempStr = "";
			JSONObject jsonRequCMD = new JSONObject();
			try {
				jsonRequCMD.put("cmd", cmd);
				jsonRequCMD.put("appid", appId);
				jsonRequCMD.put("uid", uid);
				jsonRequCMD.put("expand", expand);

				tempStr = jsonRequCMD.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			proto.pushString32(tempStr.getBytes());
		}
	}

	// 成长值应答
	public static class RespGrowingValue extends RespBaseCMD {
		public static final int RespGrowingValue_CMD = 2011;
		public Uint32 uid = new Uint32(0);
		public Uint32 result = new Uint32(0);
		public Uint32 grow = new Uint32(0);
		public Uint32 nextGrow = new Uint32(0);
		public Uint32 level = new Uint32(0);
		public String expand = "";

		/**
		 * All six keys are required. expand is read last, so a failure on any earlier key leaves
		 * it as it was.
		 */
		@Override
		public void unString(Unpack u) {
			super.unString(u);
			try {
				JSONObject json = new JSONObject(u.popString32());

				uid = Uint32.toUInt(json.getInt("uid"));
				result = Uint32.toUInt(json.getInt("result"));
				grow = Uint32.toUInt(json.getInt("grow"));
				nextGrow = Uint32.toUInt(json.getInt("nextGrow"));
				level = Uint32.toUInt(json.getInt("level"));
				expand = json.getString("expand");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each constant carries the integer code used in the JSON currencyType key.
	 */
	public enum currencyType {
		None(0), Virt(1), Real(2), Activity(3), Yb(4), Gold(8), Silver(9), Bronze(
				10);
		private int _type;

		currencyType(int t) {
			_type = t;
		}

		public final int valueOf() {
			return _type;
		}

		/**
		 * Maps a wire code back to its constant; 0 and any code not listed become None.
		 * toCurrencyType(c.valueOf()) returns c for every constant.
		 */
		public final static currencyType toCurrencyType(int type) {
			switch (type) {
			case 1:
				return Virt;
			case 2:
				return Real;
			case 3:
				return Activity;
			case 4:
				return Yb;
			case 8:
				return Gold;
			case 9:
				return Silver;
			case 10:
				return Bronze;
			default:
				return None;
			}
		}

		/**
		 * Gives a display string for each constant. None and Activity both give the empty string,
		 * as does the default branch.
		 */
		public final static String currencyName(currencyType t)
		{
			switch (t) {
			case Real:
				return "\u771f\u5e01";
			case Virt:
				return "\u865a\u62df\u5e01";
			case Yb:
				return "Y\u5e01";
			case None:
				return "";
			case Gold:
				return "\u91d1\u5e01";
			case Silver:
				return "\u94f6\u5e01";
			case Bronze:
				return "\u94dc\u5e01";
			case Activity:
				return "";
			default:
				return "";
			}

		}
	}

}
