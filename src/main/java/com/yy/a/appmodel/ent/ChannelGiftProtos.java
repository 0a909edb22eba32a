/*
 * Keeps a catalogue of gift props built from loosely typed lists of maps, and derives each gift's
 * price text and icon. setGiftsPropsList swaps out the whole catalogue, while getPropsItem and
 * getPropsItems read from it. Entries are keyed by props id and stay in the order they were first
 * seen. Each GiftPropsItem takes its price from the first entry of its own pricing list.
 */
package com.yy.a.appmodel.ent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.yy.appmodel.R;
import com.yy.a.appmodel.ent.yyprotocol.ent.MedicalProtoParser;
import com.yy.base.util.log.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChannelGiftProtos {

	public static class GiftPropsItem {
		public Integer type = 0;
		public String name = "";
		public Integer propsId = 0;
		public Boolean visible = false;
		public Integer appId = 0;
		public List pricingList = new ArrayList();
		public Map desc = new HashMap();

		/**
		 * Returns an empty string when the currency type is 0 or less, which includes the default
		 * (0, 0.0) pair from an empty pricing list. Otherwise it fills the resource format with
		 * the amount and the currency name for that type.
		 */
		public String getPriceString(Context c) {
			Pair<Integer, Float> p = getPrice();
			if (p.first.intValue() > 0) {
				return c.getString(R.string.str_gift_price_format, p.second, MedicalProtoParser.currencyType.currencyName(MedicalProtoParser.currencyType.toCurrencyType(p.first.intValue())));
			} else {
				return "";
			}
		}

		/**
		 * Only the first pricing entry is read, and only when it is a HashMap. The amount is
		 * stored in thousandths, so a currencyAmount of 12500 gives 12.5f.
		 */
		public Pair getPrice() {
			Pair p = Pair.create(0, 0.0f);
			if (this.pricingList.size() > 0) {
				Object o = this.pricingList.get(0);
				if ((o instanceof HashMap)) {
					p = Pair.create((Integer) ((HashMap) o).get("currencyType"),
					                Float.valueOf(((Integer) ((HashMap) o).get("currencyAmount")).intValue() / 1000.0F));
				}
			}
			return p;
		}

		public String toString() {
			return "";
		}
	}

	private Context context;
	/**
	 * A later item with the same propsId replaces the value but keeps the first position, because
	 * LinkedHashMap keeps insertion order on re-put.
	 */
	private LinkedHashMap<Integer, GiftPropsItem> mGiftPropsMap = new LinkedHashMap();

	public ChannelGiftProtos(Context c) {
		this.context = c;
	}

	public GiftPropsItem getPropsItem(Integer propsId) {
		return this.mGiftPropsMap.get(propsId);
	}

	/**
	 * Builds a new list of the values in map order, so changing the list does not change the
	 * catalogue, though the items themselves are shared.
	 */
	public List getPropsItems() {
		List ls = new ArrayList();
		Iterator it = this.mGiftPropsMap.keySet().iterator();
		while (it.hasNext()) {
			ls.add(this.mGiftPropsMap.get(it.next()));
		}

		return ls;
	}


	/**
	 * Clears first, so each call replaces the catalogue. Elements that are not HashMaps are
	 * skipped, keys match case-insensitively, and unknown keys are ignored. A missing propsId
	 * leaves the default 0, so the item is stored under key 0.
	 */
	public void setGiftsPropsList(List giftsPropsList) {
		DebugLog.info(this, "setGiftsPropsList");
		this.mGiftPropsMap.clear();
		Iterator it = giftsPropsList.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if ((obj instanceof HashMap)) {
				// A value of the wrong type throws a ClassCastException, which drops only that
				// item; the loop goes on with the rest.
				try {
					GiftPropsItem newitem = new GiftPropsItem();
					Iterator entries = ((HashMap) obj).entrySet().iterator();
					while (entries.hasNext()) {
						Map.Entry thisEntry = (Map.Entry) entries.next();
						String key = (String) thisEntry.getKey();
						if (key.equalsIgnoreCase("type")) {
							newitem.type = ((Integer) thisEntry.getValue());
						} else if (key.equalsIgnoreCase("name")) {
							newitem.name = ((String) thisEntry.getValue());
						} else if (key.equalsIgnoreCase("propsId")) {
							newitem.propsId = ((Integer) thisEntry.getValue());
						} else if (key.equalsIgnoreCase("visible")) {
							// visible arrives as a string and is true only for "true" in any case.
							newitem.visible = ((String) thisEntry.getValue()).equalsIgnoreCase("true");
						} else if (key.equalsIgnoreCase("appId")) {
							newitem.appId = ((Integer) thisEntry.getValue());
						} else if (key.equalsIgnoreCase("desc")) {
							Object o = thisEntry.getValue();
							// desc and pricingList are shallow clones, so replacing elements in
							// the source containers later does not affect the item. Values of
							// another type leave the defaults in place.
							if ((o instanceof HashMap)) newitem.desc = ((Map)((HashMap) o).clone());
						} else if (key.equalsIgnoreCase("pricingList")) {
							Object o = thisEntry.getValue();
							if ((o instanceof ArrayList)) newitem.pricingList = ((List)((ArrayList) o).clone());
						}
					}

					this.mGiftPropsMap.put(newitem.propsId, newitem);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public Bitmap getGiftIcon(Context c, int propsId) {
		// The resource is looked up by name, so propsId 12 gives "gift_small_12". When no such
		// drawable exists the id is 0, and the method returns null. Each call decodes a new
		// bitmap.
		int resId = c.getResources().getIdentifier("gift_small_" + String.valueOf(propsId), "drawable", c.getPackageName());
		if (resId <= 0) return null;
		return BitmapFactory.decodeResource(c.getResources(), resId);
	}
}
