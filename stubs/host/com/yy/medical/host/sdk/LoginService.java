package com.yy.medical.host.sdk;

import android.os.Bundle;

import com.yy.sdk.Core;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.TypeInfo.LoginResult;
import com.yy.sdk.UnPackHelper;
import com.yy.udbsdk.UICalls;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the native SDK's login module and its sign-in servers (routes 1–26): login by
 * account name and password against stubs/data/accounts.json, by the account history, or as a
 * guest, who gets a uid of its own as the server hands one to each anonymous session; logout;
 * the login and link state. A login fires the link state, the login result and,
 * on success, "self info ready" and the transmit channel's "service ready", in that order; then
 * the SDK logs the user in to IM. The accounts that the UDB stand-in registers sign in too; the
 * account server gives a new one its mobile as nickname and a default birthday. A sign-in of the
 * same account elsewhere kicks this session off.
 */
public final class LoginService {
    private final HostState state;
    /** A guest or a user session is up. */
    boolean logined;
    /** Guests get uids from here on, a range that no account's uid reaches. */
    private static final long FIRST_GUEST_UID = 3000000000L;
    /** The uid of the guest session that is up, else 0. */
    long guestUid;
    private long guests;
    private boolean logining;
    private boolean networkUp = true;
    private String ticket;
    private final List<TypeInfo.AccountInfo> history = new ArrayList<TypeInfo.AccountInfo>();

    LoginService(HostState state) {
        this.state = state;
    }

    public byte[] answer(int route, UnPackHelper in) {
        switch (route) {
            case 2:
                login(in.popString(), in.popString());
                return null;
            case 5:
                guestLogin();
                return null;
            case 6: {
                String name = in.popString();
                TypeInfo.AccountInfo saved = saved(name);
                login(name, saved != null ? saved.password : null);
                return null;
            }
            case 7:
                logout();
                return null;
            case 9:
                history.remove(saved(in.popString()));
                return null;
            case 10:
            case 19:
                return ticket != null ? HostState.reply(ticket) : null;
            case 11:
                return HostState.reply(state.self != null);
            case 12:
                return HostState.reply(logined);
            case 13:
                return HostState.reply(logining);
            case 14:
                return HostState.reply(logined && networkUp);
            case 16:
                return HostState.reply(linkState());
            case 17:
                return HostState.reply(history);
            case 18:
                for (Object account : in.popList(TypeInfo.AccountInfo.class)) {
                    remember((TypeInfo.AccountInfo) account);
                }
                return null;
            default:
                return null;
        }
    }

    /** An unknown name or a wrong password gives the result that the app shows as such. */
    private void login(final String name, final String password) {
        JSONObject found = null;
        for (JSONObject account : state.accounts.values()) {
            if (account.optString("name").equals(name)) {
                found = account;
            }
        }
        final JSONObject account = found != null ? found : registered(name);
        final LoginResult result = !networkUp ? LoginResult.LoginResultNoNetwork
                : account == null ? LoginResult.LoginResultUserNonexist
                : !account.optString("password").equals(password) ? LoginResult.LoginResultPasswdError
                : LoginResult.LoginResultSucceeded;
        logining = true;
        HostState.post(new Runnable() {
            @Override
            public void run() {
                logining = false;
                if (result == LoginResult.LoginResultSucceeded) {
                    signIn(account, password);
                }
            }
        });
        if (result == LoginResult.LoginResultSucceeded) {
            HostState.fire(11, TypeInfo.LinkState.LinkStateConnected);
            HostState.fire(9, true);
        }
        HostState.fire(2, name, result);
        if (result == LoginResult.LoginResultSucceeded) {
            HostState.fire(60001);
            HostState.fire(10001);
        }
    }

    private void signIn(JSONObject account, String password) {
        logined = true;
        guestUid = 0;
        state.self = account;
        long uid = account.optLong("uid");
        ticket = uid + ":" + account.optString("name") + ":" + System.currentTimeMillis();
        // The SDK hands the sign-in ticket to the token library through Core.
        Core.setTicket("linkd", account.optString("imid"), ticketBytes());
        TypeInfo.AccountInfo saved = new TypeInfo.AccountInfo();
        saved.uid = uid;
        saved.name = account.optString("name");
        saved.password = password;
        saved.portraitUrl = account.optString("portrait");
        remember(saved);
        state.im.login();
    }

    /** The record of an account registered through UDB, made at its first sign-in; else null. */
    private JSONObject registered(String name) {
        Bundle registered = UICalls.account(name);
        if (registered == null) {
            return null;
        }
        JSONObject account = new JSONObject();
        HostState.set(account, "uid", registered.getLong("yyuid"));
        HostState.set(account, "name", name);
        HostState.set(account, "password", registered.getString("password"));
        HostState.set(account, "nick", name);
        HostState.set(account, "birthday", "1990-01-01");
        state.accounts.put(registered.getLong("yyuid"), account);
        return account;
    }

    /**
     * The account named name signs in on another device: a session of that account here is
     * kicked off (the app is told the reason's number 0) and ends.
     */
    public void signInElsewhere(String name) {
        if (state.self == null || !state.self.optString("name").equals(name)) {
            return;
        }
        state.channel.quit();
        logined = false;
        state.self = null;
        ticket = null;
        HostState.fire(5, 0, name);
        HostState.fire(9, false);
    }

    private void guestLogin() {
        if (!networkUp) {
            HostState.fire(3, LoginResult.LoginResultNoNetwork);
            return;
        }
        logining = true;
        HostState.post(new Runnable() {
            @Override
            public void run() {
                logining = false;
                logined = true;
                state.self = null;
                guestUid = FIRST_GUEST_UID + guests++;
            }
        });
        HostState.fire(11, TypeInfo.LinkState.LinkStateConnected);
        HostState.fire(9, true);
        HostState.fire(3, LoginResult.LoginResultSucceeded);
        HostState.fire(10001);
    }

    private void logout() {
        state.channel.quit();
        logined = false;
        guestUid = 0;
        state.self = null;
        ticket = null;
        HostState.fire(9, false);
    }

    byte[] ticketBytes() {
        return ticket != null ? ticket.getBytes(StandardCharsets.UTF_8) : null;
    }

    /** Core.notifyNetworkState: the link follows the network while a session is up. */
    public void network(boolean up) {
        boolean changed = networkUp != up;
        networkUp = up;
        if (changed && logined) {
            HostState.fire(11, linkState());
        }
    }

    private TypeInfo.LinkState linkState() {
        return logined && networkUp ? TypeInfo.LinkState.LinkStateConnected : TypeInfo.LinkState.LinkStateNotConnected;
    }

    private TypeInfo.AccountInfo saved(String name) {
        for (TypeInfo.AccountInfo account : history) {
            if (account.name.equals(name)) {
                return account;
            }
        }
        return null;
    }

    /** The latest login comes first. */
    private void remember(TypeInfo.AccountInfo account) {
        history.remove(saved(account.name));
        history.add(0, account);
    }
}
