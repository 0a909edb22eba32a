/*
 * Defines the message classes of a binary protocol and decodes each one from a byte array. Every
 * message extends ProtoBase, whose unmarshall first lets Event consume its own header and then
 * reads a UTF-8 string into extraStr. Each subclass constructor sets msgId, which getEventType
 * returns so callers can route decoded events. Subclasses then pop fields strictly in wire order
 * from the reader inherited from Event, so reordering pop calls changes the format. Some classes
 * decode through unmarshall and others through parse, and every parse starts with
 * super.unmarshall. Counts that size an array pass through checkedCount first.
 */
package com.bratevik.api;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.bratevik.base.Marshallable;
import com.bratevik.base.Event;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProtoPackets {
	/**
	 * Returns count unchanged when it lies between zero and the bytes left in buffer. Otherwise it
	 * throws BufferUnderflowException before any array of that length is allocated. For example, a
	 * count of 1000 with 12 bytes remaining throws, as do a negative count and a null buffer.
	 */
	private static int checkedCount(int count, ByteBuffer buffer) {
		if (count < 0 || buffer == null || count > buffer.remaining()) {
			throw new BufferUnderflowException();
		}
		return count;
	}

	public static class ProtoBase extends Event {
		String extraStr;

		/**
		 * Set in each subclass constructor; a bare ProtoBase keeps the default 0.
		 */
		int msgId;

		@Override
		public final int getEventType() {
			return msgId;
		}

		@Override
		public void unmarshall(byte[] bytes) {
			// The Event header must be consumed before the string, and every subclass calls this
			// first, so its own fields start after extraStr.
			super.unmarshall(bytes);
			extraStr = popString16UTF8();
		}
	}

	public static final class ErrorRsp extends ProtoBase {
		public int errCode;
		public int errExtra;

		public int errSub;

		public ErrorRsp() {
			msgId = 999;
		}

		public final void unmarshall(byte[] bytes) {
			// Wire order is code, sub, then extra, which differs from the declaration order.
			super.unmarshall(bytes);
			errCode = popInt();
			errSub = popInt();
			errExtra = popInt();
		}
	}

	public static final class AuthReq extends ProtoPackets.ProtoBase {
		public byte[] reqKey;
		public byte[] reqData;
		public byte[] reqExtra;

		public AuthReq() {
			msgId = 3;
		}

		final public void unmarshall(byte[] bytes) {
			super.unmarshall(bytes);
			// reqExtra precedes reqData on the wire, unlike the declaration order.
			reqKey = popBytes();
			reqExtra = popBytes();
			reqData = popBytes();
		}
	}

	public static final class AuthRsp extends ProtoPackets.ProtoBase {
		public byte[] authKey;
		public byte[] authData;

		public AuthRsp() {
			msgId = 5;
		}

		public final void unmarshall(byte[] bytes) {
			super.unmarshall(bytes);
			authKey = popBytes();
			authData = popBytes();
		}
	}

	public static final class UploadAckRsp extends ProtoPackets.ProtoBase {
		public int ack;

		public UploadAckRsp() {
			msgId = 7;
		}

		public void unmarshall(byte[] bytes) {
			super.unmarshall(bytes);
			ack = popInt();
		}
	}

	public static final class TimeSyncRsp extends ProtoPackets.ProtoBase {
		public int serverTime;
		public byte[] syncExtra;
		public int clientTime;

		public TimeSyncRsp() {
			msgId = 8;
		}

		public void unmarshall(byte[] bytes) {
			super.unmarshall(bytes);
			serverTime = popInt();
			clientTime = popInt();
			// The trailing block uses popBytes32, not popBytes, the same reader HeartbeatRsp uses
			// for its data.
			syncExtra = popBytes32();
		}
	}

	public static final class SubscribeRsp extends ProtoPackets.ProtoBase {
		public ProtoPackets.SubscribeData data;

		public SubscribeRsp() {
			msgId = 11;
		}

		/**
		 * Decodes two count-prefixed sections with endless loops that exit only through the index
		 * tests. First come count int key/value pairs into intMap, then a second count followed by
		 * key and byte-block pairs into bytesMap. For example, counts 2 and 1 read k1, v1, k2, v2,
		 * then 1, then one key and one block. A repeated key overwrites the earlier value, and a
		 * zero or negative count leaves its map empty.
		 */
		public void unmarshall(byte[] bytes) {
			super.unmarshall(bytes);
			data = new SubscribeData();
			int count = popInt();
			this.data.intMap = new SparseIntArray();
			for (int j = 0;; j++) {
				if (j >= count) {
					count = popInt();
					this.data.bytesMap = new SparseArray();
					for (int k = 0;; k++) {
						if (k >= count) {
							return;
						}
						int bytesKey = popInt();
						byte[] bytesValue = popBytes();
						// The key and block are already popped, so skipping a null keeps later
						// entries aligned.
						if (bytesValue == null) {
							continue;
						}
						this.data.bytesMap.put(bytesKey, bytesValue);
					}
				}
				int intKey = popInt();
				int intValue = popInt();
				this.data.intMap.put(intKey, intValue);
			}
		}
	}

	public static final class ChannelInfoPush extends ProtoPackets.ProtoBase {
		public int sessionId;
		public byte[] payloadA;
		public byte[] payloadB;
		public byte[] payloadC;
		public int seqNo;

		public ChannelInfoPush() {
			msgId = 34;
		}

		public void parse(byte[] bytes) {
			super.unmarshall(bytes);
			sessionId = popInt();
			seqNo = popInt();
			payloadA = popBytes();
			payloadB = popBytes();
			payloadC = popBytes();
		}
	}

	public static final class ChannelJoinRsp extends ProtoPackets.ProtoBase {
		public int sessionId;
		public byte[] extraA;
		public byte[] extraB;
		public byte[] extraC;
		public int status;

		public int seqNo;

		public ProtoPackets.TokenInfo tokenInfo;

		public byte[] extraH;

		public byte[] extraI;

		public byte[] extraJ;

		public int extraK;

		public ChannelJoinRsp() {
			msgId = 33;
			// Created here so parse fills it in place; parsing again overwrites the same object.
			tokenInfo = new TokenInfo();
		}

		public void parse(byte[] bytes) {
			super.unmarshall(bytes);
			sessionId = popInt();
			seqNo = popInt();
			extraA = popBytes();
			extraB = popBytes();
			status = popInt();
			extraC = popBytes();
			// Passes the inherited mBuffer to TokenInfo.parse, which reads uid, expiry and two
			// byte blocks through Marshallable; in wire order the embedded token sits between
			// extraC and extraH.
			tokenInfo.parse(mBuffer);
			extraH = popBytes();
			extraI = popBytes();
			extraJ = popBytes();
			extraK = popInt();
		}
	}

	public static final class ChannelSubscribeReq extends
			ProtoPackets.ProtoBase {
		public int appId;
		public int channelId;
		public int role;

		public byte[] extraE = null;

		public byte[] extraF = null;

		public byte[] joinToken = null;

		public byte[] extraG = null;

		public ChannelSubscribeReq() {
			msgId = 32;
		}

		public void parse(byte[] bytes) {
			super.unmarshall(bytes);
			appId = popInt();
			channelId = popInt();
			// joinToken sits between channelId and role on the wire, hence the read order.
			joinToken = popBytes();
			role = popInt();
			extraE = popBytes();
			extraF = popBytes();
			extraG = popBytes();
		}
	}

	public static final class TokenInfo extends Marshallable {
		public long uid;
		public long expireTime;
		public byte[] tokenBytes = null;

		public byte[] keyBytes = null;

		/**
		 * Reads from a ByteBuffer instead of a byte array so it can be embedded inside a larger
		 * message such as ChannelJoinRsp.
		 */
		public void parse(ByteBuffer buffer) {
			super.unmarshall(buffer);
			uid = this.popInt64();
			expireTime = this.popInt64();
			tokenBytes = popBytes();
			keyBytes = popBytes();
		}

		@Override
		public final byte[] marshall() {
			this.pushInt64(uid);
			this.pushInt64(expireTime);
			this.pushBytes(tokenBytes);
			this.pushBytes(keyBytes);
			return super.marshall();
		}
	}

	@SuppressWarnings("rawtypes")
	public static final class SubscribeNotify extends ProtoPackets.ProtoBase {
		public byte[] header;
		public ProtoPackets.SubscribeItem[] items;

		public SubscribeNotify() {
			msgId = 26;
		}

		public void parse(byte[] bytes) {
			super.unmarshall(bytes);
			header = popBytes();
			// The count is checked before sizing items. Each item takes a type via popByte, then
			// key, value and extra blocks; a count of 0 leaves an empty array.
			int count = checkedCount(popInt(), mBuffer);
			items = new SubscribeItem[count];
			for (int j = 0;; j++) {
				if (j >= count) {
					return;
				}
				items[j] = new SubscribeItem();
				this.items[j].itemType = popByte();
				this.items[j].itemKey = popBytes();
				this.items[j].itemValue = popBytes();
				this.items[j].itemExtra = popBytes();
			}
		}
	}

	/**
	 * Shared holder for SubscribeRsp and SubscribeReq: int values in intMap and byte blocks in
	 * bytesMap, both keyed by int.
	 */
	public static final class SubscribeData {
		public SparseIntArray intMap;
		@SuppressWarnings("rawtypes")
		public SparseArray bytesMap;
	}

	public static final class GroupInfoRsp extends ProtoPackets.ProtoBase {
		public List members;

		public byte[] groupId;
		public byte[] groupName;
		public byte[] groupExtra;

		public int version;

		public GroupInfoRsp() {
			msgId = 14;
		}

		public void parse(byte[] bytes) {
			super.unmarshall(bytes);
			groupId = popBytes();
			groupName = popBytes();
			groupExtra = popBytes();
			// Not passed through checkedCount because members grows as an ArrayList; version comes
			// after the last member, and null blocks are still added.
			int count = popInt();
			members = new ArrayList();
			for (int k = 0;; k++) {
				if (k >= count) {
					version = popInt();
					return;
				}
				byte[] member = popBytes();
				members.add(member);
			}
		}
	}

	public static final class SubscribeReq extends ProtoPackets.ProtoBase {

		public ProtoPackets.SubscribeData data;

		public SubscribeReq() {
			msgId = 29;
		}

		/**
		 * Same layout and loops as SubscribeRsp.unmarshall with only msgId differing, so a format
		 * change must be made in both.
		 */
		public void unmarshall(byte[] bytes) {
			super.unmarshall(bytes);
			data = new SubscribeData();
			int count = popInt();
			this.data.intMap = new SparseIntArray();
			for (int j = 0;; j++) {
				if (j >= count) {
					count = popInt();
					this.data.bytesMap = new SparseArray();
					for (int k = 0;; k++) {
						if (k >= count) {
							return;
						}
						int bytesKey = popInt();
						byte[] bytesValue = popBytes();
						if (bytesValue == null) {
							continue;
						}
						this.data.bytesMap.put(bytesKey, bytesValue);
					}
				}
				int intKey = popInt();
				int intValue = popInt();
				this.data.intMap.put(intKey, intValue);
			}
		}
	}

	/**
	 * One entry of MultiChannelRsp, holding the same two maps as SubscribeData.
	 */
	public static final class ChannelSlot {

		public SparseIntArray slotIntMap;

		@SuppressWarnings("rawtypes")
		public SparseArray slotBytesMap;

		public ChannelSlot() {
		}
	}

	public static final class MultiChannelRsp extends ProtoPackets.ProtoBase {
		public int total;

		public int index;

		public ProtoPackets.ChannelSlot[] slots;

		public MultiChannelRsp() {
			msgId = 12;
		}

		public void unmarshall(byte[] bytes) {
			super.unmarshall(bytes);
			total = popInt();
			index = popInt();
			// After total and index, a checked count sizes slots. Each slot has an int-pair
			// section and then a byte-block section, each with its own count. Example: one slot
			// with sizes 1 and 0 reads key, value, then 0, and returns on the next outer test.
			int count = checkedCount(popInt(), mBuffer);
			slots = new ChannelSlot[count];
			for (int j = 0;; j++) {
				if (j >= count) {
					return;
				}
				slots[j] = new ChannelSlot();
				int size = popInt();
				this.slots[j].slotIntMap = new SparseIntArray();
				for (int m = 0;; m++) {
					if (m >= size) {
						size = popInt();
						this.slots[j].slotBytesMap = new SparseArray();
						for (int n = 0;; n++) {
							if (n >= size) {
								break;
							}
							int bytesKey = popInt();
							byte[] bytesValue = popBytes();
							if (bytesValue == null) {
								continue;
							}
							this.slots[j].slotBytesMap.put(bytesKey, bytesValue);
						}
						// Leaves the int loop once the byte section is done, so the outer loop
						// moves on to the next slot.
						break;
					}
					int intKey = popInt();
					int intValue = popInt();
					this.slots[j].slotIntMap.put(intKey, intValue);
				}
			}
		}
	}

	public static final class ChannelJoinReq extends ProtoPackets.ProtoBase {
		public byte[] joinExtra = null;
		public int appId = 0;

		public int channelId = 0;

		public int role = 0;

		public ChannelJoinReq() {
			msgId = 13;
		}

		public void unmarshall(byte[] bytes) {
			super.unmarshall(bytes);
			appId = popInt();
			channelId = popInt();
			role = popInt();
			joinExtra = popBytes();
		}
	}

	public static final class UserInfo {
		@SuppressWarnings("rawtypes")
		public Map attrs;

		public UserInfo() {
		}
	}

	public static final class UserListRsp extends ProtoPackets.ProtoBase {
		public int count;
		public ProtoPackets.UserInfo[] users;

		public UserListRsp() {
			msgId = 15;
		}

		public void unmarshall(byte[] bytes) {
			super.unmarshall(bytes);
			count = popInt();
			// count is stored but does not drive decoding; this second, checked int sizes users.
			// Each user then has a count of attributes, with names read by popString16, not the
			// UTF-8 variant.
			int userCount = checkedCount(popInt(), mBuffer);
			users = new UserInfo[userCount];
			for (int j = 0;; j++) {
				if (j >= userCount) {
					return;
				}
				users[j] = new UserInfo();
				int attrCount = popInt();
				users[j].attrs = new HashMap();
				for (int m = 0;; m++) {
					if (m >= attrCount) {
						break;
					}
					String name = popString16();
					byte[] value = popBytes();
					// Both are popped before the test, so dropping a null name or value keeps
					// alignment; a repeated name replaces the earlier value.
					if ((value == null) || (name == null)) {
						continue;
					}
					users[j].attrs.put(name, value);
				}
			}
		}
	}

	public static final class MicStateRsp extends ProtoPackets.ProtoBase {
		public int micState;

		public byte[] micExtra;
		public SparseArray micMap;

		public MicStateRsp() {
			msgId = 16;
		}

		public void unmarshall(byte[] bytes) {
			super.unmarshall(bytes);
			micState = popInt();
			micExtra = popBytes();
			micMap = new SparseArray();
			int count = popInt();
			for (int j = 0;; j++) {
				if (j >= count) {
					return;
				}
				// Keys here are shorts widened to int by SparseArray.put, and null values are
				// stored, not skipped.
				short key = this.popShort();
				byte[] value = popBytes();
				micMap.put(key, value);
			}
		}
	}

	public static final class ChannelStateNotify extends
			ProtoPackets.ProtoBase {
		public byte[] extra;
		public int sid;
		public int subSid;
		public int state;
		public int flags;
		public boolean enabled;

		public ChannelStateNotify() {
			msgId = 17;
		}

		public void unmarshall(byte[] bytes) {
			super.unmarshall(bytes);
			sid = popInt();
			subSid = popInt();
			state = popInt();
			extra = popBytes();
			flags = popInt();
			enabled = popBool();
		}
	}

	public static final class ChannelStatusRsp extends ProtoPackets.ProtoBase {
		public int status;
		public int reason;

		public ChannelStatusRsp() {
			msgId = 18;
		}

		public void unmarshall(byte[] bytes) {
			super.unmarshall(bytes);
			status = popInt();
			reason = popInt();
		}
	}

	public static final class TicketRsp extends ProtoPackets.ProtoBase {
		public byte[] ticket;
		public int ticketType;

		public TicketRsp() {
			msgId = 19;
		}

		public void unmarshall(byte[] bytes) {
			super.unmarshall(bytes);
			ticket = popBytes();
			ticketType = popInt();
		}
	}

	public static final class PingReq extends ProtoPackets.ProtoBase {
		public PingReq() {
			msgId = 20;
		}

		public void unmarshall(byte[] bytes) {
			super.unmarshall(bytes);
		}
	}

	public static final class QuerySidReq extends ProtoPackets.ProtoBase {
		public int sid;

		public QuerySidReq() {
			msgId = 23;
		}

		public void parse(byte[] bytes) {
			super.unmarshall(bytes);
			sid = popInt();
		}
	}

	/**
	 * subApps maps a sub key to a SparseArray of short-keyed byte blocks built by SubAppsInfoRsp.
	 */
	public static final class SubAppInfo {
		@SuppressWarnings("rawtypes")
		public SparseArray subApps = new SparseArray();
		public int appId;
	}

	public static final class SubAppsInfoRsp extends ProtoPackets.ProtoBase {
		@SuppressWarnings("rawtypes")
		public SparseArray apps = new SparseArray();

		public SubAppsInfoRsp() {
			msgId = 22;
		}

		@SuppressWarnings("unchecked")
		public void parse(byte[] bytes) {
			super.unmarshall(bytes);
			int count = popInt();
			for (int j = 0; j < count; j++) {
				int key = popInt();
				int appId = popInt();
				SubAppInfo info = new SubAppInfo();
				info.appId = appId;
				int subCount = popInt();
				for (int k = 0; k < subCount; k++) {
					int subKey = popInt();
					SparseArray subApp = new SparseArray();
					int itemCount = popInt();
					for (int m = 0; m < itemCount; m++) {
						short itemKey = popShort();
						byte[] itemValue = popBytes();
						if (itemValue == null)
							continue;
						// Integer.valueOf boxes the short key, which SparseArray.put unboxes to an
						// int.
						subApp.put(Integer.valueOf(itemKey), itemValue);
					}
					info.subApps.put(subKey, subApp);
				}
				this.apps.put(key, info);
			}
		}
	}

	public static final class KeepAliveRsp extends ProtoPackets.ProtoBase {
		public int result;

		public KeepAliveRsp() {
			msgId = 10004;
		}

		public void parse(byte[] bytes) {
			super.unmarshall(bytes);
			result = popInt();
		}
	}

	public static final class HeartbeatRsp extends ProtoPackets.ProtoBase {
		public int code;
		public byte[] data;

		public HeartbeatRsp() {
			msgId = 10002;
		}

		public void parse(byte[] bytes) {
			super.unmarshall(bytes);
			code = popInt();
			data = popBytes32();
		}
	}

	public static final class LoginRsp extends ProtoPackets.ProtoBase {
		public int result;

		public LoginRsp() {
			msgId = 1000;
		}

		public void parse(byte[] bytes) {
			super.unmarshall(bytes);
			result = popInt();
		}
	}

	public static final class LoginReq extends ProtoPackets.ProtoBase {
		public int appId;

		public byte[] loginExtra;
		public int loginFlags;
		public int uid;

		public Boolean loginOk;

		public LoginReq() {
			msgId = 1;
		}

		public void unmarshall(byte[] bytes) {
			super.unmarshall(bytes);
			appId = popInt();
			// Boxed, so loginOk stays null until unmarshall runs.
			loginOk = Boolean.valueOf(popBool());
			uid = popInt();
			loginExtra = popBytes();
			loginFlags = popInt();
		}
	}

	public static final class SessionCloseRsp extends ProtoPackets.ProtoBase {
		public int closeReason;

		public SessionCloseRsp() {
			msgId = 30;
		}

		public void unmarshall(byte[] bytes) {
			super.unmarshall(bytes);
			closeReason = popInt();
		}
	}

	public static final class ChannelSettings extends ProtoPackets.ProtoBase {
		public SparseIntArray settings;

		public ChannelSettings() {
			msgId = 31;
		}

		public void unmarshall(byte[] bytes) {
			super.unmarshall(bytes);
			int count = popInt();
			settings = new SparseIntArray();
			for (int j = 0;; j++) {
				if (j >= count)
					return;
				// A repeated key keeps the last value, and a count of zero or below yields an
				// empty map.
				int key = popInt();
				int value = popInt();
				settings.put(key, value);
			}
		}
	}

	public static final class LogoutReq extends ProtoPackets.ProtoBase {
		public LogoutReq() {
			msgId = 2;
		}

		public void unmarshall(byte[] bytes) {
			super.unmarshall(bytes);
		}
	}

	public static final class ChannelNotify extends ProtoPackets.ProtoBase {
		public byte[] dataA;

		public byte[] dataB;
		public byte[] dataC;
		public byte[] dataD;
		public int type;

		public ChannelNotify() {
			msgId = 28;
		}

		public void parse(byte[] bytes) {
			super.unmarshall(bytes);
			type = popInt();
			dataA = this.popBytes();
			dataB = this.popBytes();
			dataC = this.popBytes();
			dataD = this.popBytes();
		}
	}

	public static final class SubscribeItem {
		public static int flagA = 0;
		public static int flagB = 2;
		public static int flagC = 4;
		public static int flagD = 8;
		public static int flagE = 16;

		public byte[] itemExtra;

		public byte itemType;

		public byte[] itemKey;

		public byte[] itemValue;

		public SubscribeItem() {
		}
	}

	public static final class ChannelAuthRsp extends ProtoPackets.ProtoBase {
		public byte[] tokenA;
		public byte[] tokenB;
		public byte[] tokenC;

		public int result;

		public ChannelAuthRsp() {
			msgId = 25;
		}

		public void parse(byte[] bytes) {
			super.unmarshall(bytes);
			result = popInt();
			tokenA = popBytes();
			tokenB = popBytes();
			tokenC = popBytes();
		}
	}

	public static final class ChannelMsgNotify extends ProtoPackets.ProtoBase {
		public static int typeA = 8;

		public static int typeB = 9;

		public static int typeC = 11;
		public static int typeD = 12;

		public byte[] msgBody;
		public int msgType;

		public ChannelMsgNotify() {
			msgId = 27;
		}

		public void parse(byte[] bytes) {
			super.unmarshall(bytes);
			// The type int precedes the body block; the static type values above are not final.
			msgType = popInt();
			msgBody = this.popBytes();
		}
	}
}
