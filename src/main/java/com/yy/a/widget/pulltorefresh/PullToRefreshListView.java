/*
 * Supplies a ListView as the refreshable view and answers the base class's edge checks from the
 * positions of the list's children. The list has only one scroll-listener slot, and an inner
 * forwarder takes it. An outside scroll listener is therefore stored here and called from the
 * forwarder, which also reports each arrival at the last item.
 */
package com.yy.a.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView (id android.R.id.list) that can be pulled to refresh.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private AbsListView.OnScrollListener scrollListener;
    private OnLastItemVisibleListener lastItemListener;
    /**
     * Whether the last item was in view at the previous scroll callback, so each arrival is
     * reported once.
     */
    private boolean lastItemVisible;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        // setOnScrollListener below must not replace this forwarder, or last-item reports and
        // forwarding both stop.
        listView.setOnScrollListener(new ScrollForwarder());
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = refreshableView;
        // An empty list counts as being at its top. Otherwise the first shown item must be the
        // adapter's first, with its top not above the top padding.
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = refreshableView;
        int count = list.getChildCount();
        // At least one child is needed, so an empty list is never ready here. The last shown item
        // must be the adapter's last, with its bottom not below the bottom padding.
        return count > 0 && list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    public final void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Kept here instead of being set on the list, where it would displace the forwarder.
        scrollListener = listener;
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    /** Null stops the calls. */
    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        lastItemListener = listener;
    }

    /** Hands scrolls on, and tells the last-item listener each time the last item comes into view. */
    private final class ScrollForwarder implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // For example, 20 items with 5 shown starting at 15 gives 15 + 5 >= 20, so the last
            // item is visible. An empty list never is.
            boolean visible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
            // Reported only on the change from hidden to visible, not on every scroll while the
            // item stays shown.
            if (visible && !lastItemVisible && lastItemListener != null) {
                lastItemListener.onLastItemVisible();
            }
            // Updated even when no listener is set, so a listener set later is not told of an
            // arrival that already happened.
            lastItemVisible = visible;
            if (scrollListener != null) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }
}
