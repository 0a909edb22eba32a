/*
 * Holds a build number (svn) and a download URL, either for the running app from AppInfoUtil or
 * parsed from a folder listing page. parse scans the html for folder names of the form
 * digits-digits-r<number>/. It keeps the largest number with its folder and builds the apk URL
 * under FOLDER from them.
 */
package com.yy.medical.util;

import android.content.Context;

import com.yy.a.appmodel.util.AppInfoUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilities for check version and also url for upgrading.
 */
public class YypmVersion {

	public static final String FOLDER= "http://repo.example/builds/mobile/android/app/";
	private int svn;
	private String url;
	
	public YypmVersion() {
	}
	
	/**
	 * Get version info of the running app.
	 */
	public static YypmVersion current(Context context) {
		YypmVersion ver= new YypmVersion();
		ver.setSvn(AppInfoUtil.getSvnBuildVersion(context));
		// no url for current version
		return ver;
	}
	
	/**
	 * Parse the given html where the folder of apk is listed.
	 * Parse apk version and also the url to it.
	 * Currently, we get the largest apk svn in list and use it as the file url.
	 */
	public static YypmVersion parse(String html) {
		YypmVersion ver= new YypmVersion();
		if(null != html) {
			final String pattern= "\\d+-\\d+-r(\\d+)/";
			Pattern p = Pattern.compile(pattern);
			Matcher m = p.matcher(html);
			int maxsvn= 0;
			String befile= "";
			while(m.find()) {
				int nowsvn= Integer.parseInt(m.group(1));
				// Because of >=, the last match wins among equal numbers. With no match, svn stays
				// 0 and the URL is FOLDER plus "yyliveworld.apk". Null html leaves svn 0 and url
				// null.
				if(nowsvn >= maxsvn) {
					befile= m.group(0);
					maxsvn= nowsvn;
				}
			}
			ver.setSvn(maxsvn);
			ver.url= FOLDER + befile + "yyliveworld.apk";
		}
		return ver;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getSvn() {
		return svn;
	}

	public void setSvn(int svn) {
		this.svn = svn;
	}
}
