package com.yy.medical.host.sdk;

import com.yy.sdk.TypeInfo;
import com.yy.sdk.TypeInfo.ChannelRole;
import com.yy.sdk.TypeInfo.MicqueueEventType;
import com.yy.sdk.UnPackHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native SDK's channel module and the channel servers (routes 30001–30151 and
 * ChannelModel.sendText): the channels and rooms of stubs/data/channels.json, joining and leaving
 * (a join is followed by the channel's basic and full info), the members of each room and their
 * roles, chat text delivered to everyone in the room, the mic queue ("micQueue" of a room, its
 * first holds the mic) and the own mic. Queue changes by others than a manager are refused.
 * A room whose live has video carries its anchor's video stream (the anchor's uid in the high
 * 32 bits of the stream id, the room as its group). Joining prepares the media session (30049),
 * leaving unprepares it, opening the mic opens the session's; opening a stream goes to the
 * session (30059) and its report that the stream started or closed comes back as onVideoStart
 * or onVideoStop. It also keeps each user's channels: the recent ones, newest first, as the
 * user's joins leave them (30132); the favourites the user adds and removes; the role channels,
 * where the channels data gives the user a role above a normal member's, which the user may
 * leave unless the owner (the self-info routes of these, through {@link #mine}).
 */
public final class ChannelService {
    private final HostState state;
    private final Map<Long, Room> rooms = new HashMap<Long, Room>();
    private JSONObject channel;
    private Room room;
    private boolean micOpened;
    private final List<TypeInfo.VideoStream> opened = new ArrayList<TypeInfo.VideoStream>();
    private final Map<Long, List<Long>> recent = new HashMap<Long, List<Long>>();
    private final Map<Long, List<Long>> favourites = new HashMap<Long, List<Long>>();

    /** A room of a top channel, its members and its mic queue. */
    static final class Room {
        final JSONObject data;
        final Map<Long, ChannelRole> members = new LinkedHashMap<Long, ChannelRole>();
        final List<Long> micQueue = new ArrayList<Long>();
        final List<TypeInfo.VideoStream> streams = new ArrayList<TypeInfo.VideoStream>();
        boolean micMuted;
        boolean micDisabled;

        Room(JSONObject data) {
            this.data = data;
            JSONObject roles = data.optJSONObject("members");
            for (int i = 0; i < roles.length(); i++) {
                String uid = roles.names().optString(i);
                members.put(Long.valueOf(uid), ChannelRole.valueOf(roles.optString(uid)));
            }
            micQueue.addAll(HostState.ids(data, "micQueue"));
            JSONObject live = data.optJSONObject("live");
            if (live != null && live.optBoolean("video")) {
                TypeInfo.VideoStream stream = new TypeInfo.VideoStream();
                stream.streamId = data.optLong("anchor") << 32 | 1;
                stream.userGroupId = subSid();
                streams.add(stream);
            }
        }

        long subSid() {
            return data.optLong("subSid");
        }
    }

    ChannelService(HostState state) {
        this.state = state;
        for (int i = 0; i < state.channels.length(); i++) {
            JSONArray list = state.channels.optJSONObject(i).optJSONArray("rooms");
            for (int j = 0; j < list.length(); j++) {
                Room each = new Room(list.optJSONObject(j));
                rooms.put(each.subSid(), each);
            }
        }
    }

    public byte[] answer(int route, UnPackHelper in) {
        long self = state.selfUid();
        switch (route) {
            case 30001:
                join(in.popUint(), in.popUint());
                return HostState.ok();
            case 30002:
                quit();
                return HostState.ok();
            case 30008: {
                List<TypeInfo.ChannelUserInformation> found = new ArrayList<TypeInfo.ChannelUserInformation>();
                for (Long uid : in.popUintList()) {
                    if (room != null && room.members.containsKey(uid)) {
                        found.add(user(uid));
                    }
                }
                HostState.fire(30006, found);
                return HostState.ok();
            }
            case 30009: {
                List<TypeInfo.ChannelOnlineCount> counts = new ArrayList<TypeInfo.ChannelOnlineCount>();
                for (Room each : roomsOf(channel)) {
                    TypeInfo.ChannelOnlineCount count = new TypeInfo.ChannelOnlineCount();
                    count.sid = each.subSid();
                    count.count = each.members.size();
                    counts.add(count);
                }
                HostState.fire(30009, counts);
                return HostState.ok();
            }
            case 30011: {
                Room asked = rooms.get(in.popUint());
                in.popUint();
                int limit = in.popInt();
                if (asked == null) {
                    return null;
                }
                List<TypeInfo.ChannelUserInformation> page = users(asked);
                HostState.fire(30014, sid(), asked.subSid(), page.subList(0, Math.min(limit, page.size())));
                return HostState.ok();
            }
            case 30012:
                changeRoom(in.popUint());
                return HostState.ok();
            case 30019:
                return micQueue(room != null && state.self != null && !room.micDisabled
                        && !room.micQueue.contains(self) && room.micQueue.add(self), MicqueueEventType.MicqueueJoin);
            case 30020:
                return micQueue(room != null && room.micQueue.remove(self), MicqueueEventType.MicqueueLeave);
            case 30021:
                return micQueue(manager() && room.micQueue.remove(in.popUint()), MicqueueEventType.MicqueueKick);
            case 30022: {
                boolean allowed = manager();
                if (allowed) {
                    room.micQueue.clear();
                }
                return micQueue(allowed, MicqueueEventType.MicqueueKickAll);
            }
            case 30023: {
                boolean allowed = manager();
                if (allowed) {
                    room.micMuted = in.popBool();
                }
                return micQueue(allowed, MicqueueEventType.MicqueueNotify);
            }
            case 30024: {
                boolean allowed = manager();
                if (allowed) {
                    room.micDisabled = in.popBool();
                }
                return micQueue(allowed, MicqueueEventType.MicqueueDisable);
            }
            case 30026: {
                Long uid = in.popUint();
                boolean allowed = manager() && room.micQueue.remove(uid);
                if (allowed) {
                    room.micQueue.add(0, uid);
                }
                return micQueue(allowed, MicqueueEventType.MicqueueTop);
            }
            case 30028: {
                boolean up = in.popBool();
                int at = room != null ? room.micQueue.indexOf(in.popUint()) : -1;
                int to = up ? at - 1 : at + 1;
                boolean allowed = manager() && at >= 0 && to >= 0 && to < room.micQueue.size();
                if (allowed) {
                    Collections.swap(room.micQueue, at, to);
                }
                return micQueue(allowed, MicqueueEventType.MicqueueMove);
            }
            case 30033:
                return HostState.reply(room != null && state.self != null && !room.micDisabled
                        && !room.micQueue.contains(self) ? 0 : 1);
            case 30037:
                return HostState.reply(sid());
            case 30038:
                return HostState.reply(channel != null ? channel.optLong("asid") : 0L);
            case 30039:
                return HostState.reply(room != null ? room.subSid() : 0L);
            case 30040:
                return HostState.reply(room != null ? TypeInfo.ChannelState.ChannelStateJoined
                        : TypeInfo.ChannelState.ChannelStateNotJoin);
            case 30042: {
                List<TypeInfo.SubChannelInfo> infos = new ArrayList<TypeInfo.SubChannelInfo>();
                for (Room each : roomsOf(channel)) {
                    infos.add(info(each));
                }
                return HostState.reply(infos);
            }
            case 30043:
                return HostState.reply(room != null ? users(room) : Collections.emptyList());
            case 30044: {
                long uid = in.popUint();
                return HostState.reply(room != null && room.members.containsKey(uid) ? user(uid) : null);
            }
            case 30045:
                return HostState.reply(role(room, self));
            case 30046:
                return HostState.reply(role(room, in.popUint()));
            case 30047: {
                long uid = in.popUint();
                return HostState.reply(role(rooms.get(in.popUint()), uid));
            }
            case 30048: {
                TypeInfo.ChannelInfo info = new TypeInfo.ChannelInfo();
                info.topSid = sid();
                info.currentSubSid = room != null ? room.subSid() : 0;
                return HostState.reply(info);
            }
            case 30050:
                return HostState.reply(room != null ? info(room) : null);
            case 30054: {
                Room asked = rooms.get(in.popUint());
                return HostState.reply(asked != null ? users(asked) : Collections.emptyList());
            }
            case 30055: {
                Room asked = rooms.get(in.popUint());
                return HostState.reply((long) (asked != null ? asked.members.size() : 0));
            }
            case 30061:
                return HostState.reply(room != null ? room.micQueue : Collections.emptyList());
            case 30062:
                return HostState.reply(Collections.emptyList());
            case 30063:
                return HostState.reply(room != null && room.micMuted);
            case 30064:
                return HostState.reply(room != null && room.micDisabled);
            case 30069:
                return HostState.reply(room != null && !room.micQueue.isEmpty() ? room.micQueue.get(0) : 0L);
            case 30070:
                return HostState.reply(room != null && room.micQueue.contains(self));
            case 30072:
                return HostState.reply(room != null && room.micQueue.contains(in.popUint()));
            case 30091:
                return HostState.reply(room != null ? room.streams : Collections.emptyList());
            case 30092:
                return HostState.reply(room != null ? room.streams.size() : 0);
            case 30093:
                return HostState.reply(opened.contains(stream(in.popPackable(TypeInfo.VideoStream.class))));
            case 30094: {
                TypeInfo.VideoStream stream = stream(in.popPackable(TypeInfo.VideoStream.class));
                boolean open = stream != null && !opened.contains(stream);
                if (open) {
                    opened.add(stream);
                    HostState.fire(30059, new long[] {stream.userGroupId, stream.streamId});
                }
                return HostState.reply(stream != null);
            }
            case 30095: {
                TypeInfo.VideoStream stream = stream(in.popPackable(TypeInfo.VideoStream.class));
                if (opened.remove(stream)) {
                    HostState.fire(30060, new long[] {stream.userGroupId, stream.streamId});
                }
                return HostState.ok();
            }
            case 30142:
            case 30143: {
                long first = in.popLong();
                long second = in.popLong();
                for (TypeInfo.VideoStream stream : new ArrayList<TypeInfo.VideoStream>(opened)) {
                    if (stream.userGroupId == first && stream.streamId == second
                            || stream.userGroupId == second && stream.streamId == first) {
                        if (route == 30143) {
                            HostState.fire(30030, stream);
                        } else {
                            HostState.fire(30031, Collections.singletonList(stream));
                        }
                    }
                }
                return HostState.ok();
            }
            case 30100:
                return HostState.reply(canSpeak());
            case 30101:
                if (!micOpened && canSpeak()) {
                    micOpened = true;
                    HostState.fire(30051);
                }
                return HostState.reply(micOpened);
            case 30102:
                micOpened = room != null && state.self != null;
                return HostState.reply(micOpened);
            case 30103:
                if (micOpened) {
                    HostState.fire(30052);
                }
                micOpened = false;
                return HostState.reply(true);
            case 30104:
                return HostState.reply(micOpened);
            case 30132: {
                List<TypeInfo.HistoryChannelInfo> found = new ArrayList<TypeInfo.HistoryChannelInfo>();
                for (Long sid : of(recent, self)) {
                    found.add(describe(new TypeInfo.HistoryChannelInfo(), top(sid), null));
                }
                return HostState.reply(found);
            }
            default:
                return null;
        }
    }

    /** The self-info routes of the user's favourites (60017, 60028, 60030, 60031) and role channels. */
    public byte[] mine(int route, UnPackHelper in) {
        long self = state.selfUid();
        List<Long> favoured = of(favourites, self);
        switch (route) {
            case 60017: {
                List<TypeInfo.FavoriteChannel> found = new ArrayList<TypeInfo.FavoriteChannel>();
                for (Long sid : favoured) {
                    found.add(describe(new TypeInfo.FavoriteChannel(), top(sid), null));
                }
                return HostState.reply(found);
            }
            case 60018: {
                List<TypeInfo.MyChannel> found = new ArrayList<TypeInfo.MyChannel>();
                for (int i = 0; i < state.channels.length(); i++) {
                    JSONObject top = state.channels.optJSONObject(i);
                    if (role(top, self).compareTo(ChannelRole.ChannelRoleNormal) > 0) {
                        found.add(describe(new TypeInfo.MyChannel(), top, role(top, self)));
                    }
                }
                return HostState.reply(found);
            }
            case 60028:
                HostState.fire(60003);
                return HostState.ok();
            case 60029:
                HostState.fire(60006);
                return HostState.ok();
            case 60030: {
                TypeInfo.FavoriteChannel asked = in.popPackable(TypeInfo.FavoriteChannel.class);
                long sid = asked != null ? asked.sid : 0;
                HostState.fire(60004, top(sid) != null && !favoured.contains(sid) && favoured.add(sid), sid);
                return HostState.ok();
            }
            case 60031: {
                long sid = in.popUint();
                HostState.fire(60005, favoured.remove((Long) sid), sid);
                return HostState.ok();
            }
            case 60032: {
                long sid = in.popUint();
                JSONObject top = top(sid);
                ChannelRole role = top != null ? role(top, self) : ChannelRole.ChannelRoleNulRole;
                boolean left = role.compareTo(ChannelRole.ChannelRoleNormal) > 0 && role != ChannelRole.ChannelRoleOWner;
                for (Room each : left ? roomsOf(top) : Collections.<Room>emptyList()) {
                    each.members.remove(self);
                }
                HostState.fire(60007, left, sid);
                return HostState.ok();
            }
            default:
                return null;
        }
    }

    /** ChannelModel.sendText: the text goes to everyone in the room, the sender included. */
    public TypeInfo.SendTextResultInfo sendText(String text) {
        TypeInfo.SendTextResultInfo result = new TypeInfo.SendTextResultInfo();
        long limit = room != null ? room.data.optLong("guestMaxTextLength") : 0;
        if (room == null) {
            result.result = TypeInfo.SendTextResult.SendTextResultNotInChannel;
        } else if (state.self == null && text.length() > limit) {
            result.result = TypeInfo.SendTextResult.SendTextResultMaxLengthErr;
        } else {
            result.result = TypeInfo.SendTextResult.SendTextResultOk;
            HostState.fire(30021, state.selfUid(), state.self != null ? state.self.optString("nick") : "",
                    room.subSid(), text.getBytes(StandardCharsets.UTF_16LE), System.currentTimeMillis() / 1000,
                    new TypeInfo.ChannelChatUserExtInfo(), Collections.emptyMap());
        }
        return result;
    }

    /** The top channel's sid, or 0 outside a channel. */
    public long sid() {
        return channel != null ? channel.optLong("sid") : 0;
    }

    /** The room the user is in, or null outside a channel. */
    public JSONObject room() {
        return room != null ? room.data : null;
    }

    /**
     * The room that a packet names by its sub channel or top channel id: the user's own room when
     * it matches, else that sub channel, else the first room of that top channel; null if none.
     */
    public JSONObject roomFor(long id) {
        if (room != null && (room.subSid() == id || sid() == id)) {
            return room.data;
        }
        if (rooms.containsKey(id)) {
            return rooms.get(id).data;
        }
        for (int i = 0; i < state.channels.length(); i++) {
            JSONObject top = state.channels.optJSONObject(i);
            if (top.optLong("sid") == id) {
                return top.optJSONArray("rooms").optJSONObject(0);
            }
        }
        return null;
    }

    /** The uids in the room the user is in. */
    public List<Long> members() {
        return room != null ? new ArrayList<Long>(room.members.keySet()) : Collections.<Long>emptyList();
    }

    private void join(long sid, long subSid) {
        JSONObject found = null;
        for (int i = 0; i < state.channels.length(); i++) {
            JSONObject each = state.channels.optJSONObject(i);
            if (each.optLong("sid") == sid || each.optLong("asid") == sid) {
                found = each;
            }
        }
        if (found == null) {
            HostState.fire(30001, TypeInfo.JoinChannelResult.JoinChannelResultFail, sid, subSid);
            return;
        }
        quit();
        List<Room> inside = roomsOf(found);
        Room target = rooms.containsKey(subSid) && inside.contains(rooms.get(subSid)) ? rooms.get(subSid) : inside.get(0);
        channel = found;
        enter(target);
        of(recent, state.selfUid()).remove((Long) sid());
        of(recent, state.selfUid()).add(0, sid());
        HostState.fire(30001, TypeInfo.JoinChannelResult.JoinChannelResultSuccess, sid(), target.subSid());
        HostState.fire(30049, state.selfUid(), sid(), target.subSid(), new byte[0]);
        HostState.fire(30004, sid());
        HostState.fire(30005, sid());
        if (!target.streams.isEmpty()) {
            HostState.fire(30032, target.subSid());
        }
    }

    /** Leaves the channel the user is in, if any. */
    void quit() {
        if (room == null) {
            return;
        }
        long sid = sid();
        leaveRoom();
        channel = null;
        HostState.fire(30050);
        HostState.fire(30002, true, sid);
    }

    private void changeRoom(long subSid) {
        Room target = rooms.get(subSid);
        if (room == null || target == null || !roomsOf(channel).contains(target)) {
            HostState.fire(30012, TypeInfo.SubChannelChangedResult.SubChannelChangedResultUnknownError, subSid);
            return;
        }
        leaveRoom();
        enter(target);
        HostState.fire(30012, TypeInfo.SubChannelChangedResult.SubChannelChangedResultSuccess, subSid);
        HostState.fire(30010, subSid);
    }

    private void enter(Room target) {
        room = target;
        long self = state.selfUid();
        if (!room.members.containsKey(self)) {
            room.members.put(self, state.self != null ? ChannelRole.ChannelRoleNormal : ChannelRole.ChannelRoleVisitor);
        }
    }

    private void leaveRoom() {
        long self = state.selfUid();
        room.micQueue.remove(self);
        if (room.members.get(self) == ChannelRole.ChannelRoleNormal || room.members.get(self) == ChannelRole.ChannelRoleVisitor) {
            room.members.remove(self);
        }
        room = null;
        micOpened = false;
        opened.clear();
    }

    /** The room's stream that a request names, or null. */
    private TypeInfo.VideoStream stream(TypeInfo.VideoStream asked) {
        for (TypeInfo.VideoStream each : room != null && asked != null ? room.streams
                : Collections.<TypeInfo.VideoStream>emptyList()) {
            if (each.streamId == asked.streamId && each.userGroupId == asked.userGroupId) {
                return each;
            }
        }
        return null;
    }

    /** A queue command's reply: done and told to the room, or refused. */
    private byte[] micQueue(boolean done, MicqueueEventType type) {
        if (!done) {
            return HostState.reply(1);
        }
        TypeInfo.MicQueueEvent event = new TypeInfo.MicQueueEvent();
        event.type = type;
        HostState.fire(30036, event);
        return HostState.reply(0);
    }

    private boolean manager() {
        return room != null && role(room, state.selfUid()).compareTo(ChannelRole.ChannelRolePManager) >= 0;
    }

    /** The first in the queue holds the mic; a manager may always speak. */
    private boolean canSpeak() {
        return room != null && state.self != null && (manager()
                || !room.micMuted && !room.micQueue.isEmpty() && room.micQueue.get(0) == state.selfUid());
    }

    /** The user's highest role in the rooms of a top channel. */
    private ChannelRole role(JSONObject top, long uid) {
        ChannelRole best = ChannelRole.ChannelRoleNulRole;
        for (Room each : roomsOf(top)) {
            best = role(each, uid).compareTo(best) > 0 ? role(each, uid) : best;
        }
        return best;
    }

    /** The top channel of this sid, or null. */
    private JSONObject top(long sid) {
        for (int i = 0; i < state.channels.length(); i++) {
            if (state.channels.optJSONObject(i).optLong("sid") == sid) {
                return state.channels.optJSONObject(i);
            }
        }
        return null;
    }

    private static <T extends TypeInfo.FavoriteChannel> T describe(T channel, JSONObject top, ChannelRole role) {
        channel.sid = top.optLong("sid");
        channel.asid = top.optLong("asid");
        channel.name = top.optString("name");
        channel.role = role;
        return channel;
    }

    /** A user's list of channel ids, made empty when first asked for. */
    private static List<Long> of(Map<Long, List<Long>> lists, long uid) {
        if (!lists.containsKey(uid)) {
            lists.put(uid, new ArrayList<Long>());
        }
        return lists.get(uid);
    }

    private ChannelRole role(Room in, long uid) {
        ChannelRole role = in != null ? in.members.get(uid) : null;
        return role != null ? role : ChannelRole.ChannelRoleNulRole;
    }

    private List<Room> roomsOf(JSONObject top) {
        List<Room> found = new ArrayList<Room>();
        JSONArray list = top != null ? top.optJSONArray("rooms") : new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            found.add(rooms.get(list.optJSONObject(i).optLong("subSid")));
        }
        return found;
    }

    private List<TypeInfo.ChannelUserInformation> users(Room in) {
        List<TypeInfo.ChannelUserInformation> users = new ArrayList<TypeInfo.ChannelUserInformation>();
        for (Long uid : in.members.keySet()) {
            users.add(user(uid));
        }
        return users;
    }

    private TypeInfo.ChannelUserInformation user(long uid) {
        JSONObject account = state.account(uid);
        TypeInfo.ChannelUserInformation user = new TypeInfo.ChannelUserInformation();
        user.userInfo.uid = uid;
        user.userInfo.gender = account != null ? SelfInfoService.gender(account) : TypeInfo.Gender.MALE;
        user.userInfo.nick = account != null ? account.optString("nick") : "";
        return user;
    }

    private static TypeInfo.SubChannelInfo info(Room each) {
        TypeInfo.SubChannelInfo info = new TypeInfo.SubChannelInfo();
        info.description = each.data.optString("name");
        info.style = TypeInfo.ChannelSpeakStyle.ChannelSpeakStyleMicqueue;
        info.guestLimit.guestMaxTextLength = each.data.optLong("guestMaxTextLength");
        return info;
    }
}
