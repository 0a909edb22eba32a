/*
 * Holds the state of the channel being joined or shown: the pending target sid and sub-sid, the
 * last join result, recent chat items and member lists per sub-channel. clear resets everything.
 * clearResults drops only the join result, and clearContents drops only the texts and member
 * lists, so a caller can keep one group while resetting the other.
 */
package com.yy.appmodel.channel;

import com.yy.a.appmodel.util.LoopList;
import com.yy.base.util.log.DebugLog;
import com.yy.sdk.TypeInfo;

import java.util.List;

public class CurrentChannelState {
	
	public static class Text {
		
		/**
		 * One chat line; type tells ordinary text from system, gift and announcement entries.
		 */
		public static class Item {
			
			public enum Type {
				Normal, System, Gift, Announcement
			}
			
			public Type type;
			public long uid;
			public String text;
			long timestamp;
			public String nick;
			
			public Item(){}
			
			public Item(Type type, long uid, String text, long timestamp, String nick) {
				this.type = type;
				this.uid = uid;
				this.text = text;
				this.timestamp = timestamp;
				this.nick = nick;
			}
		}
	}
	
	private JoinResult joinResult;
	private LoopList lastTexts = new LoopList(null, 200);

	private android.support.v4.util.LongSparseArray subChannelMembers = new android.support.v4.util.LongSparseArray();
	
	private long toJoinSid = 0;
	private long toJoinSubSid = 0;
	
	public void clear() {
		DebugLog.debug(this, "clear all");
		toJoinSid = 0;
		toJoinSubSid = 0;
		clearResults();
		clearContents();
	}
	
	public void clearResults() {
		DebugLog.debug(this, "clear results");
		joinResult = null;
	}
	
	public void clearContents() {
		DebugLog.debug(this, "clear contents");
		lastTexts.reset();
		subChannelMembers.clear();
	}
	
	public void saveTexts(Text.Item text) {
		lastTexts.push(text);
	}
	
	public JoinResult getJoinResult() {
		DebugLog.debug(this, "get join result: %s", joinResult);
		return joinResult;
	}
		
	public List getTexts() {
		return lastTexts.toList();
	}
	
	/**
	 * Returns null when no list was saved for ssid.
	 */
	public List getSubChannelMembers(long ssid) {
		return (List) subChannelMembers.get(ssid);
	}
	
	/**
	 * Scans that sub-channel's list by uid and returns the first match, or null when the list is
	 * absent or no member has that uid.
	 */
	public TypeInfo.ChannelUserInformation getMember(long ssid, long uid) {
		List subChannelMbs = (List) subChannelMembers.get(ssid);
		if (subChannelMbs != null) {
			for (Object cui : subChannelMbs) {
				if (((TypeInfo.ChannelUserInformation)cui).userInfo.uid == uid) {
					return (TypeInfo.ChannelUserInformation) cui;
				}
			}
		}
		return null;
	}
	
	public void saveJoinResult(JoinResult result) {
		DebugLog.debug(this, "save join result: %s", result);
		joinResult = result;
	}
	
	/**
	 * Does nothing before saveJoinResult, since the sub result lives inside the join result.
	 */
	public void saveSubChannelChangedResult(TypeInfo.SubChannelChangedResult change, long ssid) {
		DebugLog.debug(this, "save change sub result: %s, %d", change, ssid);
		if (joinResult != null) {
			joinResult.setSubResult(change, ssid);
		}
	}
	
	public void saveSubChannelUserList(long ssid, List members) {
		subChannelMembers.put(ssid, members);
	}
	

	/**
	 * Marks the sub-channel change as failed and points it back at the main sid; e.g. with sid
	 * 100, getSsid on the join result then returns 100.
	 */
	public void clearSubChannelChangedFailure() {
		if (joinResult != null) {
			joinResult.setSubResult(TypeInfo.SubChannelChangedResult.SubChannelChangedResultUnknownError, 
					joinResult.getSid());
		}
	}
	
	public void saveToJoinSid(long to) {
		toJoinSid = to;
	}
	
	public long getToJoinSid() {
		return toJoinSid;
	}
	
	public void saveToJoinSubSid(long to) {
		toJoinSubSid = to;
	}
	
	public long getToJoinSubSid() {
		return toJoinSubSid;
	}

}
