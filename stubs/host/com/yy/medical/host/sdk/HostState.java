package com.yy.medical.host.sdk;

import android.os.Handler;
import android.os.Looper;

import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.medical.host.http.HostHttpServer;
import com.yy.sdk.Core;
import com.yy.sdk.PackHelper;
import com.yy.sdk.Packable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for what the native SDK and the servers behind it hold: the accounts and channels of
 * stubs/data, who is logged in, and one service object per area of routes, each keeping the state
 * of its area. HostReset drops it after each test, so every test starts from the data files.
 * Replies and events are packed as the SDK models and Core.onNativeEvent unpack them; events
 * reach Core.onNativeEvent on the main looper.
 */
public final class HostState {
    private static HostState current;

    /** The accounts of stubs/data/accounts.json by uid: users and doctors. */
    public final Map<Long, JSONObject> accounts = new LinkedHashMap<Long, JSONObject>();
    /** The top channels of stubs/data/channels.json, each with its rooms. */
    public final JSONArray channels;
    /** The logged-in user's account; null for a guest or when nobody is logged in. */
    public JSONObject self;

    public final LoginService login = new LoginService(this);
    public final SelfInfoService selfInfo = new SelfInfoService(this);
    public final ChannelService channel;
    public final ImService im = new ImService(this);
    public final TransmitService transmit;
    public final EntService ent;
    public final AppService app = new AppService();
    public final PayService pay = new PayService(this);
    /** The file store's files by name, as uploads put them. */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();

    private HostState() {
        JSONArray users = read("accounts.json").optJSONArray("accounts");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            accounts.put(user.optLong("uid"), user);
        }
        JSONObject places = read("channels.json");
        channels = places.optJSONArray("channels");
        ent = new EntService(this, places.optJSONArray("gifts"));
        channel = new ChannelService(this);
        transmit = new TransmitService(this);
    }

    /** The state of the running test, made from the data files when first asked for. */
    public static synchronized HostState get() {
        if (current == null) {
            current = new HostState();
        }
        return current;
    }

    /**
     * Drops the state at the end of a test, with the HTTP stand-in that serves it. The server is
     * stopped outside the lock, since stopping waits for a request that may be waiting for it.
     */
    public static void reset() {
        synchronized (HostState.class) {
            current = null;
        }
        HostHttpServer.stop();
    }

    /** Reads stubs/data/name; the tests and the launcher run in the project folder. */
    public static JSONObject read(String name) {
        try {
            return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "data", name)),
                    StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stubs/data/" + name, e);
        }
    }

    public long selfUid() {
        return self != null ? self.optLong("uid") : login.guestUid;
    }

    public JSONObject account(long uid) {
        return accounts.get(uid);
    }

    /** Keeps a file in the file store (config "bs2") under name; gives the address it is fetched from. */
    public String store(String name, byte[] bytes) {
        files.put(name, bytes);
        return MedicalConfig.buildUrlByParams("bs2", name);
    }

    /** Changes a field of a data record. */
    public static void set(JSONObject record, String key, Object value) {
        try {
            record.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The numbers of a data record's array field. */
    public static List<Long> ids(JSONObject record, String key) {
        List<Long> ids = new ArrayList<Long>();
        JSONArray list = record != null ? record.optJSONArray(key) : null;
        for (int i = 0; list != null && i < list.length(); i++) {
            ids.add(list.optLong(i));
        }
        return ids;
    }

    /**
     * Packs the fields in order as the unpack side reads them: Integer as int, Long as uint,
     * Boolean as one byte, String as length + UTF-8, byte[] as length + bytes, an enum as its
     * ordinal, a Packable as presence flag + fields, null as 0, a Collection or Map as count +
     * elements (entries as key, value) by the same rules, a long[] as its full longs.
     */
    public static byte[] reply(Object... fields) {
        PackHelper pack = new PackHelper();
        for (Object field : fields) {
            put(pack, field);
        }
        // The pack buffer is shared with the models' own packing, so hand out a copy.
        return pack.array().clone();
    }

    private static void put(PackHelper pack, Object value) {
        if (value == null) {
            pack.push(0);
        } else if (value instanceof Integer) {
            pack.push((int) (Integer) value);
        } else if (value instanceof Long) {
            pack.pushUint((Long) value);
        } else if (value instanceof Boolean) {
            pack.push((boolean) (Boolean) value);
        } else if (value instanceof String) {
            pack.push((String) value);
        } else if (value instanceof byte[]) {
            pack.push((byte[]) value);
        } else if (value instanceof long[]) {
            for (long each : (long[]) value) {
                pack.push(each);
            }
        } else if (value instanceof Enum) {
            pack.push(((Enum<?>) value).ordinal());
        } else if (value instanceof Packable) {
            pack.push((Packable) value);
        } else if (value instanceof Collection) {
            pack.push(((Collection<?>) value).size());
            for (Object item : (Collection<?>) value) {
                put(pack, item);
            }
        } else if (value instanceof Map) {
            pack.push(((Map<?, ?>) value).size());
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(pack, entry.getKey());
                put(pack, entry.getValue());
            }
        } else {
            throw new IllegalArgumentException("cannot pack " + value.getClass());
        }
    }

    /** ModelCallResultOk, the reply of most commands. */
    public static byte[] ok() {
        return reply(0);
    }

    /** Fires an event as the SDK does: Core.onNativeEvent on the main looper, after what is queued. */
    public static void fire(final int route, Object... fields) {
        final byte[] data = reply(fields);
        post(new Runnable() {
            @Override
            public void run() {
                Core.onNativeEvent(route, data);
            }
        });
    }

    /** Runs a change of state on the main looper, in turn with the events fired before it. */
    public static void post(Runnable change) {
        new Handler(Looper.getMainLooper()).post(change);
    }
}
