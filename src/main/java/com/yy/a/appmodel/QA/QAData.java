/*
 * Data holder for one question, plus a parser that turns the "items" array of a server reply into
 * a list of them, each marked as server data.
 */
package com.yy.a.appmodel.QA;

import android.util.Log;

import com.yy.sdk.TypeInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QAData {
	public long   id;
	public long   timestamp;
	public long   from_uid;
	public String from_nick;
	public TypeInfo.Gender gender;
	public int    age;
	public String QA;
	public boolean 	isGoodQA;	//当前用户是否点赞了这个问题
	public int     good_count;	//总点赞数量
	public boolean  from_service;//是否是服务端返回的数据

	public static List<QAData> QAListFromJson(JSONObject json)
	{
		List<QAData> qalist = new ArrayList<QAData>();
        JSONArray itemsArray = json.optJSONArray("items");
        int count = itemsArray.length();
        for (int i = 0; i < count; ++i) {
            JSONObject obj = itemsArray.optJSONObject(i);
            // Non-object entries are skipped, so the result can be shorter than the array.
            if (obj == null) {
                continue;
            }
            QAData d = new QAData();
            d.id = obj.optLong("question_id");
            d.from_nick= obj.optString("question_create_nick");
            d.from_uid = obj.optLong("question_create_uid");
            d.good_count = obj.optInt("praise_count");
            try
			{
            	String question_timestamp = obj.optString("question_timestamp");
            	// Parsed in the device's default time zone and stored in seconds, so 1500000000000
            	// ms becomes 1500000000. If parsing fails, the error is logged and the timestamp
            	// stays 0.
            	Date in = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(question_timestamp);
            	d.timestamp = in.getTime() / 1000;
			} catch (Exception e)
			{
				Log.e("QAData", e.getMessage());
			}
            d.QA = obj.optString("question_content");
            d.isGoodQA = obj.optBoolean("is_praise");
            // Marks the item as server data, which lets QACache merge it with a local copy of the
            // user's own question.
            d.from_service = true;
            
            d.age = obj.optInt("age");
            // Only a gender value of 1 maps to FEMALE; 0, a missing value or any other number maps
            // to MALE.
            d.gender = obj.optInt("gender") == 1 ? TypeInfo.Gender.FEMALE : TypeInfo.Gender.MALE;
            qalist.add(d);
        }
        
        return qalist;
	}
}
