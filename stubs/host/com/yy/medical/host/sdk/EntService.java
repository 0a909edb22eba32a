package com.yy.medical.host.sdk;

import com.yy.sdk.TypeInfo;
import com.yy.sdk.UnPackHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the native SDK's entertainment module and the gift server (routes 40001–40012):
 * the gifts of stubs/data/channels.json ("gifts", free or paid) and sending one in the room. A
 * free gift is broadcast to the room; a paid one is refused, since nothing here is ever paid.
 */
public final class EntService {
    private final HostState state;
    private final Map<Long, JSONObject> gifts = new LinkedHashMap<Long, JSONObject>();

    EntService(HostState state, JSONArray gifts) {
        this.state = state;
        for (int i = 0; i < gifts.length(); i++) {
            this.gifts.put(gifts.optJSONObject(i).optLong("id"), gifts.optJSONObject(i));
        }
    }

    public byte[] answer(int route, UnPackHelper in) {
        switch (route) {
            case 40001:
                HostState.fire(40003);
                HostState.fire(40002);
                HostState.fire(40004);
                return null;
            case 40007:
                return HostState.reply(gifts(false));
            case 40008:
                return HostState.reply(gifts(true));
            case 40009: {
                Map<Long, TypeInfo.EntGiftInfo> all = gifts(false);
                all.putAll(gifts(true));
                return HostState.reply(all);
            }
            case 40010:
                return HostState.reply(gifts.containsKey(in.popUint()) ? new TypeInfo.EntGiftInfo() : null);
            case 40011:
                send(in.popUint(), in.popUint(), in.popUint());
                return null;
            default:
                return null;
        }
    }

    private void send(long to, long id, long count) {
        JSONObject gift = gifts.get(id);
        JSONObject receiver = state.account(to);
        if (gift == null || receiver == null || state.self == null || state.channel.room() == null) {
            return;
        }
        if (gift.optBoolean("paid")) {
            HostState.fire(40009, 1, new TypeInfo.EntGiftInfo(), count);
        } else {
            HostState.fire(40006, state.selfUid(), state.self.optString("nick"), receiver.optString("nick"),
                    new TypeInfo.EntGiftInfo(), count);
        }
    }

    private Map<Long, TypeInfo.EntGiftInfo> gifts(boolean paid) {
        Map<Long, TypeInfo.EntGiftInfo> found = new LinkedHashMap<Long, TypeInfo.EntGiftInfo>();
        for (JSONObject gift : gifts.values()) {
            if (gift.optBoolean("paid") == paid) {
                found.put(gift.optLong("id"), new TypeInfo.EntGiftInfo());
            }
        }
        return found;
    }
}
