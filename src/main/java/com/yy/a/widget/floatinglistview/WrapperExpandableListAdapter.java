/*
 * Wraps another BaseExpandableListAdapter and forwards every count, item, id, view and selection
 * call to it unchanged, so the list sees exactly the wrapped adapter's groups and children.
 * Observer registration is forwarded as well, so observers are never held in this object. Calling
 * notifyDataSetChanged on the wrapper's own base class therefore reaches no one. Changes must be
 * announced through the wrapped adapter.
 */
package com.yy.a.widget.floatinglistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Hands the list every call to the wrapped adapter; the list's observers watch the wrapped
 * adapter, so its notifyDataSetChanged reaches the list.
 */
public class WrapperExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * This is the adapter every call goes to. It is set once and never replaced, so the wrapper
     * always mirrors the same data.
     */
    private final BaseExpandableListAdapter adapter;

    public WrapperExpandableListAdapter(BaseExpandableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Registering on the wrapped adapter ties the list's observer to that adapter's own change
        // notices.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // This must go to the same adapter as registration, or the observer would stay attached to
        // it.
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getGroupCount() {
        return adapter.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return adapter.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return adapter.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return adapter.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return adapter.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return adapter.getChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        // How the list treats ids across data changes follows whatever the wrapped adapter claims
        // here.
        return adapter.hasStableIds();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is passed through untouched, so the wrapped adapter's own view recycling
        // still applies.
        return adapter.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        return adapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return adapter.isChildSelectable(groupPosition, childPosition);
    }
}
