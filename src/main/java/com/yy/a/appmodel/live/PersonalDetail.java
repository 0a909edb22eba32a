/*
 * Holds one expert's detail, parsed from JSON by fromJson.
 */
package com.yy.a.appmodel.live;

import org.json.JSONObject;

public class PersonalDetail {
	
	public boolean isFollow;
	
	public boolean isLiving;

	/*asid*/
	public int asid;

	/*sid*/
	public int sid;

	/*ssid*/
	public int ssid;

	/*flowerCount*/
	public int flowerCount;

	/*fansCount*/
	public int fansCount;

	public static PersonalDetail fromJson(JSONObject o) {
		PersonalDetail personalDetail = new PersonalDetail();
		personalDetail.asid = o.optInt("asid");
		// Read as long and then narrowed to int, so values beyond the int range wrap.
		personalDetail.sid = (int) o.optLong("sid");
		personalDetail.ssid = (int) o.optLong("ssid");
		personalDetail.flowerCount = o.optInt("flowerCount");
		personalDetail.fansCount = o.optInt("fansCount");
		// Only the value 1 means true; 0, a missing key or any other number gives false.
		personalDetail.isFollow = o.optInt("isFollow") == 1;
		personalDetail.isLiving = o.optInt("isLiving") == 1;

		return personalDetail;
	}

}
