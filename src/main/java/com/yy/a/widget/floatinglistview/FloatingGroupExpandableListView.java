/*
 * An ExpandableListView whose a() expands every group the adapter reports, one at a time, so a()
 * must be called after the adapter is set.
 */
package com.yy.a.widget.floatinglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The expandable list that the grouped lists use, given a WrapperExpandableListAdapter. A group's
 * header scrolls away with its group.
 */
public class FloatingGroupExpandableListView extends ExpandableListView {

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Expands every group of the adapter, after its data has been set. */
    public void a() {
        // getExpandableListAdapter() is called again on every pass, so an adapter must already be
        // set.
        for (int group = 0; group < getExpandableListAdapter().getGroupCount(); group++) {
            expandGroup(group);
        }
    }
}
