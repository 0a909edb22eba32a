/*
 * Holds an adapter's rows in one list: setItems refills it, and getCount, getItem and getItemId
 * read it, while subclasses supply getView. getItemId is just the position, so ids do not follow
 * items when rows move.
 */
package com.yy.ui.widget;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over its own copy of the items; subclasses make the views.
 */
public abstract class BaseListAdapter extends BaseAdapter {

	/**
	 * Final, so this same list object outlives every setItems call; getItems returns it directly,
	 * and changes made through it reach no view until notifyDataSetChanged runs.
	 */
	protected final List items = new ArrayList();

	/**
	 * Replaces the items with those of list (none when null) and refreshes the views.
	 */
	public void setItems(List list) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		// Without this call the attached list view keeps showing the old rows.
		notifyDataSetChanged();
	}

	public List getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Null outside 0..getCount()-1.
	 */
	@Override
	public Object getItem(int position) {
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
