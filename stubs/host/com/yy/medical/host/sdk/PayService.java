package com.yy.medical.host.sdk;

import android.util.Base64;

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
 * Stands in for the pay and turnover servers, a billing service: each user's amount of each
 * currency type, in thousandths (stubs/data/pay.json; type 4 is the Y币 that gifts cost, 10 the
 * coins a top-up buys), which the props server reads and charges; asked for over HTTP
 * (get_user_currency, signed with the MD5 of "turnover" and the data; query.do, the Y币 balance,
 * signed with the user's sign-in token). A top-up (mobile_new) makes an order and answers its pay
 * page; the order ends unpaid and changes no balance, unless a test itself calls setPaid(true),
 * after which orders are paid and raise the user's coins by their amount.
 */
public final class PayService {
    private static final int YB = 4;
    private static final int COIN = 10;
    private final HostState state;
    private final Map<Long, Map<Integer, Long>> balances = new LinkedHashMap<Long, Map<Integer, Long>>();
    private final Map<Integer, Boolean> orders = new LinkedHashMap<Integer, Boolean>();
    private boolean paid;

    PayService(HostState state) {
        this.state = state;
        JSONArray list = HostState.read("pay.json").optJSONArray("balances");
        for (int i = 0; i < list.length(); i++) {
            JSONObject currencies = list.optJSONObject(i).optJSONObject("currencies");
            for (Iterator<String> types = currencies.keys(); types.hasNext();) {
                String type = types.next();
                setCurrency(list.optJSONObject(i).optLong("uid"), Integer.parseInt(type), currencies.optLong(type));
            }
        }
    }

    /** For tests only: whether the orders made from now on are paid. */
    public void setPaid(boolean value) {
        paid = value;
    }

    /** The user's amount of a currency type, in thousandths; 0 for one the server does not hold. */
    public long currency(long uid, int type) {
        Long amount = balances.containsKey(uid) ? balances.get(uid).get(type) : null;
        return amount != null ? amount : 0;
    }

    public void setCurrency(long uid, int type, long amount) {
        if (!balances.containsKey(uid)) {
            balances.put(uid, new LinkedHashMap<Integer, Long>());
        }
        balances.get(uid).put(type, amount);
    }

    /** The user's accounts as the props server lists them: each currency type with its amount. */
    public JSONArray accounts(long uid) throws JSONException {
        JSONArray accounts = new JSONArray();
        if (balances.containsKey(uid)) {
            for (Map.Entry<Integer, Long> account : balances.get(uid).entrySet()) {
                accounts.put(new JSONObject().put("currencyType", account.getKey()).put("amount", account.getValue()));
            }
        }
        return accounts;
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
        byte[] ticket = state.selfUid() == uid ? state.login.ticketBytes() : null;
        if (ticket == null || !Arrays.equals(ticket, Base64.decode(sign, Base64.NO_WRAP))) {
            return null;
        }
        JSONObject answer = new JSONObject().put("yyuid", uid).put("balance", currency(uid, YB) / 1000.0)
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
            long uid = user.optLong("uid");
            setCurrency(uid, COIN, currency(uid, COIN) + amount * 1000L);
        }
        return new JSONObject().put("code", 1).put("message", "").put("payUrl", pageBase + id);
    }

    /** An order's pay page: its state, and the way back to the app with the result. */
    public String page(int id, String url) {
        Boolean done = orders.get(id);
        if (done == null) {
            return null;
        }
        return "<html><head><title>支付</title></head><body><p>" + (done ? "已支付" : "未支付") + "</p><a href=\""
                + url + "&payResult=" + (done ? "paid" : "unpaid") + "\">返回</a></body></html>";
    }
}
