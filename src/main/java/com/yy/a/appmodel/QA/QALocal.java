/*
 * Keeps two small lists in the common SharedPreferences as JSON strings: the questions the user
 * submitted, keyed by user, live id and text, and the ids of praised questions. The constructor
 * loads both lists, and each change rewrites the whole affected list with commit. getQAData turns
 * stored questions into local QAData entries that QACache can later merge with their server
 * copies.
 */
package com.yy.a.appmodel.QA;

import android.content.SharedPreferences;
import android.util.Log;

import com.yy.a.appmodel.util.ConfigUtil;
import com.yy.sdk.SelfInfoModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QALocal {
	private static final String Tag = "QALocal";

	/**
	 * Caps own questions at 10; praised ids use ten times this, 100.
	 */
	private final int MAX_SAVE = 10; // 每种类型保存多少

	private final class StoredQA {
		long uid;
		long liveId;
		long timestamp;
		long qaId;
		String content;
	};

	/**
	 * Raw list of StoredQA in insertion order with the oldest first, so index 0 is evicted first.
	 */
	private List cacheQAList;
	/**
	 * Raw list of autoboxed Long question ids.
	 */
	private List goodQAList;

	public QALocal() {
		init();
	}

	/**
	 * All three must match; the text is compared with compareTo, so case and spacing count.
	 */
	public boolean isQAStored(long uid, long liveid, String content) {
		Iterator it = cacheQAList.iterator();
		while (it.hasNext()) {
			StoredQA sq = (StoredQA) it.next();
			if (sq.uid == uid && sq.liveId == liveid
					&& sq.content.compareTo(content) == 0)
				return true;
		}

		return false;
	}

	public boolean isQAExist(long pqId)
	{
		Iterator it = cacheQAList.iterator();
		while (it.hasNext()) {
			StoredQA sq = (StoredQA) it.next();
			if (sq.qaId == pqId)
				return true;
		}

		return false;
	}
	
	public void storeQA(long uid, long liveid, long qid, String content) {
		// A duplicate returns early without rewriting preferences. With 10 stored, adding an 11th
		// drops the oldest at index 0.
		if (!isQAStored(uid, liveid, content)) {
			StoredQA sq = new StoredQA();
			sq.uid = uid;
			sq.liveId = liveid;
			sq.content = content;
			sq.qaId = qid;
			// The timestamp takes the id value, so QAComparator orders these local entries by id.
			sq.timestamp = qid; // 用qid作为时间戳

			cacheQAList.add(sq);
			if (cacheQAList.size() > MAX_SAVE) {
				cacheQAList.remove(0);
			}
		} else {
			return;
		}

		flushQAList();
	}

	// 获取保存在本地的QA
	public void getQAData(long uid, long liveid, List l) {
		Iterator it = cacheQAList.iterator();
		while (it.hasNext()) {
			StoredQA sq = (StoredQA) it.next();
			if (sq.uid == uid && sq.liveId == liveid) {
				QAData d = new QAData();
				d.from_uid = SelfInfoModel.uid();
				d.from_nick = SelfInfoModel.nickName();
				d.from_service = false; // 这是自己写的
				d.timestamp = sq.timestamp;
				d.id = sq.qaId;
				d.good_count = 0;
				d.isGoodQA = false;
				d.QA = sq.content;
				l.add(d);
			}
		}
	}

	public void removeQA(long uid, long liveid, String content) {
		int idx = -1;
		// Compares live id and text only, not uid. The last matching index wins, so only the
		// newest duplicate is removed, and preferences are rewritten only when something matched.
		for (int i = 0; i < cacheQAList.size(); i++) {
			StoredQA sq = (StoredQA) cacheQAList.get(i);
			if (sq.liveId == liveid && sq.content.compareTo(content) == 0) {
				idx = i;
			}
		}
		if (idx >= 0) {
			cacheQAList.remove(idx);
			flushQAList();
		}
	}

	public void goodQA(long qid) {
		// Reloads both lists from preferences when the praised list is missing.
		if (goodQAList == null)
			init();

		// contains and add work on the autoboxed Long, so a repeated id is ignored. Past 100 ids
		// the oldest is dropped.
		if (goodQAList.contains(qid))
			return;

		goodQAList.add(qid);
		if (goodQAList.size() > MAX_SAVE * 10) {
			goodQAList.remove(0);
		}

		flushGoodList();
	}

	public boolean isGoodQA(long qid) {
		if (goodQAList == null)
			return false;

		return goodQAList.contains(qid);
	}

	private void flushGoodList() {
		if (goodQAList == null)
			return;

		JSONArray array = new JSONArray();
		Iterator it = goodQAList.iterator();
		while (it.hasNext()) {
			// Unboxes each stored Long so it is written as a JSON number.
			long lid = (long) it.next();
			array.put(lid);
		}

		SharedPreferences sp = ConfigUtil.getInstance().getCommonPreference();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(ConfigUtil.ENTRY.LIVE_QA_GOOD_LIST.toString(),
				array.toString());
		editor.commit();
	}

	private void flushQAList() {
		if (cacheQAList == null)
			return;

		JSONArray ja = new JSONArray();
		try {
			Iterator it = cacheQAList.iterator();
			while (it.hasNext()) {
				StoredQA sq = (StoredQA) it.next();

				JSONObject js = new JSONObject();

				// These keys must match the ones init reads back: uid, liveId, QA, tm and id.
				js.put("uid", sq.uid);
				js.put("liveId", sq.liveId);
				js.put("QA", sq.content);
				js.put("tm", sq.timestamp);
				js.put("id", sq.qaId);

				ja.put(js);
			}
		} catch (Exception e) {
		}

		SharedPreferences sp = ConfigUtil.getInstance().getCommonPreference();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(ConfigUtil.ENTRY.LIVE_QA_CACHE.toString(),
				ja.toString());
		editor.commit();
	}

	private void init() {
		JSONArray array = null;

		// Both lists are replaced by fresh ones before loading, so an empty preference string
		// yields an empty list.
		goodQAList = new ArrayList();

		String strQA = ConfigUtil.getInstance().getCommonPreference()
				.getString(ConfigUtil.ENTRY.LIVE_QA_GOOD_LIST.toString(), "");
		if (strQA.length() != 0) {
			try {
				array = new JSONArray(strQA);
			} catch (JSONException ex) {
				Log.e(Tag, ex.getMessage());
			}

			for (int i = 0; i < array.length(); i++) {
				// optLong yields 0 for an entry that is not a number.
				long lid = array.optLong(i);
				goodQAList.add(lid);
			}
		}

		array = null;
		cacheQAList = new ArrayList();
		strQA = ConfigUtil.getInstance().getCommonPreference()
				.getString(ConfigUtil.ENTRY.LIVE_QA_CACHE.toString(), "");
		if (strQA.length() != 0) {
			try {
				array = new JSONArray(strQA);
			} catch (JSONException ex) {
				Log.e(Tag, ex.getMessage());
			}

			for (int i = 0; i < array.length(); i++) {
				JSONObject js = array.optJSONObject(i);
				if (js == null)
					continue;

				StoredQA sq = new StoredQA();
				sq.liveId = js.optLong("liveId");
				sq.uid = js.optLong("uid");
				sq.content = js.optString("QA");
				sq.timestamp = js.optLong("tm");
				sq.qaId = js.optLong("id");

				cacheQAList.add(sq);
			}
		}
	}
};
