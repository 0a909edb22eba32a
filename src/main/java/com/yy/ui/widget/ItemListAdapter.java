package com.yy.ui.widget;

/**
 * The selection lists' name for {@link BaseListAdapter}.
 */
public abstract class ItemListAdapter extends BaseListAdapter {
}
