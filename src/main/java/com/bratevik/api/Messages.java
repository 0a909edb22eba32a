/*
 * Decodes binary response packets into typed objects. Each nested class extends Packet, sets its
 * cmdType in the constructor, and overrides unmarshall to read its fields in a fixed order with
 * the pop methods inherited from Event. Packet.unmarshall passes the bytes to Event and then reads
 * a common header, so every subclass calls super.unmarshall before popping its own fields. Counted
 * lists of entries are bounded through entryCount, which caps a count taken from the wire by the
 * buffer length. The holder classes ApEntry, ChannelEntry, RouteEntry, ItemEntry and ExtraEntry
 * carry the decoded entries.
 */
package com.bratevik.api;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.bratevik.base.Event;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves only as a namespace for the packet classes and the entryCount helper; it holds no state
 * of its own.
 */
public final class Messages {

    public static final class ChannelMapRes extends Packet {
        /**
         * Created in the constructor, so it is never null after construction even when the packet
         * lists zero entries.
         */
        public SparseArray channelMap = null;
        public int mode;

        public ChannelMapRes() {
            this.channelMap = new SparseArray();
            this.cmdType = 10058;
        }

        /**
         * Wire order is mode, then a pair count, then that many pairs of an int key and an int
         * array. The count is not passed through entryCount, so a zero or negative count leaves
         * the map empty.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.mode = popInt();
            int length = popInt();
            for (int i = 0; i < length; i++) {
                // Both pop calls are arguments of one put, and Java evaluates them left to right,
                // so the key is read before its array.
                this.channelMap.put(popInt(), popIntArray());
            }
        }
    }

    public static final class ApInfoMapRes extends Packet {
        public ApEntry[] apInfos;
        public int[] apIds;
        public SparseArray extMap = new SparseArray();

        public ApInfoMapRes() {
            this.cmdType = 10057;
        }

        /**
         * Reads the AP entries, then an int array of ids, then a map of int keys to small
         * int-to-int maps. The order of the pops is the wire order; reading the sections in any
         * other order would misalign every later field.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            // Each ApEntry starts with two int counts, so it needs at least 8 bytes; a claimed
            // count of 1000 in a 40-byte buffer is cut to 40 / 8 = 5, and a negative count becomes
            // 0.
            int aplength = entryCount(popInt(), data, 8);
            this.apInfos = new ApEntry[aplength];
            for (int i = 0; i < aplength; i++) {
                ApEntry apEntry;
                // The first inner count belongs to the int-to-int map, and the second count, read
                // after that map ends, belongs to the bytes map.
                int sublen = popInt();
                this.apInfos[i] = new ApEntry();
                this.apInfos[i].intMap = new SparseIntArray();
                for (int j = 0; j < sublen; j++) {
                    apEntry = this.apInfos[i];
                    // The key is popped before the value because Java evaluates call arguments
                    // left to right.
                    apEntry.intMap.put(popInt(), popInt());
                }
                sublen = popInt();
                this.apInfos[i].bytesMap = new SparseArray();
                for (int j2 = 0; j2 < sublen; j2++) {
                    int index = popInt();
                    byte[] tmp = popBytes();
                    // An entry whose bytes come back null is skipped after its index has already
                    // been consumed, so the stream stays aligned but the map may hold fewer
                    // entries than the count.
                    if (tmp != null) {
                        apEntry = this.apInfos[i];
                        apEntry.bytesMap.put(index, tmp);
                    }
                }
            }
            // The ids follow the last AP entry, so they can only be read after every entry's two
            // inner maps are fully consumed.
            this.apIds = popIntArray();
            int length = popInt();
            for (int i3 = 0; i3 < length; i3++) {
                int index = popInt();
                // Each extMap value is a fresh SparseIntArray holding len1 pairs; if len1 is zero
                // or negative, an empty map is still stored under the index.
                int len1 = popInt();
                SparseIntArray subMap = new SparseIntArray();
                for (int j3 = 0; j3 < len1; j3++) {
                    subMap.put(popInt(), popInt());
                }
                this.extMap.put(index, subMap);
            }
        }
    }

    public static final class TimeSyncRes extends Packet {
        public int beginTs;
        public int curTs;
        public int delta;
        public int endTs;

        public TimeSyncRes() {
            this.cmdType = 10056;
        }

        /**
         * Reads four ints in the order beginTs, endTs, curTs, delta, which differs from the field
         * declaration order.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.beginTs = popInt();
            this.endTs = popInt();
            this.curTs = popInt();
            this.delta = popInt();
        }
    }

    public static final class ConfigMapRes extends Packet {
        public SparseArray configMap = null;
        public int kind;
        public int version;
        public int count;

        public ConfigMapRes() {
            this.configMap = new SparseArray();
            this.cmdType = 10055;
        }

        /**
         * Wire order is kind, version, count, then a separate entry count and that many entries.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.kind = popInt();
            this.version = popInt();
            // The count field is read from the wire but not used to size the loop; the loop uses
            // the next int instead.
            this.count = popInt();
            int length = popInt();
            for (int i = 0; i < length; i++) {
                // Keys are read with popShort and widened to int for the SparseArray.
                int index = popShort();
                byte[] tmp = popBytes();
                // A null blob is skipped after its key has been consumed, keeping later reads
                // aligned.
                if (tmp != null) {
                    this.configMap.put(index, tmp);
                }
            }
        }
    }

    public static final class ApListRes extends Packet {
        public ApEntry[] apInfos;
        public int[] apIds;

        public ApListRes() {
            this.cmdType = 10054;
        }

        /**
         * Same entry layout as ApInfoMapRes: per entry an int-to-int map, then an int-to-bytes
         * map, followed by one int array of ids after all entries.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            // The minimum entry size of 8 matches the two inner counts every ApEntry begins with,
            // so the array can never be larger than the buffer could describe.
            int length = entryCount(popInt(), data, 8);
            this.apInfos = new ApEntry[length];
            for (int i = 0; i < length; i++) {
                ApEntry apEntry;
                int sublen = popInt();
                this.apInfos[i] = new ApEntry();
                this.apInfos[i].intMap = new SparseIntArray();
                for (int j = 0; j < sublen; j++) {
                    apEntry = this.apInfos[i];
                    apEntry.intMap.put(popInt(), popInt());
                }
                sublen = popInt();
                this.apInfos[i].bytesMap = new SparseArray();
                for (int j2 = 0; j2 < sublen; j2++) {
                    int index = popInt();
                    byte[] tmp = popBytes();
                    if (tmp != null) {
                        apEntry = this.apInfos[i];
                        apEntry.bytesMap.put(index, tmp);
                    }
                }
            }
            this.apIds = popIntArray();
        }
    }

    public static final class MediaInfoRes extends Packet {
        public int appId;
        public int flags;
        public int platform;
        public byte[] payload;
        public int size;
        public long timestamp;
        public int ttl;

        public MediaInfoRes() {
            this.cmdType = 10053;
        }

        /**
         * The timestamp is the only 64-bit field and is read with popInt64 between flags and ttl;
         * the payload bytes come last.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.appId = popInt();
            this.platform = popInt();
            this.flags = popInt();
            this.timestamp = popInt64();
            this.ttl = popInt();
            // The size is read as its own int before the payload; the code does not compare it
            // against the payload length.
            this.size = popInt();
            this.payload = popBytes();
        }
    }

    public static final class ServerAddrRes extends Packet {
        public SparseArray extras = new SparseArray();
        public int flags;
        public int srcId;
        public byte[] token;
        public int ttl;
        public int version;

        public ServerAddrRes() {
            this.cmdType = 10052;
        }

        /**
         * Reads srcId, version, ttl, flags, the token bytes, then a counted list of int keys with
         * byte values.
         */
        public final void unmarshall(byte[] data) {
            int i = 0;
            super.unmarshall(data);
            this.srcId = popInt();
            this.version = popInt();
            this.ttl = popInt();
            this.flags = popInt();
            this.token = popBytes();
            int length = popInt();
            while (i < length) {
                int key = popInt();
                // Unlike the other keyed maps here, this value is stored even when popBytes
                // returns null, so extras may hold null values.
                byte[] value = popBytes();
                this.extras.put(key, value);
                i++;
            }
        }
    }

    public static final class SessionInfoRes extends Packet {
        public byte[] extra = null;
        public int level;
        public int resCode;
        public int role;
        public int topSid;
        public int subSid;
        public int uid;

        public SessionInfoRes() {
            this.cmdType = 10051;
        }

        /**
         * Reads resCode, uid, topSid, subSid, role and level as ints, then the extra bytes last.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.resCode = popInt();
            this.uid = popInt();
            this.topSid = popInt();
            this.subSid = popInt();
            this.role = popInt();
            this.level = popInt();
            this.extra = popBytes();
        }
    }

    public static final class SessionStateRes extends Packet {
        public byte[] extra = null;
        public int level;
        public int resCode;
        public int role;
        public int topSid;
        public int subSid;
        public int uid;

        public SessionStateRes() {
            this.cmdType = 10050;
        }

        /**
         * Same wire layout as SessionInfoRes; only cmdType differs, so getEventType is what tells
         * the two apart.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.resCode = popInt();
            this.uid = popInt();
            this.topSid = popInt();
            this.subSid = popInt();
            this.role = popInt();
            this.level = popInt();
            this.extra = popBytes();
        }
    }

    public static final class ExtInfoRes extends Packet {
        public int flag;
        public SparseArray extMap = null;
        public int tag;
        public int subId;
        public int userId;

        public ExtInfoRes() {
            this.extMap = new SparseArray();
            this.cmdType = 10049;
        }

        /**
         * Reads subId before userId, then flag and tag, then a counted list whose keys are read as
         * shorts.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.subId = popInt();
            this.userId = popInt();
            this.flag = popInt();
            this.tag = popInt();
            int length = popInt();
            for (int i = 0; i < length; i++) {
                int index = popShort();
                byte[] tmp = popBytes();
                // A null blob is dropped after its key is consumed, so extMap can end up smaller
                // than length.
                if (tmp != null) {
                    this.extMap.put(index, tmp);
                }
            }
        }
    }

    public static final class ChannelUsersRes extends Packet {
        public int channelId;
        public int[] uidList;

        public ChannelUsersRes() {
            this.cmdType = 10048;
        }

        /**
         * channelId is the only scalar field; the user ids follow as one int array.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.channelId = popInt();
            this.uidList = popIntArray();
        }
    }

    public static final class SidNoticeRes extends Packet {
        public SparseArray infoMap = new SparseArray();
        public int topSid;
        public int subSid;

        public SidNoticeRes() {
            this.cmdType = 10047;
        }

        /**
         * Keys and values are stored as read, including null values, and a repeated key replaces
         * the earlier value.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.topSid = popInt();
            this.subSid = popInt();
            int length = popInt();
            for (int i = 0; i < length; i++) {
                int key = popInt();
                byte[] value = popBytes();
                this.infoMap.put(key, value);
            }
        }
    }

    public static final class NameInfoRes extends Packet {
        public int code;
        public String desc;
        public String name;

        public NameInfoRes() {
            this.cmdType = 10046;
        }

        /**
         * The code comes first, then two byte blobs: the first decoded as UTF-16LE into desc and
         * the second as UTF-8 into name, which is the reverse of NameDescRes.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.code = popInt();
            byte[] descBytes = popBytes();
            byte[] nameBytes = popBytes();
            // UTF-8 and UTF-16LE are charsets every Java platform must support, so the catch
            // branch does not run for these names.
            try {
                this.desc = new String(descBytes, "utf-16LE");
                this.name = new String(nameBytes, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public static final class RouteListRes extends Packet {
        public List routes = new ArrayList();
        public int topSid;
        public int subSid;

        public RouteListRes() {
            this.cmdType = 10045;
        }

        /**
         * Each route is two ints, ip then port, appended to routes in wire order; the count is not
         * clamped, so zero or a negative value adds nothing.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.topSid = popInt();
            this.subSid = popInt();
            int length = popInt();
            for (int i = 0; i < length; i++) {
                RouteEntry entry = new RouteEntry();
                entry.ip = popInt();
                entry.port = popInt();
                this.routes.add(entry);
            }
        }
    }

    /**
     * Holds one route as read from the wire, with ip and port kept as raw ints.
     */
    public static final class RouteEntry {
        public int ip;
        public int port;
    }

    public static final class PermissionRes extends Packet {
        public int seqNum;
        public int topSid;
        public int subSid;
        public int flags;
        public int state;
        public int uid;

        public PermissionRes() {
            this.cmdType = 10044;
        }

        /**
         * uid is read first here, before topSid and subSid, unlike TripleIdRes, which starts with
         * topSid.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.uid = popInt();
            this.topSid = popInt();
            this.subSid = popInt();
            this.seqNum = popInt();
            this.flags = popInt();
            this.state = popInt();
        }
    }

    public static final class ToggleRes extends Packet {
        public int code;
        public int[] ids;
        public int mode;
        public boolean enabled;
        public int seqNum;

        public ToggleRes() {
            this.cmdType = 10043;
        }

        /**
         * The boolean sits between code and seqNum on the wire, so it has to be popped in exactly
         * this position.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.code = popInt();
            this.enabled = popBool();
            this.seqNum = popInt();
            this.mode = popInt();
            this.ids = popIntArray();
        }
    }

    public static final class QuotaRes extends Packet {
        public int seqNum;
        public int topSid;
        public int subSid;
        public int uid;

        public QuotaRes() {
            this.cmdType = 10042;
        }

        /**
         * Four ints in the order uid, topSid, subSid, seqNum.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.uid = popInt();
            this.topSid = popInt();
            this.subSid = popInt();
            this.seqNum = popInt();
        }
    }

    public static final class LevelInfoRes extends Packet {
        public int code;
        public byte[] data;
        public int level;
        public boolean ok;
        public int seqNum;
        public int topSid;
        public int subSid;

        public LevelInfoRes() {
            this.cmdType = 10041;
        }

        /**
         * The ok flag is read right after code, then the ids, seqNum, level and finally the data
         * bytes. The parameter named data shadows the field, so only this.data refers to the
         * decoded blob.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.code = popInt();
            this.ok = popBool();
            this.topSid = popInt();
            this.subSid = popInt();
            this.seqNum = popInt();
            this.level = popInt();
            this.data = popBytes();
        }
    }

    public static final class MicStateRes extends Packet {
        public boolean camOn;
        public int code;
        public boolean deaf;
        public boolean micOn;
        public boolean muted;
        public int role;
        public boolean screenOn;
        public int volume;

        public MicStateRes() {
            this.cmdType = 10040;
        }

        /**
         * Five booleans are read back to back after code, in the order micOn, camOn, screenOn,
         * muted, deaf, followed by volume and role as ints.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.code = popInt();
            this.micOn = popBool();
            this.camOn = popBool();
            this.screenOn = popBool();
            this.muted = popBool();
            this.deaf = popBool();
            this.volume = popInt();
            this.role = popInt();
        }
    }

    public static final class PayloadRes extends Packet {
        public int code;
        public byte[] payload;

        public PayloadRes() {
            this.cmdType = 10031;
        }

        /**
         * The payload is read with popBytes32 instead of popBytes, so it follows that method's
         * framing rather than the one used by the other blobs in this class.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.code = popInt();
            this.payload = popBytes32();
        }
    }

    public static final class ChannelAppsRes extends Packet {
        public ChannelEntry[] channels;

        public ChannelAppsRes() {
            this.cmdType = 10015;
        }

        /**
         * Each ChannelEntry begins with one int count, so 4 is the minimum entry size given to
         * entryCount; a count of 50 in a 100-byte buffer is cut to 25.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            int length = entryCount(popInt(), data, 4);
            this.channels = new ChannelEntry[length];
            for (int i = 0; i < length; i++) {
                this.channels[i] = new ChannelEntry();
                int sublen = popInt();
                this.channels[i].dataMap = new SparseArray();
                for (int j = 0; j < sublen; j++) {
                    ChannelEntry channelEntry = this.channels[i];
                    int index = popInt();
                    // The index is consumed even when the blob is null and skipped, so the next
                    // entry still starts at the right position.
                    byte[] tmp = popBytes();
                    if (tmp != null) {
                        channelEntry.dataMap.put(index, tmp);
                    }
                }
            }
        }
    }

    public static final class DataBlobRes extends Packet {
        public byte[] data;
        public int seqNum;
        public int topSid;
        public int subSid;

        public DataBlobRes() {
            this.cmdType = 10018;
        }

        /**
         * Reads topSid, subSid and seqNum, then the blob; the field data is set only through
         * this.data because the parameter shares its name.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.topSid = popInt();
            this.subSid = popInt();
            this.seqNum = popInt();
            this.data = popBytes();
        }
    }

    public static final class CodeDataRes extends Packet {
        public int code;
        public byte[] data;

        public CodeDataRes() {
            this.cmdType = 10017;
        }

        /**
         * A code followed by one byte blob read with popBytes.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.code = popInt();
            this.data = popBytes();
        }
    }

    public static final class RoleInfoRes extends Packet {
        public byte[] data;
        public int level;
        public int role;
        public int seqNum;
        public int topSid;
        public int subSid;
        public int uid;

        public RoleInfoRes() {
            this.cmdType = 10016;
        }

        /**
         * Reads topSid, subSid, uid, role, seqNum, level, then the data bytes; the wire order
         * differs from the declaration order.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.topSid = popInt();
            this.subSid = popInt();
            this.uid = popInt();
            this.role = popInt();
            this.seqNum = popInt();
            this.level = popInt();
            this.data = popBytes();
        }
    }

    public static final class TripleIdRes extends Packet {
        public int seqNum;
        public int topSid;
        public int subSid;

        public TripleIdRes() {
            this.cmdType = 10014;
        }

        /**
         * Three ints: topSid, subSid, seqNum.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.topSid = popInt();
            this.subSid = popInt();
            this.seqNum = popInt();
        }
    }

    public static final class KeyValueRes extends Packet {
        public int code;
        public byte[] key;
        public int seqNum;
        public byte[] value;

        public KeyValueRes() {
            this.cmdType = 10032;
        }

        /**
         * seqNum is read before code, unlike most classes here, and the key blob is read before
         * the value blob.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.seqNum = popInt();
            this.code = popInt();
            this.key = popBytes();
            this.value = popBytes();
        }
    }

    public static final class ApTableRes extends Packet {
        public ApEntry[] apInfos;
        public int topSid;
        public int subSid;

        public ApTableRes() {
            this.cmdType = 10013;
        }

        /**
         * The two session ids precede the entry count; the entries use the same two-map layout as
         * ApListRes, but no id array follows them.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.topSid = popInt();
            this.subSid = popInt();
            // entryCount divides the whole buffer length, header included, by 8, so the cap is an
            // upper bound rather than an exact fit.
            int length = entryCount(popInt(), data, 8);
            this.apInfos = new ApEntry[length];
            for (int i = 0; i < length; i++) {
                ApEntry apEntry;
                int sublen = popInt();
                this.apInfos[i] = new ApEntry();
                this.apInfos[i].intMap = new SparseIntArray();
                for (int j = 0; j < sublen; j++) {
                    apEntry = this.apInfos[i];
                    apEntry.intMap.put(popInt(), popInt());
                }
                sublen = popInt();
                this.apInfos[i].bytesMap = new SparseArray();
                for (int j2 = 0; j2 < sublen; j2++) {
                    int index = popInt();
                    byte[] tmp = popBytes();
                    if (tmp != null) {
                        apEntry = this.apInfos[i];
                        apEntry.bytesMap.put(index, tmp);
                    }
                }
            }
        }
    }

    public static final class ApMapListRes extends Packet {
        public ApEntry[] apInfos;

        public ApMapListRes() {
            this.cmdType = 10012;
        }

        /**
         * Same entry layout as ApTableRes without the leading ids; after the last entry nothing
         * more is read.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            int length = entryCount(popInt(), data, 8);
            this.apInfos = new ApEntry[length];
            for (int i = 0; i < length; i++) {
                ApEntry apEntry;
                int sublen = popInt();
                this.apInfos[i] = new ApEntry();
                this.apInfos[i].intMap = new SparseIntArray();
                for (int j = 0; j < sublen; j++) {
                    apEntry = this.apInfos[i];
                    apEntry.intMap.put(popInt(), popInt());
                }
                sublen = popInt();
                this.apInfos[i].bytesMap = new SparseArray();
                for (int j2 = 0; j2 < sublen; j2++) {
                    int index = popInt();
                    byte[] tmp = popBytes();
                    if (tmp != null) {
                        apEntry = this.apInfos[i];
                        apEntry.bytesMap.put(index, tmp);
                    }
                }
            }
        }
    }

    /**
     * Holds one decoded AP entry; unmarshall always sets both maps, even when their counts are
     * zero.
     */
    public static final class ApEntry {
        public SparseIntArray intMap;
        public SparseArray bytesMap;
    }

    public static final class UidArrayRes extends Packet {
        public int[] uids;

        public UidArrayRes() {
            this.cmdType = 10008;
        }

        /**
         * The whole body is one int array read with popIntArray.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.uids = popIntArray();
        }
    }

    public static final class SidArrayRes extends Packet {
        public int[] sids;

        public SidArrayRes() {
            this.cmdType = 10007;
        }

        /**
         * Same layout as UidArrayRes; only cmdType separates the two.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.sids = popIntArray();
        }
    }

    public static final class OnlineCountAck extends Packet {
        public int errId;
        /**
         * Created in the constructor and never cleared, so unmarshalling the same object twice
         * merges both sets of pairs.
         */
        public SparseIntArray countMap;
        public int topSid = 0;
        public boolean success;

        public OnlineCountAck() {
            this.cmdType = 10006;
            this.countMap = new SparseIntArray();
        }

        /**
         * success is set to true as soon as decoding starts. The loop counts down from the wire
         * count, so a zero or negative count stores no pairs.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.success = true;
            this.topSid = popInt();
            int i = popInt();
            while (i > 0) {
                // Each pair is an int key followed by an int count, popped in that order by
                // argument evaluation.
                this.countMap.put(popInt(), popInt());
                i--;
            }
        }

        /**
         * Prints success and errId, then each key and its count in the SparseIntArray's key order.
         */
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("OnLineCountAck mSuccess:" + this.success + ", mErrId:" + this.errId);
            if (this.countMap != null) {
                sb.append(", mSidAndOnLineCntArray: ");
                for (int i = 0; i < this.countMap.size(); i++) {
                    sb.append(this.countMap.keyAt(i) + ":" + this.countMap.valueAt(i) + " ");
                }
            }
            return sb.toString();
        }
    }

    public static final class ExtraInfoRes extends Packet {
        public int code;
        public ExtraEntry info = new ExtraEntry();
        public int seqNum;
        public int topSid;
        public int subSid;

        public ExtraInfoRes() {
            this.cmdType = 10030;
        }

        /**
         * Reads topSid, subSid, seqNum and code, then a counted list of int keys with byte values
         * into info.infoMap.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.topSid = popInt();
            this.subSid = popInt();
            this.seqNum = popInt();
            this.code = popInt();
            int length = popInt();
            for (int i = 0; i < length; i++) {
                // The map is created only when at least one entry is present, so with a count of
                // zero info.infoMap stays null and callers must check for null.
                if (this.info.infoMap == null) {
                    this.info.infoMap = new SparseArray();
                }
                int key = popInt();
                byte[] value = popBytes();
                // Null values are dropped after their keys are consumed, so the map may end up
                // empty but not null.
                if (!(this.info.infoMap == null || value == null)) {
                    this.info.infoMap.put(key, value);
                }
            }
        }
    }

    public static final class ExtraEntry {
        public SparseArray infoMap;
    }

    public static final class NameDescRes extends Packet {
        public int code;
        public String desc;
        public SparseArray extras = new SparseArray();
        public String name;
        public int seqNum;

        public NameDescRes() {
            this.cmdType = 3;
        }

        /**
         * code, seqNum, a UTF-8 name, a UTF-16LE description, then a counted list of extras. The
         * strings are decoded before the extras are read, and the extras follow the two blobs on
         * the wire.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.code = popInt();
            this.seqNum = popInt();
            byte[] nameBytes = popBytes();
            byte[] descBytes = popBytes();
            try {
                this.name = new String(nameBytes, "utf-8");
                this.desc = new String(descBytes, "utf-16LE");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The extras count is read only after both name blobs, so it always comes from the
            // bytes after them.
            int length = popInt();
            for (int i = 0; i < length; i++) {
                int key = popInt();
                byte[] value = popBytes();
                if (value != null) {
                    this.extras.put(key, value);
                }
            }
        }
    }

    public static final class ChannelListRes extends Packet {
        public ChannelEntry[] channels;

        public ChannelListRes() {
            this.cmdType = 10011;
        }

        /**
         * Same layout and 4-byte minimum entry size as ChannelAppsRes; only cmdType differs.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            int length = entryCount(popInt(), data, 4);
            this.channels = new ChannelEntry[length];
            for (int i = 0; i < length; i++) {
                this.channels[i] = new ChannelEntry();
                int sublen = popInt();
                this.channels[i].dataMap = new SparseArray();
                for (int j = 0; j < sublen; j++) {
                    ChannelEntry channelEntry = this.channels[i];
                    int index = popInt();
                    byte[] tmp = popBytes();
                    if (tmp != null) {
                        channelEntry.dataMap.put(index, tmp);
                    }
                }
            }
        }
    }

    /**
     * Holds one channel's int-keyed blobs; null blobs are never stored in it.
     */
    public static final class ChannelEntry {
        public SparseArray dataMap;
    }

    public static final class ItemListRes extends Packet {
        public List items = new ArrayList();

        public ItemListRes() {
            this.cmdType = 35;
        }

        /**
         * Each item is an int key and an int value appended in wire order; the count is not
         * clamped, and zero or a negative value adds nothing.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            int count = popInt();
            for (int i = 0; i < count; i++) {
                ItemEntry entry = new ItemEntry();
                entry.key = popInt();
                entry.value = popInt();
                this.items.add(entry);
            }
        }
    }

    public static final class ItemEntry {
        public int key;
        public int value;
    }

    public static final class DataByIdRes extends Packet {
        public byte[] data;
        public int seqNum;
        public int topSid;

        public DataByIdRes() {
            this.cmdType = 36;
        }

        /**
         * topSid and seqNum come first; the blob is read with popBytes32, as in PayloadRes.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.topSid = popInt();
            this.seqNum = popInt();
            this.data = popBytes32();
        }
    }

    public static final class ChangeFolderRes extends Packet {
        public int res;
        public int subSid;
        public int uid;

        public ChangeFolderRes() {
            this.cmdType = 39;
        }

        /**
         * Three ints in the order uid, subSid, res.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.uid = popInt();
            this.subSid = popInt();
            this.res = popInt();
        }

        public final String toString() {
            return "ETChangeFolderRes res:" + this.res + " uid " + this.uid + " subsid " + this.subSid;
        }
    }

    public static final class SessJoinRes extends Packet {
        public int errId;
        public int rootSid;
        public int seqNum;
        public int subSid;
        public boolean success;

        public SessJoinRes() {
            this.cmdType = 10001;
        }

        /**
         * The success flag is the first field, before errId and the ids; seqNum sits between
         * rootSid and subSid on the wire.
         */
        public final void unmarshall(byte[] data) {
            super.unmarshall(data);
            this.success = popBool();
            this.errId = popInt();
            this.rootSid = popInt();
            this.seqNum = popInt();
            this.subSid = popInt();
        }

        public final String toString() {
            return "ETSessJoinRes suc:" + this.success + ", errId:" + this.errId + ", rootSid:" + this.rootSid + ", subSid" + this.subSid;
        }
    }

    /**
     * Base of every response: subclasses set cmdType in their constructors, and getEventType
     * reports it so an event can be dispatched by that number. The header fields are
     * package-private and filled only by unmarshall.
     */
    public static class Packet extends Event {
        int cmdType;
        int seq;
        int sid;
        String text;

        @Override
        public final int getEventType() {
            return this.cmdType;
        }

        // Every packet starts with a text field followed by two ints.
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            // The header text is read with popString16UTF8, unlike body strings, which are read as
            // raw bytes and decoded in the subclasses.
            this.text = popString16UTF8();
            this.sid = popInt();
            this.seq = popInt();
        }
    }

    // A packet cannot hold more entries than its bytes can encode.
    private static int entryCount(int count, byte[] data, int minEntrySize) {
        // A negative count yields zero entries, so array sizes built from it are never negative.
        if (count < 0) {
            return 0;
        }
        // A null buffer allows no entries. Otherwise, for 20 bytes and a minimum size of 8,
        // integer division gives a cap of 2.
        int max = data == null ? 0 : data.length / minEntrySize;
        return Math.min(count, max);
    }
}
