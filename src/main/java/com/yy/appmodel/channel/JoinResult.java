/*
 * Serializable record of a channel join: the join outcome, the sid and asid it was for, and the
 * latest sub-channel change outcome with its ssid.
 */
package com.yy.appmodel.channel;

import com.yy.sdk.TypeInfo;

import java.io.Serializable;

public class JoinResult implements Serializable {
	
	private TypeInfo.JoinChannelResult result;
	private TypeInfo.SubChannelChangedResult subResult;
	private long sid;
	private long asid;
	
	private long ssid;
	
	public TypeInfo.JoinChannelResult getResult() {
		return result;
	}
	
	public void setResult(TypeInfo.JoinChannelResult result) {
		this.result = result;
	}

	public TypeInfo.SubChannelChangedResult getSubResult() {
		return subResult;
	}
	
	public void setSubResult(TypeInfo.SubChannelChangedResult subResult, long ssid) {
		this.subResult = subResult;
		this.ssid = ssid;
	}
	
	public long getSid() {
		return sid;
	}
	
	/**
	 * The sub-channel id counts only after a successful change; e.g. sid 100 and ssid 200 give 200
	 * on success, and 100 for any other result or none.
	 */
	public long getSsid() {
		return subResult == TypeInfo.SubChannelChangedResult.SubChannelChangedResultSuccess ? ssid : sid;
	}
	
	public JoinResult(TypeInfo.JoinChannelResult result, long sid, long asid) {
		this.result = result;
		this.sid = sid;
		this.asid = asid;
	}
}
