package com.yy.medical.host.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser.Gender;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser.QuestionInfo;
import com.yy.medical.host.sdk.HostState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

/**
 * Stands in for the app's HTTP servers. It listens on the address that the URL templates of
 * res/raw/config.xml name and answers the templates below in the envelope each parser reads:
 * the live talks of the channels data, labels, banners and hot search words of
 * stubs/data/http.json, its videos by office, doctor or search word and the recorded talks among
 * them, doctors' info from the accounts data with their evaluation, each talk's questions and
 * praises as the live Q&A server holds them, the coming talks (programmes) with their bookings,
 * which it keeps per user, starting from each talk's "reserved" users in the channels data, the
 * hot consultations of stubs/data/http.json, a user's fans, live room and whether the asking user
 * follows him, the signed-in user's follows and unfollows, and the pay service's balances, top-up orders and their pay pages (a page, not
 * JSON). Under the config's "bs2" address it is the file store: a PUT keeps the body under the
 * path's name and answers the file's address, a GET gives the file back. Banner pictures are image
 * files of stubs/data; the data names them, and the pages the banners lead to, by their path on
 * this server. Other paths get 404.
 */
public final class HostHttpServer implements HttpHandler {
    private static final String[] KEYS = {"lives", "get_labels", "android", "get_top_search", "recommendVideos",
            "departmentVideos", "searchVideos", "doctorVideos", "videos3", "get_wonderful_review",
            "get_other_wonderful_review", "batch_get_doctor_info", "get_questions", "get_questions_with_uid",
            "praise_question", "appPrograms", "batchedGetRveCount", "actIdsReserved", "reserve",
            "get_user_currency", "query.do", "mobile_new", "consulting_hot", "personal_detail", "follow_live"};
    /** The path of an order's pay page, beside the top-up's. */
    private static final String PAY_PAGE = "/pay/page";
    private static HttpServer server;
    private final HostState state;
    private final JSONObject data = HostState.read("http.json");
    private final Map<String, URI> templates = new HashMap<String, URI>();
    /** The users who booked each coming talk, by its act id. */
    private final Map<Long, Set<Long>> reserved = new HashMap<Long, Set<Long>>();
    /** The path under which the file store keeps its files. */
    private final String files = URI.create(MedicalConfig.buildUrlByParams("bs2", "")).getPath();

    private HostHttpServer(HostState state) {
        this.state = state;
        for (JSONObject program : programs()) {
            reserved.put(program.optLong("aid"), new LinkedHashSet<Long>(HostState.ids(program, "reserved")));
        }
    }

    /** Serves the state from the address the config names, in place of any earlier server. */
    public static synchronized void start(HostState state) throws IOException {
        stop();
        MedicalConfig.init(RuntimeEnvironment.getApplication());
        HostHttpServer handler = new HostHttpServer(state);
        for (String key : KEYS) {
            handler.templates.put(key, URI.create(MedicalConfig.buildUrlByParams(key).replace("%s", "")));
        }
        // The player SDK appends its method and parameters to the VOD server's address.
        handler.templates.put("vod", URI.create(MedicalConfig.buildUrlByParams("vod") + "getVideoPath?vid="));
        URI address = handler.templates.get(KEYS[0]);
        handler.templates.put("pay_page", address.resolve(PAY_PAGE + "?order="));
        server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext("/", handler);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/banners/image/")) {
            byte[] image = Files.readAllBytes(Paths.get("stubs", "data", path.substring("/banners/image/".length())));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
            return;
        }
        if (path.startsWith(files)) {
            file(exchange, path.substring(files.length()));
            return;
        }
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            params.put("", body.hasNext() ? body.next() : "");
        }
        Object answer;
        try {
            synchronized (HostState.class) {
                answer = answer(key(exchange.getRequestURI().getPath(), params), params);
            }
        } catch (JSONException e) {
            answer = null;
        }
        byte[] body = answer != null ? answer.toString().getBytes(StandardCharsets.UTF_8) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type",
                (answer instanceof String ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(answer != null ? 200 : 404, answer != null ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void file(HttpExchange exchange, String name) throws IOException {
        byte[] upload = "PUT".equals(exchange.getRequestMethod()) ? exchange.getRequestBody().readAllBytes() : null;
        byte[] body;
        synchronized (HostState.class) {
            body = upload != null ? state.store(name, upload).getBytes(StandardCharsets.UTF_8) : state.files.get(name);
        }
        exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body != null ? body : new byte[0]);
        }
    }

    /** The template of the path whose parameters the request carries, the most of them. */
    private String key(String path, Map<String, String> params) {
        String found = null;
        int most = -1;
        for (Map.Entry<String, URI> template : templates.entrySet()) {
            Map<String, String> wanted = params(template.getValue().getRawQuery());
            if (template.getValue().getPath().equals(path) && params.keySet().containsAll(wanted.keySet())
                    && wanted.size() > most) {
                found = template.getKey();
                most = wanted.size();
            }
        }
        return found;
    }

    private Object answer(String key, Map<String, String> params) throws JSONException {
        if (key == null) {
            return null;
        }
        switch (key) {
            case "lives":
                return lives(Integer.parseInt(params.get("offset")), Integer.parseInt(params.get("size")));
            case "get_labels": {
                JSONArray labels = new JSONArray();
                JSONArray offices = data.optJSONArray("offices");
                for (int i = 0; i < offices.length(); i++) {
                    labels.put(new JSONObject().put("id", i + 1).put("label_name", offices.optJSONObject(i).optString("office")));
                }
                return new JSONObject().put("op_ret", 0).put("items", labels);
            }
            case "android": {
                JSONArray ads = new JSONArray(data.optJSONArray("banners").toString());
                String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
                for (int i = 0; i < ads.length(); i++) {
                    for (String url : new String[] {"adBannerUrl", "imgUrl", "adJumpUrl"}) {
                        ads.optJSONObject(i).put(url, base + ads.optJSONObject(i).optString(url));
                    }
                }
                return new JSONObject().put("data", new JSONObject().put("ads", ads));
            }
            case "get_top_search": {
                JSONArray words = data.optJSONArray("hotKeys");
                JSONArray items = new JSONArray();
                for (int i = 0; i < words.length() && i < Integer.parseInt(params.get("count")); i++) {
                    items.put(new JSONObject().put("content", words.optString(i)));
                }
                return new JSONObject().put("status", 0).put("items", items);
            }
            case "recommendVideos":
                return offices(null, 0, null, true, false);
            case "departmentVideos":
                return offices(params.get("office"), 0, null, false, false);
            case "searchVideos":
                return offices(null, 0, params.get("key"), false, false);
            case "doctorVideos":
                return offices(null, Long.parseLong(params.get("uid")), null, false, false);
            case "videos3":
                return offices(null, 0, null, false, false);
            case "get_wonderful_review":
                return reviews(offices(params.get("office"), 0, null, false, true), null);
            case "get_other_wonderful_review":
                // The doctor's (uid) other recorded talks than the one watched (anchorUid).
                return reviews(offices(null, Long.parseLong(params.get("uid")), null, false, true), params.get("anchorUid"));
            case "vod":
                return vod(params.get("vid"));
            case "batch_get_doctor_info":
                return doctors(params.get("uid"));
            case "get_questions":
            case "get_questions_with_uid":
                return questions(Long.parseLong(params.get("liveId")),
                        params.containsKey("uid") ? Long.parseLong(params.get("uid")) : 0);
            case "praise_question": {
                JSONObject post = new JSONObject(params.get(""));
                long id = post.optLong("question_id");
                int result = state.transmit.live.praise(post.optLong("uid"), id);
                if (result == 0) {
                    state.transmit.live.praiseNotice(id);
                }
                return new JSONObject().put("op_ret", result);
            }
            case "consulting_hot":
                return new JSONObject().put("statusCode", 0).put("data", data.optJSONArray("hotConsults"));
            case "personal_detail":
                return detail(Long.parseLong(params.get("uid")), Long.parseLong(params.get("myUid")));
            case "follow_live":
                return follow(Long.parseLong(params.get("myUid")), Long.parseLong(params.get("liveUid")),
                        "1".equals(params.get("followType")));
            case "appPrograms": {
                JSONArray programs = new JSONArray();
                List<JSONObject> coming = programs();
                int offset = Integer.parseInt(params.get("offset"));
                for (int i = offset; i < coming.size() && i < offset + Integer.parseInt(params.get("size")); i++) {
                    coming.get(i).remove("reserved");
                    programs.put(coming.get(i));
                }
                return new JSONObject().put("data", new JSONObject().put("statusCode", 1).put("programs", programs));
            }
            case "batchedGetRveCount": {
                JSONObject counts = new JSONObject();
                for (String act : params.get("actIds").split(",")) {
                    Set<Long> users = act.isEmpty() ? null : reserved.get(Long.parseLong(act));
                    if (users != null) {
                        counts.put(act, users.size());
                    }
                }
                return new JSONObject().put("returnCode", 0).put("reserveCountMap", counts);
            }
            case "actIdsReserved": {
                JSONArray acts = new JSONArray();
                for (Map.Entry<Long, Set<Long>> act : reserved.entrySet()) {
                    if (act.getValue().contains(Long.parseLong(params.get("uid")))) {
                        acts.put(act.getKey());
                    }
                }
                return new JSONObject().put("returnCode", 0).put("reservedIDList", acts);
            }
            case "reserve": {
                Set<Long> users = reserved.get(Long.parseLong(params.get("actId")));
                long uid = Long.parseLong(params.get("uid"));
                if (users == null || state.account(uid) == null) {
                    return new JSONObject().put("returnCode", 1);
                }
                if ("1".equals(params.get("cancel"))) {
                    users.remove(uid);
                } else {
                    users.add(uid);
                }
                return new JSONObject().put("returnCode", 0);
            }
            case "get_user_currency":
                return state.pay.currency(params.get("sign"), params.get("data"));
            case "query.do":
                return state.pay.balance(params.get("sign"), params.get("data"));
            case "mobile_new":
                return state.pay.order(Long.parseLong(params.get("imid")), Integer.parseInt(params.get("amount")),
                        templates.get("pay_page").toString());
            case "pay_page":
                return state.pay.page(Integer.parseInt(params.get("order")),
                        templates.get("pay_page").toString() + params.get("order"));
            default:
                return null;
        }
    }

    /** A user's fans, the room where he is on if he is, and whether the asking user follows him. */
    private JSONObject detail(long uid, long asking) throws JSONException {
        JSONObject account = state.account(uid);
        if (account == null) {
            return new JSONObject().put("statusCode", 1);
        }
        JSONObject detail = new JSONObject().put("fansCount", account.optInt("fans"))
                .put("isFollow", state.transmit.service.follows(asking).contains(uid) ? 1 : 0);
        for (int i = 0; i < state.channels.length(); i++) {
            JSONObject channel = state.channels.optJSONObject(i);
            JSONArray rooms = channel.optJSONArray("rooms");
            for (int j = 0; j < rooms.length(); j++) {
                JSONObject room = rooms.optJSONObject(j);
                if (room.optLong("anchor") == uid && "ACT_LIVING".equals(room.optJSONObject("live").optString("status"))) {
                    detail.put("isLiving", 1).put("sid", channel.optLong("sid")).put("ssid", room.optLong("subSid"))
                            .put("asid", channel.optLong("asid"));
                }
            }
        }
        return new JSONObject().put("statusCode", 0).put("data", detail);
    }

    /**
     * The signed-in user follows or unfollows a user, in the same follows the service server
     * keeps; anyone else asking changes nothing (result 0).
     */
    private JSONObject follow(long uid, long followed, boolean follow) throws JSONException {
        boolean done = state.self != null && uid == state.selfUid() && state.account(followed) != null;
        if (done && follow) {
            state.transmit.service.follows(uid).add(followed);
        } else if (done) {
            state.transmit.service.follows(uid).remove(followed);
        }
        return new JSONObject().put("statusCode", 0).put("data", new JSONObject().put("liveUid", followed)
                .put("myUid", uid).put("result", done ? 1 : 0).put("followType", follow ? 1 : 0));
    }

    /**
     * The coming talks of the channels data's rooms as programmes (times in milliseconds, the act
     * id as the programme's aid), each with the users the data says booked it.
     */
    private List<JSONObject> programs() {
        List<JSONObject> programs = new ArrayList<JSONObject>();
        for (int i = 0; i < state.channels.length(); i++) {
            JSONObject channel = state.channels.optJSONObject(i);
            JSONArray rooms = channel.optJSONArray("rooms");
            for (int j = 0; j < rooms.length(); j++) {
                JSONObject room = rooms.optJSONObject(j);
                JSONObject live = room.optJSONObject("live");
                if ("ACT_NOT_STARTED".equals(live.optString("status"))) {
                    Map<String, Object> program = new LinkedHashMap<String, Object>();
                    program.put("aid", live.optLong("actId"));
                    program.put("actId", live.optLong("actId"));
                    program.put("sid", channel.optLong("sid"));
                    program.put("ssid", room.optLong("subSid"));
                    program.put("uid", room.optLong("anchor"));
                    program.put("startTime", live.optLong("start") * 1000);
                    program.put("programTitle", live.optString("title"));
                    program.put("programDes", live.optString("desc"));
                    program.put("programThumb", live.optString("img"));
                    program.put("reserved", live.optJSONArray("reserved"));
                    programs.add(new JSONObject(program));
                }
            }
        }
        return programs;
    }

    /** The talks that are on, from the rooms of the channels data. */
    private JSONObject lives(int offset, int size) throws JSONException {
        JSONArray lives = new JSONArray();
        int index = 0;
        for (int i = 0; i < state.channels.length(); i++) {
            JSONObject channel = state.channels.optJSONObject(i);
            JSONArray rooms = channel.optJSONArray("rooms");
            for (int j = 0; j < rooms.length(); j++) {
                JSONObject room = rooms.optJSONObject(j);
                JSONObject live = room.optJSONObject("live");
                if ("ACT_LIVING".equals(live.optString("status")) && index++ >= offset && lives.length() < size) {
                    lives.put(new JSONObject().put("sid", channel.optLong("sid")).put("ssid", room.optLong("subSid"))
                            .put("asid", channel.optLong("asid")).put("liveUid", room.optLong("anchor"))
                            .put("liveName", live.optString("title")).put("startTime", live.optLong("start"))
                            .put("channelName", channel.optString("name")).put("thumb", live.optString("img"))
                            .put("users", room.optJSONObject("members").length()).put("actId", live.optLong("actId"))
                            .put("aid", state.account(room.optLong("anchor")).optLong("imid")));
                }
            }
        }
        return new JSONObject().put("data", new JSONObject().put("data",
                new JSONObject().put("statusCode", 1).put("lives", lives)));
    }

    /**
     * The offices with their doctors and videos, narrowed to an office, a doctor, a search word
     * (in a title or a doctor's name), the recommended doctors or the recorded talks.
     */
    private JSONObject offices(String office, long doctor, String word, boolean recommended, boolean recorded)
            throws JSONException {
        JSONArray found = new JSONArray();
        JSONArray offices = data.optJSONArray("offices");
        for (int i = 0; i < offices.length(); i++) {
            JSONObject each = offices.optJSONObject(i);
            JSONArray docs = new JSONArray();
            for (int j = 0; j < each.optJSONArray("docs").length(); j++) {
                JSONObject doc = each.optJSONArray("docs").optJSONObject(j);
                String name = state.account(doc.optLong("uid")).optString("nick");
                JSONArray videos = new JSONArray();
                for (int k = 0; k < doc.optJSONArray("videos").length(); k++) {
                    JSONObject video = doc.optJSONArray("videos").optJSONObject(k);
                    if ((word == null || video.optString("title").contains(word) || name.contains(word))
                            && (!recorded || video.has("actId"))) {
                        videos.put(new JSONObject(video.toString()).put("uid", doc.optLong("uid")));
                    }
                }
                if (videos.length() > 0 && (doctor == 0 || doc.optLong("uid") == doctor)
                        && (!recommended || doc.optInt("reco") != 0)) {
                    docs.put(new JSONObject().put("uid", doc.optLong("uid")).put("name", name)
                            .put("reco", doc.optInt("reco")).put("videos", videos));
                }
            }
            if (docs.length() > 0 && (office == null || office.equals(each.optString("office")))) {
                found.put(new JSONObject().put("office", each.optString("office")).put("docs", docs));
            }
        }
        return new JSONObject().put("data", new JSONObject().put("statusCode", 1).put("offices", found));
    }

    /**
     * The play URLs of the video whose id, vid or pid is asked, one per quality in each format, named
     * by the video's id as the media server's paths are; an unknown id gets an error.
     */
    private JSONObject vod(String id) throws JSONException {
        JSONObject found = null;
        JSONArray offices = data.optJSONArray("offices");
        for (int i = 0; i < offices.length(); i++) {
            JSONArray docs = offices.optJSONObject(i).optJSONArray("docs");
            for (int j = 0; j < docs.length(); j++) {
                JSONArray videos = docs.optJSONObject(j).optJSONArray("videos");
                for (int k = 0; k < videos.length(); k++) {
                    JSONObject video = videos.optJSONObject(k);
                    if (id.equals(video.optString("id")) || id.equals(video.optString("vid"))
                            || id.equals(video.optString("pid"))) {
                        found = video;
                    }
                }
            }
        }
        if (found == null) {
            return new JSONObject().put("error", "no such video");
        }
        URI vod = templates.get("vod");
        String media = vod.getScheme() + "://" + vod.getAuthority() + "/media/" + found.optLong("id");
        JSONObject answer = new JSONObject().put("raw", media + ".mp4");
        for (String format : new String[] {"mp4", "ts"}) {
            JSONObject urls = new JSONObject();
            for (int quality = 1; quality <= 3; quality++) {
                urls.put("quality_" + quality, media + (format.equals("ts") ? ".m3u8" : ".mp4") + "?quality=" + quality);
            }
            answer.put(format, urls);
        }
        return answer;
    }

    private static JSONObject reviews(JSONObject offices, String except) throws JSONException {
        JSONArray items = new JSONArray();
        JSONArray found = offices.optJSONObject("data").optJSONArray("offices");
        for (int i = 0; i < found.length(); i++) {
            JSONArray docs = found.optJSONObject(i).optJSONArray("docs");
            for (int j = 0; j < docs.length(); j++) {
                JSONArray videos = docs.optJSONObject(j).optJSONArray("videos");
                for (int k = 0; k < videos.length(); k++) {
                    if (!videos.optJSONObject(k).optString("id").equals(except)) {
                        items.put(videos.optJSONObject(k));
                    }
                }
            }
        }
        return new JSONObject().put("op_ret", 0).put("items", items);
    }

    /** Each asked uid's doctor info; one that is no doctor gets op_ret 1. */
    private JSONObject doctors(String uids) throws JSONException {
        JSONArray items = new JSONArray();
        for (String uid : uids.split(",")) {
            JSONObject account = state.account(Long.parseLong(uid.trim()));
            JSONObject doctor = account != null ? account.optJSONObject("doctor") : null;
            if (doctor == null) {
                items.put(new JSONObject().put("op_ret", 1).put("uid", Long.parseLong(uid.trim())));
            } else {
                items.put(new JSONObject().put("op_ret", 0).put("uid", account.optLong("uid"))
                        .put("nick", account.optString("nick")).put("desc", doctor.optString("description"))
                        .put("hospital", doctor.optString("hospital")).put("office_name", doctor.optString("office"))
                        .put("title", doctor.optString("title")).put("hospital_grade", doctor.optInt("hospitalGrade"))
                        .put("evaluation", state.transmit.service.evaluation(account.optLong("uid")) / 1000.0)
                        .put("avatar", account.optString("portrait")));
            }
        }
        return new JSONObject().put("op_ret", 0).put("items", items);
    }

    /** A talk's questions, each marked whether the asking user praised it. */
    private JSONObject questions(long act, long uid) throws JSONException {
        List<QuestionInfo> questions = state.transmit.live.questions(act);
        if (questions == null) {
            return new JSONObject().put("op_ret", 1);
        }
        JSONArray items = new JSONArray();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (QuestionInfo question : questions) {
            items.put(new JSONObject().put("question_id", question.getQuestionId())
                    .put("question_create_nick", question.getQuestionCreateNick())
                    .put("question_create_uid", question.getQuestionCreateUid())
                    .put("praise_count", question.getPraiseCount())
                    .put("question_timestamp", time.format(new Date(question.getQuestionTimestamp() * 1000)))
                    .put("question_content", question.getQuestionContent())
                    .put("is_praise", state.transmit.live.praised(uid, question.getQuestionId()))
                    .put("age", question.getAge()).put("gender", question.getGender() == Gender.FEMALE ? 1 : 0));
        }
        return new JSONObject().put("op_ret", 0).put("items", items);
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : query != null ? query.split("&") : new String[0]) {
            int at = pair.indexOf('=');
            if (at > 0) {
                params.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
