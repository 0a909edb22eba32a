/*
 * Holds two card URLs for a mic participant and reports the entry card URL when one is set,
 * otherwise the base card URL.
 */
package com.yy.a.appmodel.pojo;

import com.duowan.mobile.utils.StringUtils;

import java.io.Serializable;

public class MicCardInfo implements Serializable{
	// 基本名片Url
	private String mBaseCardUrl;
	// 入场名片Url
	private String mEnterCardUrl;
	
	public boolean haveEnterCard() {
		return ! StringUtils.isEmpty(mEnterCardUrl);
	}

	public void setEnterCardUrl(String mEnterCardUrl) {
		this.mEnterCardUrl = mEnterCardUrl;
	}

	public String getCardUrl() {
		// An empty entry URL counts as absent, so the base URL is returned, and that may be null.
		return haveEnterCard() ? mEnterCardUrl : mBaseCardUrl;
	}

	public void setBaseCardUrl(String mBaseCardUrl) {
		this.mBaseCardUrl = mBaseCardUrl;
	}
	
}
