/*
 * Builds Banner objects from the service's JSON using org.json's lenient getters, so absent keys
 * give defaults instead of exceptions.
 */
package com.yy.a.appmodel.live;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One advertised banner of the banner service: its image, where a tap leads, where and on which
 * platform it is shown.
 */
public class Banner {

    public String title;
    public String imgUrl;
    public String adBannerUrl;
    public String adJumpUrl;
    public int adPlace;
    public int jumpType;
    public int platform;

    public static Banner fromJson(JSONObject o) {
        Banner banner = new Banner();
        banner.title = o.optString("title");
        banner.imgUrl = o.optString("imgUrl");
        banner.adBannerUrl = o.optString("adBannerUrl");
        // Unlike the other strings, which default to "", a missing jump URL stays null, so callers
        // can tell there is nowhere to go.
        banner.adJumpUrl = o.optString("adJumpUrl", null);
        // Missing or non-numeric ints read as 0.
        banner.adPlace = o.optInt("adPlace");
        banner.jumpType = o.optInt("jumpType");
        banner.platform = o.optInt("platform");
        return banner;
    }

    public static List<Banner> listFromJson(JSONArray array) {
        List<Banner> banners = new ArrayList<Banner>();
        for (int i = 0; i < array.length(); i++) {
            // Non-object entries are skipped, so list positions may not match array indexes.
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                banners.add(fromJson(o));
            }
        }
        return banners;
    }
}
