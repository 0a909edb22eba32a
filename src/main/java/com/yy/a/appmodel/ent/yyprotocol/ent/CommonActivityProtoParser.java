/*
 * Defines the activity message bodies, all tagged with max type 2013 and min types 1 to 6, plus a
 * process-wide holder instance and terminal code constants. Each ByteStringable class encodes its
 * fields into a Pack in a fixed order with toString(ByteString) and decodes them from an Unpack in
 * the same order with unString(ByteString). Most bodies consist mainly of string-keyed maps
 * written through the MarshalContainer and UnmarshalContainer helpers. The group PK body nests a
 * collection of attendant records that implement Marshallable and encode themselves field by
 * field. Read order must match write order exactly, or later fields decode from the wrong bytes.
 */
package com.yy.a.appmodel.ent.yyprotocol.ent;

import com.yy.a.appmodel.ent.yyprotocol.core.ByteString;
import com.yy.a.appmodel.ent.yyprotocol.core.ByteStringable;
import com.yy.a.appmodel.ent.yyprotocol.core.MarshalContainer;
import com.yy.a.appmodel.ent.yyprotocol.core.Marshallable;
import com.yy.a.appmodel.ent.yyprotocol.core.Pack;
import com.yy.a.appmodel.ent.yyprotocol.core.Uint32;
import com.yy.a.appmodel.ent.yyprotocol.core.UnmarshalContainer;
import com.yy.a.appmodel.ent.yyprotocol.core.Unpack;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class CommonActivityProtoParser {
    /**
     * Created eagerly at class load, so getInstance needs no null check or locking.
     */
    private static CommonActivityProtoParser mInstance = new CommonActivityProtoParser();

    /**
     * Terminal codes 0, 1, 2 and 9. Values 3 to 8 are not assigned here.
     */
    public final static int ActivityTerminalPC = 0;
    public final static int ActivityTerminalIPhone = 1;
    public final static int ActivityTerminalAndroid = 2;
    public final static int ActivityTerminalOther = 9;
    /**
     * Shared max type for every message in this class. Each class pairs it with one of the min
     * types below.
     */
    public final static Uint32 ACTIVITY_MAX = new Uint32(2013);
    public final static Uint32 ACTIVITY_MIN_CHANNEL_INFO_REQ = new Uint32(1);//频道信息请求
    public final static Uint32 ACTIVITY_MIN_CHANNEL_INFO_RESP = new Uint32(2);//频道信息返回
    public final static Uint32 ACTIVITY_MIN_DAILY_PK_INFO = new Uint32(3);//每日互动
    public final static Uint32 ACTIVITY_MIN_DAILY_MISSION_INFO = new Uint32(4);//每日任务
    public final static Uint32 ACTIVITY_MIN_GROUP_PK_INFO = new Uint32(5);//团体PK
    public final static Uint32 ACTIVITY_MIN_BC_MSG = new Uint32(6);//下发的文字消息

    public static CommonActivityProtoParser getInstance() {
        return mInstance;
    }

    private CommonActivityProtoParser() {
    }

    public static class PActivityChannelInfoReq implements ByteStringable {
        /**
         * Static pair identifying this body: max 2013, min 1.
         */
        public static final Uint32 sMaxType = ACTIVITY_MAX;
        public static final Uint32 sMinType = ACTIVITY_MIN_CHANNEL_INFO_REQ;
        public Map<String, Uint32> mIntInfo = new HashMap<String, Uint32>();
        public Map<String, String> mData = new HashMap<String, String>();

        @Override
        public void toString(ByteString buffer) {
            Pack pack = new Pack();
            // Wire order: the uint32-valued map first, then the string map. unString reads them
            // back in that order.
            MarshalContainer.marshalMapStringUint32(pack, mIntInfo);
            MarshalContainer.marshalMapStringString(pack, mData);
            buffer.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString buffer) {
            Unpack unpack = new Unpack(buffer.getBytes());
            UnmarshalContainer.unmarshalMapStringUint32(unpack, mIntInfo);
            UnmarshalContainer.unmarshalMapStringString(unpack, mData);
        }

        @Override
        public String toString() {
            return String.format("PActivityChannelInfoReq [mIntInfo=%s, mData=%s]", mIntInfo, mData);
        }
    }

    public static class PActivityChannelInfoResp implements ByteStringable {
        public static Uint32 sMaxType = ACTIVITY_MAX;
        public static final Uint32 sMinType = ACTIVITY_MIN_CHANNEL_INFO_RESP;
        public Map<String, Uint32> mIntInfo = new HashMap<String, Uint32>();
        public String sChannelInfoStr = "";
        public Uint32 isActOpen = new Uint32(0);
        public Map<String, String> mUrlMap = new HashMap<String, String>();
        public Map<String, String> mData = new HashMap<String, String>();

        @Override
        public void toString(ByteString buffer) {
            Pack pack = new Pack();
            // Wire order differs from declaration order: the channel info string and isActOpen
            // come first, then the int map, the URL map and the data map.
            pack.push(this.sChannelInfoStr).push(this.isActOpen);
            MarshalContainer.marshalMapStringUint32(pack, mIntInfo);
            MarshalContainer.marshalMapStringString(pack, mUrlMap);
            MarshalContainer.marshalMapStringString(pack, mData);
            buffer.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString buffer) {
            // Pops the two scalars before the three maps, matching toString(ByteString) step for
            // step.
            Unpack unpack = new Unpack(buffer.getBytes());
            this.sChannelInfoStr = unpack.popString();
            this.isActOpen = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringUint32(unpack, mIntInfo);
            UnmarshalContainer.unmarshalMapStringString(unpack, mUrlMap);
            UnmarshalContainer.unmarshalMapStringString(unpack, mData);
        }

        @Override
        public String toString() {
            return String.format("PActivityChannelInfoResp [sChannelInfoStr=%s, mUrlMap=%s, mData=%s]", mIntInfo, mUrlMap, mData);
        }
    }


    public static class PCommDailyPKInfo implements ByteStringable{
        public static Uint32 sMaxType = ACTIVITY_MAX;
        public static final Uint32 sMinType = ACTIVITY_MIN_DAILY_PK_INFO;

        public Map<String, Uint32> mIntInfo = new HashMap<String, Uint32>();
        public Map<String, String> mStrInfo = new HashMap<String, String>();

        public Map<String, String> mData = new HashMap<String, String>();

        @Override
        public void toString(ByteString buffer) {
            Pack pack = new Pack();
            // Three maps in fixed order: uint32 values, string info, then extra data. The two
            // string maps have the same type, so swapping their order would compile but mix up
            // their contents.
            MarshalContainer.marshalMapStringUint32(pack, mIntInfo);
            MarshalContainer.marshalMapStringString(pack, mStrInfo);
            MarshalContainer.marshalMapStringString(pack, mData);
            buffer.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString buffer) {
            Unpack unpack = new Unpack(buffer.getBytes());
            UnmarshalContainer.unmarshalMapStringUint32(unpack, this.mIntInfo);
            UnmarshalContainer.unmarshalMapStringString(unpack, this.mStrInfo);
            UnmarshalContainer.unmarshalMapStringString(unpack, this.mData);
        }

        @Override
        public String toString() {
            return String.format("PCommDailyPKInfo [mIntInfo=%s, mStrInfo=%s, mData=%s]", mIntInfo, mStrInfo, mData);
        }
    }

    public static class PCommDailyMissionInfo implements ByteStringable {
        public static Uint32 sMaxType = ACTIVITY_MAX;
        public static final Uint32 sMinType = ACTIVITY_MIN_DAILY_MISSION_INFO;
        public Map<String, String> mAnchorInfo = new HashMap<String, String>();
        public Map<String, String> mData = new HashMap<String, String>();

        @Override
        public void toString(ByteString buffer) {
            Pack pack = new Pack();
            // The anchor map precedes the data map. Both are string-to-string, so only their
            // position tells them apart on the wire.
            MarshalContainer.marshalMapStringString(pack, mAnchorInfo);
            MarshalContainer.marshalMapStringString(pack, mData);
            buffer.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString buffer) {
            Unpack unpack = new Unpack(buffer.getBytes());
            UnmarshalContainer.unmarshalMapStringString(unpack, mAnchorInfo);
            UnmarshalContainer.unmarshalMapStringString(unpack, mData);
        }

        @Override
        public String toString() {
            return String.format("PCommDailyMissionInfo [mAnchorInfo=%s, mData=%s]", mAnchorInfo, mData);
        }
    }

    /**
     * Body is the int map, a collection of PCommGroupPKAttendantInfo, then the data map.
     * attendants starts empty, like the maps, and goes to the container helpers in both
     * directions.
     */
    public static class PCommGroupPKInfo implements ByteStringable {
        public static Uint32 sMaxType = ACTIVITY_MAX;
        public static final Uint32 sMinType = ACTIVITY_MIN_GROUP_PK_INFO;
        public Map<String, Uint32> mIntInfo = new HashMap<String, Uint32>();
        public Vector/*PCommGroupPKAttendantInfo*/ attendants = new Vector();
        public Map<String, String> mData = new HashMap<String, String>();

        @Override
        public void toString(ByteString buffer) {
            Pack pack = new Pack();
            MarshalContainer.marshalMapStringUint32(pack, mIntInfo);
            // Position matters: unString reads the attendants block back between the same two
            // maps.
            MarshalContainer.marshalColMarshallable(pack, attendants);
            MarshalContainer.marshalMapStringString(pack, mData);
            buffer.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString buffer) {
            Unpack unpack = new Unpack(buffer.getBytes());
            UnmarshalContainer.unmarshalMapStringUint32(unpack, mIntInfo);
            // A raw Vector carries no element type at runtime, so the element class is passed to
            // the helper explicitly.
            UnmarshalContainer.unmarshalColMarshallable(unpack, attendants, PCommGroupPKAttendantInfo.class);
            UnmarshalContainer.unmarshalMapStringString(unpack, mData);
        }

    }

    /**
     * One attendant record inside a group PK body. It holds uid, name, iconUrl and ticket, pushed
     * one after another with no separate length of its own.
     */
    public static class PCommGroupPKAttendantInfo implements Marshallable {
        public Uint32 uid = new Uint32(0);
        public String name = "";
        public String iconUrl = "";
        public Uint32 ticket = new Uint32(0);

        @Override
        public void marshall(Pack pk) {
            // marshall and unmarshall must stay in step: uid, name, iconUrl, ticket.
            pk.push(this.uid).push(this.name).push(this.iconUrl).push(this.ticket);
        }

        @Override
        public void unmarshall(Unpack up) {
            this.uid = up.popUint32();
            this.name = up.popString();
            this.iconUrl = up.popString();
            this.ticket = up.popUint32();
        }

        @Override
        public String toString() {
            return String.format("PCommGroupPKAttendantInfo [uid=%s, name=%s, iconUrl=%s, ticket=%s]", uid, name, iconUrl, ticket);
        }
    }

    public static class PMusicActivityBcMsg implements ByteStringable{
        public static Uint32 sMaxType = ACTIVITY_MAX;
        public static final Uint32 sMinType = ACTIVITY_MIN_BC_MSG;
        /**
         * Body-level type fields, separate from the static sMaxType/sMinType of this class. They
         * default to 0 and travel inside the body.
         */
        public Uint32 maxType = new Uint32(0);
        public Uint32 minType = new Uint32(0);
        public String bcMsg = "";
        public Map<String, String> extend = new HashMap<String, String>();
        @Override
        public void toString(ByteString buffer) {
            Pack pack = new Pack();
            // Wire order: maxType, minType, bcMsg, then the string-to-string extend map.
            pack.push(maxType).push(minType).push(bcMsg);
            MarshalContainer.marshalMapStringString(pack,extend);
            buffer.setBytes(pack.toBytes());

        }

        @Override
        public void unString(ByteString buffer) {
            Unpack unpack = new Unpack(buffer.getBytes());
            // Pops the same four items in the same order. extend is filled in the map object the
            // field already holds.
            this.maxType = unpack.popUint32();
            this.minType = unpack.popUint32();
            this.bcMsg = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack,extend);
        }
    }
}
