/*
 * Parses live labels, each an id and a name, from JSON objects and arrays, and compares labels by
 * both fields.
 */
package com.yy.a.appmodel.live;

import com.yy.base.util.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveLabelData {
    public int id;
    public String labelName;
    public static LiveLabelData fromJson(JSONObject json) {
/*
{"id":1,"label_name":"西医"}
*/
        LiveLabelData data = new LiveLabelData();
        data.id = json.optInt("id");
        data.labelName = json.optString("label_name");
        return data;
    }

    public static List listFromJson(JSONArray array) {
        List liveLabelDatas = new ArrayList();
        DebugLog.verbose("", "liveLabelDatas length %s", liveLabelDatas.size());
        // The array must not be null, and every element must be an object, since fromJson reads
        // from it directly.
        for (int i = 0; i < array.length(); ++i) {
            LiveLabelData data = LiveLabelData.fromJson(array.optJSONObject(i));
            liveLabelDatas.add(data);
        }
        return liveLabelDatas;
    }

    @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof LiveLabelData))
                return false;

            LiveLabelData data = (LiveLabelData) obj;

            // Labels are equal when ids match and names are both null or equal strings.
            return id ==data.id&& (labelName == null ? data.labelName == null : labelName.equals(data.labelName));
        }

}
