/*
 * Holds one follow record and parses it from JSON; followListFromJson maps each array element
 * through fromJson, keeping array order.
 */
package com.yy.a.appmodel.live;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Follow {
	
	/*liveUid*/
    public long uid;

    
    public int myUid;

 
    public int result;

  
    public int followType;
    
    /**
     * Missing keys read as 0; the JSON key liveUid fills uid.
     */
    public static Follow fromJson(JSONObject o) {
    	Follow Follow = new Follow();
        Follow.uid = o.optLong("liveUid");
        Follow.myUid = o.optInt("myUid");
        Follow.result = o.optInt("result");
        Follow.followType = o.optInt("followType");
        return Follow;
    }
    
    public static List followListFromJson(JSONArray tabsArray) {
        List Follows = new ArrayList();

        // A null array gives an empty list instead of null.
        if (null != tabsArray) {
            for (int i = 0; i < tabsArray.length(); i++) {
            	Follows.add(fromJson(tabsArray.optJSONObject(i)));
            }
        }

        return Follows;
    }
    
    
    

}
