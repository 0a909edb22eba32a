package com.yy.medical.host.sdk;

import com.yy.a.appmodel.util.MD5FileUtil;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.UnPackHelper;

import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stands in for the native SDK's self-info module (routes 60001–60034 and SelfInfoModel's
 * natives): the logged-in user's profile from stubs/data/accounts.json, its updates, and the
 * portrait upload into the HTTP stand-in's file store. With nobody or a guest logged in it answers
 * nothing.
 */
public final class SelfInfoService {
    private final HostState state;

    SelfInfoService(HostState state) {
        this.state = state;
    }

    public byte[] answer(int route, UnPackHelper in) {
        JSONObject self = state.self;
        if (self == null) {
            return null;
        }
        switch (route) {
            case 60001:
                return HostState.reply(self.optString("name"));
            case 60003:
                return HostState.reply(state.login.ticketBytes());
            case 60005:
                return HostState.reply(self.optString("nick"));
            case 60007:
                return HostState.reply(self.optString("signature"));
            case 60008:
                return HostState.reply(gender(self));
            case 60009:
                return HostState.reply(self.optString("birthday"));
            case 60010:
                return HostState.reply(self.optInt("area"));
            case 60011:
                return HostState.reply(self.optInt("province"));
            case 60012:
                return HostState.reply(self.optInt("city"));
            case 60013:
                return HostState.reply(self.optString("intro"));
            case 60014:
                return HostState.reply(self.optInt("pid"));
            case 60015:
                return HostState.reply(self.optInt("exp"));
            case 60016:
                return HostState.reply(self.optInt("version"));
            case 60022:
                return HostState.reply(self.optString("portrait"));
            case 60026:
                return HostState.reply(self.optInt("fans"));
            case 60027:
                HostState.fire(60001);
                return HostState.ok();
            case 60017:
            case 60018:
            case 60028:
            case 60029:
            case 60030:
            case 60031:
            case 60032:
                return state.channel.mine(route, in);
            case 60033:
                uploadLogo(self, in.popString());
                return HostState.ok();
            default:
                return null;
        }
    }

    static TypeInfo.Gender gender(JSONObject account) {
        return TypeInfo.Gender.valueOf(account.optString("gender", "MALE"));
    }

    public long uid() {
        return state.selfUid();
    }

    public long imid() {
        return state.self != null ? state.self.optLong("imid") : 0;
    }

    /** Takes the fields whose bit the builder set, then tells the app its info changed. */
    public TypeInfo.ModelCallResult update(SelfInfoModel.UpdateInfo info) {
        JSONObject self = state.self;
        if (self == null) {
            return null;
        }
        int flags = ReflectionHelpers.getField(info, "updateFlag");
        String[] keys = {"nick", "intro", "gender", "birthday", "area", "province", "city", "signature"};
        String[] fields = {"nickName", "introduction", "gender", "birthday", "area", "province", "city", "signature"};
        for (int i = 0; i < keys.length; i++) {
            if ((flags & (1 << i)) != 0) {
                Object value = ReflectionHelpers.getField(info, fields[i]);
                HostState.set(self, keys[i], i == 2 ? TypeInfo.Gender.valueOf((Integer) value).name() : value);
            }
        }
        HostState.fire(60002, true);
        return TypeInfo.ModelCallResult.ModelCallResultOk;
    }

    /**
     * The upload server takes a file that exists into the file store, named by its content's MD5,
     * and answers 200 with its address, else 404.
     */
    private void uploadLogo(JSONObject self, String path) {
        long code = 404;
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(path));
            HostState.set(self, "portrait", state.store(MD5FileUtil.getFileMd5(path) + ".jpg", bytes));
            code = 200;
        } catch (IOException e) {
            code = 404;
        }
        HostState.fire(60008, code, self.optString("portrait"));
    }
}
