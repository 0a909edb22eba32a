package com.yy.medical.host.sdk;

import com.yy.sdk.PackHelper;
import com.yy.sdk.UnPackHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the native SDK's app module (routes 70001–70023): it keeps the app's name,
 * version, identifier and terminal type that the app sets and answers them back, and tells of
 * the media interface being set up and torn down.
 */
public final class AppService {
    private final Map<Integer, String> settings = new HashMap<Integer, String>();
    private long terminalType;

    public byte[] answer(int route, UnPackHelper in) {
        switch (route) {
            case 70001:
            case 70003:
            case 70005:
                settings.put(route + 1, in.popString());
                return null;
            case 70002:
            case 70004:
            case 70006: {
                String value = settings.get(route);
                return value != null ? HostState.reply(value.getBytes(StandardCharsets.UTF_8)) : null;
            }
            case 70007:
                terminalType = in.popLong();
                return null;
            case 70008: {
                PackHelper pack = new PackHelper();
                pack.push(terminalType);
                return pack.array().clone();
            }
            case 70019:
                HostState.fire(70001);
                return null;
            case 70020:
                HostState.fire(70002);
                return null;
            default:
                return null;
        }
    }
}
