/*
 * Defines the chat message bodies, each tagged with max type 2101, plus a process-wide instance of
 * the holder class. Each message class has a static sMaxType/sMinType pair. Its
 * toString(ByteString) pushes the fields into a Pack in a fixed order and stores the bytes, and
 * unString(ByteString) pops the same fields in the same order from an Unpack. Response classes
 * extend a request class: they write the parent body first and merge their own fields after it.
 * They read the parent body through the parent's unmarshal before popping their own fields. Write
 * order and read order must match field for field, or every later field decodes from the wrong
 * bytes.
 */
package com.yy.a.appmodel.ent.yyprotocol.ent;

import android.os.SystemClock;

import com.yy.a.appmodel.ent.yyprotocol.core.ByteString;
import com.yy.a.appmodel.ent.yyprotocol.core.ByteStringable;
import com.yy.a.appmodel.ent.yyprotocol.core.MarshalContainer;
import com.yy.a.appmodel.ent.yyprotocol.core.Pack;
import com.yy.a.appmodel.ent.yyprotocol.core.Uint16;
import com.yy.a.appmodel.ent.yyprotocol.core.Uint32;
import com.yy.a.appmodel.ent.yyprotocol.core.UnmarshalContainer;
import com.yy.a.appmodel.ent.yyprotocol.core.Unpack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatProtoParser {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private static ChatProtoParser mInstance = new ChatProtoParser();
	/**
	 * @return the mInstance
	 */
	public static ChatProtoParser getInstance() {
		return mInstance;
	}
	private ChatProtoParser(){}
	/**
	 * 聊天请求
	 */
	public static class Chat_Req implements ByteStringable{
		/**
		 * Static pair naming this message: max 2101 and min 0. Static fields are not overridden,
		 * so subclasses declare their own pair, which hides this one.
		 */
		public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_CHAT;
		public static final Uint32 sMinType = ChatMsgMinType.CHAT_REQ;
		public String sFromNick = "";
		public Uint32 fromUid = new Uint32(0);
		public Uint32 subCh = new Uint32(0);
		public Uint32 groupId = new Uint32(0);
		public Uint32 areaId = new Uint32(0);
		public String sMsg = "";
		public Map mAppData = new HashMap();

		@Override
		public void toString(ByteString buffer) {
			// Wire order: nick, sender uid, subCh, groupId, areaId, message text, then the
			// string-to-string app-data map. unmarshal must pop in exactly this order.
			Pack pack = new Pack();
			pack.push(sFromNick).push(fromUid).push(subCh).push(groupId).push(areaId).push(sMsg);
			MarshalContainer.marshalMapStringString(pack, mAppData);
			buffer.setBytes(pack.toBytes());
		}

		@Override
		public void unString(ByteString buffer) {
			Unpack unpack = new Unpack(buffer.getBytes());
			unmarshal(unpack);
		}

		/**
		 * Kept apart from unString so Chat_Rsp can read this shared prefix from its own Unpack and
		 * then pop its result from the same position.
		 */
		public void unmarshal(Unpack unpack) {
			this.sFromNick = unpack.popString();
			this.fromUid = unpack.popUint32();
			this.subCh = unpack.popUint32();
			this.groupId = unpack.popUint32();
			this.areaId = unpack.popUint32();
			this.sMsg = unpack.popString();
			UnmarshalContainer.unmarshalMapStringString(unpack, mAppData);
		}

		@Override
		public String toString() {
			return String
					.format("Chat_Req [sFromNick=%s, fromUid=%s, subCh=%s, groupId=%s, areaId=%s, sMsg=%s, mAppData=%s]",
							sFromNick, fromUid, subCh, groupId, areaId, sMsg, mAppData);
		}

	}
	public static class Chat_Rsp extends Chat_Req {
		/**
		 * Hides Chat_Req's pair. Chat_Req.sMinType still yields 0 and Chat_Rsp.sMinType yields 1,
		 * because static fields resolve by the declared type.
		 */
		public static Uint32 sMaxType  = MsgMaxType.MSG_MAX_CHAT;
		public static Uint32 sMinType = ChatMsgMinType.CHAT_RSP;
		/**
		 * A 16-bit value, unlike the 32-bit result in the forbid responses, so changing its type
		 * changes the wire layout.
		 */
		public Uint16 result = new Uint16(0);

		@Override
		public void toString(ByteString buffer) {
			// Writes the full Chat_Req body into buffer first. merge then appends the result after
			// it.
			super.toString(buffer);
			Pack pack = new Pack();
			pack.push(result);
			buffer.merge(pack.toBytes());
		}

		@Override
		public void unString(ByteString buffer) {
			// One Unpack over the whole buffer is shared, so result is popped right after the
			// inherited fields.
			Unpack unpack = new Unpack(buffer.getBytes());
			super.unmarshal(unpack);
			this.result = unpack.popUint16();
		}

	}
	/**
	 * 聊天禁言请求
	 *
	 */
	public static class ChatForbidReq implements ByteStringable{
		public static Uint32 sMaxType = MsgMaxType.MSG_MAX_CHAT;
		public static Uint32 sMinType = ChatMsgMinType.CHAT_FORBID_REQ;
		public Uint32 managerUid = new Uint32(0);
		public Uint32 forbidUid = new Uint32(0);
		public Uint32 topCid = new Uint32(0);
		public Uint32 subCid = new Uint32(0);
		public Uint32 reqType = new Uint32(0);
		public String managerNick = "";
		public String forbidNick = "";
		
		public Uint32 groupId = new Uint32(0);
		public Uint32 areaId = new Uint32(0);
		public Map extendInfo = new HashMap();

		@Override
		public void toString(ByteString buffer) {
			Pack pack = new Pack();
			// Wire order differs from declaration order: the five uint32 ids, then groupId and
			// areaId, then the two nicknames, then the uint32-to-string extendInfo map.
			pack.push(this.managerUid).push(this.forbidUid).push(this.topCid).push(this.subCid).push(this.reqType)
			.push(this.groupId).push(this.areaId).push(this.managerNick).push(this.forbidNick);
			MarshalContainer.marshalMapUint32String(pack, this.extendInfo);
			buffer.setBytes(pack.toBytes());
		}

		@Override
		public void unString(ByteString buffer) {
			Unpack unpack = new Unpack(buffer.getBytes());
			this.unmarshal(unpack);
		}
		/**
		 * Pops in the same order toString(ByteString) pushes. ChatForbidRsp and ChatForbidInfoRsp
		 * call it to read their shared prefix.
		 */
		public void unmarshal(Unpack unpack){
			this.managerUid = unpack.popUint32();
			this.forbidUid = unpack.popUint32();
			this.topCid = unpack.popUint32();
			this.subCid = unpack.popUint32();
			this.reqType = unpack.popUint32();
			this.groupId = unpack.popUint32();
			this.areaId = unpack.popUint32();
			this.managerNick = unpack.popString();
			this.forbidNick = unpack.popString();
			UnmarshalContainer.unmarshalMapUint32String(unpack, this.extendInfo);
		}
		@Override
		public String toString() {
			return String
					.format("ChatForbidReq [managerUid=%s, forbidUid=%s, topCid=%s, subCid=%s, reqType=%s, managerNick=%s, forbidNick=%s, groupId=%s, areaId=%s, extendInfo=%s]",
							managerUid, forbidUid, topCid, subCid, reqType, managerNick, forbidNick, groupId, areaId, extendInfo);
		}

		
		/**
		 * 禁言类型
		 */
		public static enum Forbid{
			/**
			 * Ordinals run None=0, forbidAllSubCh=1, forbidArea=2.
			 */
			None,
			forbidAllSubCh,
			forbidArea,
			;
		}
		
		
		
	}
	public static class ChatForbidRsp extends ChatForbidReq {
		public static Uint32 sMaxType = MsgMaxType.MSG_MAX_CHAT;
		public static final Uint32 sMinType = ChatMsgMinType.CHAT_FORBID_RSP;
		/**
		 * 禁言结果
		 *
		 */
		public static enum ChatForbidRspResult {
			/**
			 * Ordinals run OK=0, MANAGER_NO_ROLE=1, GENERAL_ERROR=2. The result field itself is a
			 * raw Uint32.
			 */
			OK,
			MANAGER_NO_ROLE,
			GENERAL_ERROR
		}
		public Uint32 result = new Uint32(0);

		@Override
		public void toString(ByteString buffer) {
			// The whole ChatForbidReq body comes first, then the 32-bit result is merged onto the
			// end.
			super.toString(buffer);
			Pack pack = new Pack();
			pack.push(result);
			buffer.merge(pack.toBytes());
		}

		@Override
		public void unString(ByteString buffer) {
			Unpack unpack = new Unpack(buffer.getBytes());
			super.unmarshal(unpack);
			this.result = unpack.popUint32();
		}
		@Override
		public String toString() {
			// Only result appears here. The inherited request fields are left out of this text.
			return String.format("ChatForbidRsp [result=%s]", result);
		}

	}
	public static class ChatForbidInfoReq implements  ByteStringable{
		public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_CHAT;
		public static final Uint32 sMinType = ChatMsgMinType.CHAT_FORBID_INFO_REQ;
		public Uint32 uid = new Uint32(0);
		public Uint32 subCid = new Uint32(0);
		public Map extendInfo = new HashMap();

		@Override
		public void toString(ByteString buffer) {
			Pack pack = new Pack();
			// The body is just uid, subCid and the uint32-to-string extendInfo map. unString reads
			// the same three inline, in the same order.
			pack.push(this.uid).push(this.subCid);
			MarshalContainer.marshalMapUint32String(pack, this.extendInfo);
			buffer.setBytes(pack.toBytes());
		}

		@Override
		public void unString(ByteString buffer) {
			Unpack unpack = new Unpack(buffer.getBytes());
			this.uid = unpack.popUint32();
			this.subCid = unpack.popUint32();
			UnmarshalContainer.unmarshalMapUint32String(unpack, this.extendInfo);
			
		}

		@Override
		public String toString() {
			return String.format("ChatForbidInfoReq [uid=%s, subCid=%s, extendInfo=%s]", uid, subCid, extendInfo);
		}

	}
	/**
	 * Extends ChatForbidReq, not ChatForbidInfoReq. Its body therefore starts with the full
	 * forbid-request layout (ids, group, area, nicks, extendInfo) and then adds result, forbade
	 * and forbidTime.
	 */
	public static class ChatForbidInfoRsp extends ChatForbidReq{
		public static Uint32 sMaxType = MsgMaxType.MSG_MAX_CHAT;
		public static final Uint32 sMinType = ChatMsgMinType.CHAT_FORBID_INFO_RSP;
		public Uint32 result = new Uint32(0);
		public Uint32 forbidTime = new Uint32(0);
		public boolean forbade;
		
		/**
		 * Deadline in milliseconds on the SystemClock.elapsedRealtime() scale. It is local state
		 * that is never packed or unpacked, and it stays 0 until setForbidUtilTime runs.
		 */
		private long forbidUtilTime = 0;
		public boolean isNowForbid(){
			// True only while the deadline is still ahead. If forbidUtilTime is still 0, the
			// remaining time is negative and this returns false.
			return  timeRemindToReleaseForbid() >0;
		}
		public long timeRemindToReleaseForbid(){
			// Remaining ban time in ms, negative once expired. elapsedRealtime counts from boot
			// and ignores wall-clock changes, so the countdown is unaffected by clock edits.
			return forbidUtilTime - SystemClock.elapsedRealtime();
		}
		public void setForbidUtilTime(){
			// Treats forbidTime as seconds and scales it to ms. Example: forbidTime 60 at
			// elapsedRealtime 100000 gives a deadline of 160000; at 130000,
			// timeRemindToReleaseForbid returns 30000 and isNowForbid is true. Call this after
			// unString, since it reads the decoded forbidTime.
			forbidUtilTime = SystemClock.elapsedRealtime() + forbidTime.toLong() * 1000; 
		}
		
		@Override
		public void toString(ByteString buffer) {
			super.toString(buffer);
			Pack pack = new Pack();
			// Appended after the inherited body in this order: result, the forbade flag,
			// forbidTime. unString pops the same three in the same order.
			pack.push(result).push(forbade).push(forbidTime);
			buffer.merge(pack.toBytes());
			
		}

		@Override
		public void unString(ByteString buffer) {
			Unpack unpack = new Unpack(buffer.getBytes());
			super.unmarshal(unpack);
			this.result = unpack.popUint32();
			this.forbade = unpack.popBoolean();
			this.forbidTime = unpack.popUint32();
			
		}
		
		@Override
		public String toString() {
			return String.format("ChatForbidInfoRsp [result=%s, forbade=%s, forbidTime=%s]", result, forbade, forbidTime);
		}

	}
	
	/**
	 * 贵族聊天公告信息
	 * 获取聊天信息结构化字段
	 */
	public static class Noble_Chat_Msg_Bc implements ByteStringable{
		public static Uint32 sMaxType = MsgMaxType.MSG_MAX_CHAT;
		public static final Uint32 sMinType = ChatMsgMinType.NOBLE_CHAT_MSG_BC;

		public static enum Key {
			None, nick, uid, topCh, subCh, groupId, areaId, msg, mDataKey
		}
		/**
		 * Raw list whose elements the helpers below treat as uint32-to-string maps. The element
		 * type is not checked at compile time.
		 */
		public List msgList = new ArrayList();

		@Override
		public void toString(ByteString buffer) {
			Pack pack = new Pack();
			MarshalContainer.marshalColMapUint32String(pack, msgList);
			buffer.setBytes(pack.toBytes());
		}

		@Override
		public void unString(ByteString buffer) {
			Unpack unpack = new Unpack(buffer.getBytes());
			UnmarshalContainer.unmarshalColMapUint32String(unpack, msgList);
		}
		public void unMarshalMap(String value, Map map) {
			// Takes the string's bytes with the platform default charset and decodes them as a
			// packed string-to-string map into the caller's map.
			Unpack unpack = new Unpack(value.getBytes());
			UnmarshalContainer.unmarshalMapStringString(unpack, map);

		}

		@Override
		public String toString() {
			return String.format("Noble_Chat_Msg_Bc [msgList=%s]", msgList);
		}
	}

	/**
	 * 类型值
	 *
	 */
	public static final class ChatMsgMinType {
		/**
		 * Each response uses its request's value plus one (0/1, 6/7, 8/9). 11 has no pair.
		 */
		public static final Uint32 CHAT_REQ 		= new Uint32(0);
		public static final Uint32 CHAT_RSP			= new Uint32(1);
		public static final Uint32 CHAT_FORBID_REQ		= new Uint32(6);
		public static final Uint32 CHAT_FORBID_RSP		= new Uint32(7);
		public static final Uint32 CHAT_FORBID_INFO_REQ		= new Uint32(8);
		public static final Uint32 CHAT_FORBID_INFO_RSP		= new Uint32(9);
		public static final Uint32 NOBLE_CHAT_MSG_BC		= new Uint32(11);
	}

	/**
	 * Only MSG_MAX_CHAT (2101) is referenced by the messages in this class. KUAINAN_FAN_MAX is
	 * written in hex and equals 1010.
	 */
	public static final class MsgMaxType {
		public static final Uint32 MSG_MAX_COMBO_APP 		= new Uint32(300);
		public static final Uint32 MSG_MAX_COMMON_APP		= new Uint32(20);
		public static final Uint32 MSG_MAX_KUAINAN			= new Uint32(1001);
		public static final Uint32 MSG_MAX_MONEY		= new Uint32(1009);
		public static final Uint32 MSG_MAX_CHAT		= new Uint32(2101);
		public static final Uint32 KUAINAN_FAN_MAX = new Uint32(0x3f2);
	}
}

//聊天 2101
