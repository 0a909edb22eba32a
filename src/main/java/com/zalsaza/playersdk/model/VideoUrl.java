/*
 * Serializable record of one CDN entry: name, host, appid, traffic percentage and on/off switch.
 * The fixed serialVersionUID lets lists cached by ConfigCDNDBHelper deserialize again.
 */
package com.zalsaza.playersdk.model;

import java.io.Serializable;

public class VideoUrl implements Serializable {

	private static final long serialVersionUID = 6459827837427106873L;
	public String name;
	public String host;
	public int appid;
	public int percentage ; //流入百分比
	public String _switch;
	
	public VideoUrl(){}
	public VideoUrl(String name, String host, int appid,
			String title, int percentage, String url) {
		super();
		this.name = name;
		this.host = host;
		this.appid = appid;
		this.percentage = percentage;
	}
	@Override
	public String toString() {
		return "VideoUrl (name:"+name+",host:"+host+",appid:"+appid+",percentage:"+percentage+",_switch:"+_switch+")";
	}
	
	
}
