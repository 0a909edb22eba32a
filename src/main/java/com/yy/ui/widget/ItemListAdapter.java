/*
 * setData only forwards to setItems, which refills the items and refreshes the views.
 */
package com.yy.ui.widget;

import java.util.List;

/**
 * The selection lists' name for {@link BaseListAdapter}.
 */
public abstract class ItemListAdapter extends BaseListAdapter {

	public void setData(List list) {
		setItems(list);
	}
}
