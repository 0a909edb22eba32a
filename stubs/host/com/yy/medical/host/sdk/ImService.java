package com.yy.medical.host.sdk;

import com.yy.sdk.TypeInfo;
import com.yy.sdk.UnPackHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native SDK's IM module and the IM servers (routes 20001–20089): the users of
 * stubs/data/accounts.json and their details, each user's buddies ("buddies" in the data), and
 * text messages: one sent is acknowledged to the sender and delivered to the peer, at once when
 * the peer is the logged-in user, else when the peer next logs in to IM, which the SDK does with
 * each login. A peer who is away and has an "autoReply" in the data answers each message with it.
 * Each user's rule of who may add them as a buddy is kept as they last set it, and sent back to
 * them when set or asked for.
 */
public final class ImService {
    private final HostState state;
    private boolean imLogined;
    /** Messages waiting for each user who is away. */
    private final Map<Long, List<TypeInfo.ImMsg>> waiting = new HashMap<Long, List<TypeInfo.ImMsg>>();
    private long lastSeq;
    private final Map<Long, TypeInfo.MyBuddyVerify> verifies = new HashMap<Long, TypeInfo.MyBuddyVerify>();

    ImService(HostState state) {
        this.state = state;
    }

    public byte[] answer(int route, UnPackHelper in) {
        JSONObject self = state.self;
        switch (route) {
            case 20001:
                login();
                return null;
            case 20002:
                imLogined = false;
                return null;
            case 20003:
                return HostState.reply(imLogined && self != null);
            case 20017:
            case 20018:
                if (self == null) {
                    return null;
                }
                if (route == 20018) {
                    verifies.put(state.selfUid(), in.popPackable(TypeInfo.MyBuddyVerify.class));
                }
                HostState.fire(20029, state.selfUid(), verifies.get(state.selfUid()));
                return HostState.ok();
            case 20020:
                if (self == null) {
                    return null;
                }
                HostState.set(self, "portrait", in.popString());
                HostState.fire(20031, self.optString("portrait"));
                HostState.fire(20033, 0);
                return HostState.ok();
            case 20023: {
                long uid = in.popUint();
                JSONObject account = state.account(uid);
                if (account == null) {
                    HostState.fire(20025, uid);
                } else {
                    TypeInfo.UserDetailInfo detail = new TypeInfo.UserDetailInfo();
                    detail.userInfo = info(account);
                    detail.birthday = account.optString("birthday");
                    detail.province = account.optInt("province");
                    detail.city = account.optInt("city");
                    detail.version = account.optInt("version");
                    detail.intro = account.optString("intro");
                    HostState.fire(20024, detail);
                }
                return HostState.ok();
            }
            case 20024: {
                long imid = in.popUint();
                for (JSONObject account : state.accounts.values()) {
                    if (account.optLong("imid") == imid) {
                        HostState.fire(20027, imid, info(account));
                    }
                }
                return HostState.ok();
            }
            case 20026: {
                List<TypeInfo.UserInfo> infos = new ArrayList<TypeInfo.UserInfo>();
                for (Long uid : in.popUintList()) {
                    if (state.account(uid) != null) {
                        infos.add(info(state.account(uid)));
                    }
                }
                HostState.fire(20021, infos);
                return HostState.ok();
            }
            case 20029: {
                List<TypeInfo.UserPortrait> portraits = new ArrayList<TypeInfo.UserPortrait>();
                for (Long uid : in.popUintList()) {
                    if (state.account(uid) != null) {
                        TypeInfo.UserPortrait portrait = new TypeInfo.UserPortrait();
                        portrait.uid = uid;
                        portrait.portraitUrl = state.account(uid).optString("portrait");
                        portraits.add(portrait);
                    }
                }
                HostState.fire(20012, portraits);
                return HostState.ok();
            }
            case 20033: {
                Map<Long, Long> imids = new LinkedHashMap<Long, Long>();
                for (Long uid : in.popUintList()) {
                    if (state.account(uid) != null) {
                        imids.put(uid, state.account(uid).optLong("imid"));
                    }
                }
                HostState.fire(20023, imids);
                return HostState.ok();
            }
            case 20036:
                return self != null ? HostState.reply(groups()) : null;
            case 20037: {
                JSONObject account = state.account(in.popUint());
                return HostState.reply(account != null ? info(account) : null);
            }
            case 20040:
                return HostState.reply(HostState.ids(self, "buddies").contains(in.popUint()));
            case 20042:
                return send(in.popUint(), in.popUint(), in.popString());
            default:
                return null;
        }
    }

    /** The SDK logs in to IM after a login: the buddies, then the messages kept while away. */
    void login() {
        JSONObject self = state.self;
        if (self == null) {
            HostState.fire(20002, TypeInfo.LoginResult.LoginResultUnknownError, 0L);
            return;
        }
        imLogined = true;
        HostState.fire(20002, TypeInfo.LoginResult.LoginResultSucceeded, self.optLong("imid"));
        HostState.fire(20003, groups());
        List<TypeInfo.ImMsg> kept = waiting.remove(state.selfUid());
        if (kept != null) {
            HostState.fire(20045, lastSeq, kept);
        }
    }

    private byte[] send(long from, long to, String text) {
        if (!imLogined || state.self == null || from != state.selfUid() || state.account(to) == null) {
            return null;
        }
        TypeInfo.ImMsgIdentifier sent = new TypeInfo.ImMsgIdentifier();
        sent.uid = to;
        HostState.fire(20044, Collections.singletonList(sent), true);
        deliver(from, to, text);
        String reply = state.account(to).optString("autoReply");
        if (to != from && !reply.isEmpty()) {
            deliver(to, from, reply);
        }
        return HostState.ok();
    }

    private void deliver(long from, long to, String text) {
        TypeInfo.ImMsg msg = new TypeInfo.ImMsg();
        msg.fromUid = from;
        msg.toUid = to;
        msg.seq = ++lastSeq;
        msg.time = System.currentTimeMillis();
        msg.text = text;
        if (to == state.selfUid()) {
            HostState.fire(20038, Collections.singletonList(msg));
        } else {
            if (!waiting.containsKey(to)) {
                waiting.put(to, new ArrayList<TypeInfo.ImMsg>());
            }
            waiting.get(to).add(msg);
        }
    }

    /** The user's one buddy group, keyed by its index. */
    private Map<Integer, TypeInfo.BuddyGroup> groups() {
        TypeInfo.BuddyGroup group = new TypeInfo.BuddyGroup();
        group.groupId = 1;
        group.groupName = state.self.optString("buddyGroup");
        return Collections.singletonMap(0, group);
    }

    static TypeInfo.UserInfo info(JSONObject account) {
        TypeInfo.UserInfo info = new TypeInfo.UserInfo();
        info.baseInfo.uid = account.optLong("uid");
        info.baseInfo.gender = SelfInfoService.gender(account);
        info.baseInfo.nick = account.optString("nick");
        info.imId = account.optLong("imid");
        info.pid = account.optLong("pid");
        info.exp = account.optLong("exp");
        info.fansCount = account.optLong("fans");
        info.signature = account.optString("signature");
        return info;
    }
}
