/*
 * Parses the CDN settings XML with Android's pull parser into a list of VideoUrl, one per cdntest
 * element. Each entry takes its name attribute and the text of its host, appid, percentage and
 * switch children.
 */
package com.zalsaza.playersdk.utils;

import android.text.TextUtils;
import android.util.Xml;

import com.zalsaza.playersdk.model.VideoUrl;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlHelper {
	
	static private String tagName;

	public static List getCDNVideoUrl(String xmlCDN)  {
		
		List videoUrlList = null;
		VideoUrl videoUrl = null;
		// Empty or null input returns null rather than an empty list.
		if(TextUtils.isEmpty(xmlCDN)) return videoUrlList;

		XmlPullParser parser = Xml.newPullParser(); // Pull
		try {
			parser.setInput(new StringReader(xmlCDN));

			int event = parser.getEventType(); // eventType search
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// The list exists from the first event, so input with no cdntest entries gives
					// an empty list, and a parse error returns the entries completed before it.
					videoUrlList = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("cdntest".equals(tagName)) {
						videoUrl = new VideoUrl();
						videoUrl.name = parser.getAttributeValue(null, "name");
					} else if (videoUrl != null) {
						if("host".equals(tagName)){
							videoUrl.host = parser.nextText();
						}else if("appid".equals(tagName)){
							videoUrl.appid = Integer.parseInt(parser.nextText());	
						}else if("percentage".equals(tagName)){
							videoUrl.percentage = Integer.parseInt(parser.nextText());	
						}else if("switch".equals(tagName)){
							videoUrl._switch = parser.nextText();
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("cdntest".equals(parser.getName()) && videoUrl != null) {
						videoUrlList.add(videoUrl);
						videoUrl = null;
					}
					break;
				default:
					break;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return videoUrlList;
	}

	
}
