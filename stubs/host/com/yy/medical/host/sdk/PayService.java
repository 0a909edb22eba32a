package com.yy.medical.host.sdk;

import android.util.Base64;

import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.a.appmodel.ent.yyprotocol.core.Pack;
import com.yy.a.appmodel.ent.yyprotocol.core.Uint16;
import com.yy.a.appmodel.ent.yyprotocol.core.Uint32;
import com.yy.a.appmodel.ent.yyprotocol.core.Uint8;
import com.yy.a.appmodel.ent.yyprotocol.core.Unpack;
import com.yy.a.appmodel.ent.yyprotocol.ent.MedicalProtoParser;
import com.yy.a.appmodel.util.MD5FileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the pay and turnover servers, a billing service: each user's balances of
 * stubs/data/pay.json (the Y币 balance and the amounts of each currency type, in thousandths),
 * asked for over HTTP (get_user_currency, signed with the MD5 of "turnover" and the data;
 * query.do, signed with the user's sign-in token) or over the props app's transmit channel
 * (personal info, cmd 1001, answered with cmd 2001). A top-up (mobile_new) makes an order and
 * answers its pay page; the order ends unpaid and changes no balance, unless a test itself calls
 * setPaid(true), after which orders are paid and raise the currency of type 10 by their amount.
 */
public final class PayService {
    private static final int COIN = 10;
    private final HostState state;
    private final Map<Long, JSONObject> balances = new LinkedHashMap<Long, JSONObject>();
    private final Map<Integer, Boolean> orders = new LinkedHashMap<Integer, Boolean>();
    private boolean paid;

    PayService(HostState state) {
        this.state = state;
        JSONArray list = HostState.read("pay.json").optJSONArray("balances");
        for (int i = 0; i < list.length(); i++) {
            balances.put(list.optJSONObject(i).optLong("uid"), list.optJSONObject(i));
        }
    }

    /** For tests only: whether the orders made from now on are paid. */
    public void setPaid(boolean value) {
        paid = value;
    }

    /** The user's amount of a currency type, in thousandths; 0 for one the server does not hold. */
    public int currency(long uid, int type) {
        JSONObject balance = balances.get(uid);
        return balance != null ? balance.optJSONObject("currencies").optInt(String.valueOf(type)) : 0;
    }

    /** get_user_currency: the asked currency of the data's user, if the sign matches the data. */
    public JSONObject currency(String sign, String data) throws JSONException {
        if (!MD5FileUtil.getMD5String("turnover" + data).equals(sign)) {
            return new JSONObject().put("code", -1).put("result", false).put("message", "sign error");
        }
        JSONObject asked = new JSONObject(data);
        long uid = asked.optLong("uid");
        int type = asked.optInt("currencyType");
        return new JSONObject().put("code", 1).put("result", true).put("message", "").put("data",
                new JSONObject().put("uid", uid).put("currencyType", type).put("amount", currency(uid, type)));
    }

    /**
     * query.do: the Y币 balance of the data's user, as "data=" and the encoded JSON, if the sign is
     * the token of that user's sign-in; null (no answer) otherwise.
     */
    public String balance(String sign, String data) throws JSONException {
        long uid = new JSONObject(data).optLong("yyuid");
        byte[] ticket = state.self != null && state.self.optLong("uid") == uid ? state.login.ticketBytes() : null;
        if (ticket == null || !Arrays.equals(ticket, Base64.decode(sign, Base64.NO_WRAP))) {
            return null;
        }
        JSONObject balance = balances.get(uid);
        JSONObject answer = new JSONObject().put("yyuid", uid).put("balance", balance != null ? balance.optDouble("yb") : 0)
                .put("statusCode", "CODE_SUCCESS").put("statusMsg", "");
        return "data=" + URLEncoder.encode(answer.toString(), StandardCharsets.UTF_8);
    }

    /**
     * mobile_new: an order of the amount (in yuan) for the user of the IM id, answered with the
     * URL of its pay page on the page base; code 0 for an unknown user or an amount under 1.
     */
    public JSONObject order(long imid, int amount, String pageBase) throws JSONException {
        JSONObject user = null;
        for (JSONObject account : state.accounts.values()) {
            if (account.optLong("imid") == imid) {
                user = account;
            }
        }
        if (user == null || amount < 1) {
            return new JSONObject().put("code", 0).put("message", "充值参数错误");
        }
        int id = orders.size() + 1;
        orders.put(id, paid);
        if (paid) {
            JSONObject balance = balances.get(user.optLong("uid"));
            if (balance == null) {
                balance = new JSONObject().put("uid", user.optLong("uid")).put("yb", 0).put("currencies", new JSONObject());
                balances.put(user.optLong("uid"), balance);
            }
            balance.optJSONObject("currencies").put(String.valueOf(COIN), currency(user.optLong("uid"), COIN) + amount * 1000);
        }
        return new JSONObject().put("code", 1).put("message", "").put("payUrl", pageBase + id);
    }

    /** An order's pay page: its state, and the way back to the app with the result. */
    public String page(int id, String url) {
        Boolean done = orders.get(id);
        if (done == null) {
            return null;
        }
        String result = done ? "paid" : "unpaid";
        return "<html><head><title>支付</title></head><body><p>" + (done ? "已支付" : "未支付") + "</p><a href=\""
                + url + "&payResult=" + result + "\">返回</a></body></html>";
    }

    /** A props packet over transmit: personal info (1001) is answered with the user's currencies. */
    public void receive(byte[] packet) {
        Unpack in = new Unpack(packet);
        in.popUint32();
        in.popUint32();
        in.popUint16();
        in.popUint8();
        in.popUint16();
        int cmd = in.popUint16().toInt();
        try {
            JSONObject request = new JSONObject(in.popString32());
            if (cmd == 1001) {
                long uid = request.optLong("uid");
                JSONArray accounts = new JSONArray();
                JSONObject balance = balances.get(uid);
                for (Iterator<String> types = balance != null ? balance.optJSONObject("currencies").keys()
                        : new JSONObject().keys(); types.hasNext();) {
                    String type = types.next();
                    accounts.put(new JSONObject().put("currencyType", Integer.parseInt(type))
                            .put("amount", currency(uid, Integer.parseInt(type))));
                }
                reply(2001, new JSONObject().put("uid", uid).put("seq", request.optString("seq")).put("result", 1)
                        .put("accountList", accounts).put("userPropsList", new JSONArray()));
            }
        } catch (JSONException e) {
            // The server drops a packet it cannot read.
        }
    }

    private static void reply(int cmd, JSONObject body) {
        byte[] json = body.toString().getBytes(StandardCharsets.UTF_8);
        Pack reply = new Pack().push(new Uint32(0)).push(MedicalProtoParser.RECEIVE_URI).push(new Uint16(200))
                .push(new Uint16(0)).push(new Uint8(1)).push(new Uint16(MedicalProtoParser.ReqBaseCMD.MEDICAL_APPID))
                .push(new Uint16(cmd)).pushString32(json);
        byte[] bytes = reply.toBytes();
        MedicalProtoParser.writeHeaderLength(bytes, 0, bytes.length);
        HostState.fire(10004, MedicalConfig.getPropsAppID(), bytes);
    }
}
