/*
 * Builds the hot-search and recent-search rows inside the given view. Each key becomes an inflated
 * search_list_item row showing the key, and clicking it passes the key to the shared callback's
 * searchByKey; the clear button calls clearHistory. The callback comes only from setCallback, so
 * it must be set before the first click.
 */
package com.yy.medical.home.video;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.medical.R;

import java.util.Iterator;
import java.util.List;

public final class SearchHistoryView {
    SearchContract.SearchCallback callback;
    private Button clearButton;
    private LinearLayout hotItemsContainer;
    private LinearLayout recentItemsContainer;
    private LinearLayout recentLayout;
    public final View view;

    public SearchHistoryView( View view ) {
	super();
	this.view = view;
	recentItemsContainer = (LinearLayout) view.findViewById( R.id.ll_recent_search_items );
	hotItemsContainer = (LinearLayout) view.findViewById( R.id.ll_hot_search_items );
	recentLayout = (LinearLayout) view.findViewById( R.id.ll_recent_search_layout );
	clearButton = (Button) recentLayout.findViewById( R.id.btn_clear_history );
	clearButton.setOnClickListener( new ClearHistoryClickListener( this ) );
    }

    public final void setCallback( SearchContract.SearchCallback searchCallback ) {
	callback = searchCallback;
    }

    /**
     * Rebuilds the hot rows from scratch on each call, so a new list replaces the old rows. The
     * list must be non-null and hold Strings.
     */
    public final void showHotSearches( List list ) {
	hotItemsContainer.removeAllViews();
	Iterator<String> iterator = list.iterator();
	while (iterator.hasNext()) {
	    String key = iterator.next();
	    LinearLayout searchItemLayout = (LinearLayout) LayoutInflater.from( view.getContext() ).inflate( R.layout.search_list_item, null );
	    hotItemsContainer.addView( searchItemLayout );
	    TextView textView = (TextView) searchItemLayout.findViewById( R.id.tv_search_item );
	    textView.setText( key );
	    textView.setOnClickListener( new HotKeyClickListener( this, key ) );
	}

    }

    /**
     * A null or empty list hides the whole recent section and leaves its old rows in place.
     * Otherwise the section is shown and its rows are rebuilt.
     */
    public final void showRecentSearches( List keys ) {
	if ( keys != null && !keys.isEmpty()) {
	    recentLayout.setVisibility( View.VISIBLE );
	    recentItemsContainer.removeAllViews();
	    // Caps the rows at four: six keys give rows for indexes 0 to 3 only. subList is a view, so
	    // the caller's list is not altered.
	    if (keys.size() > 4)  {
		keys = keys.subList( 0, 4 );
	    }
	    Iterator<String> iterator = keys.iterator();
	    while (iterator.hasNext()) {
		String key = iterator.next();
		LinearLayout searchItemLayout = (LinearLayout) LayoutInflater.from( view.getContext() ).inflate( R.layout.search_list_item, null );
		recentItemsContainer.addView( searchItemLayout );
		TextView textView = (TextView) searchItemLayout.findViewById( R.id.tv_search_item );
		textView.setText( key );
		textView.setOnClickListener( new RecentKeyClickListener( this, key ) );
	    }
	    return;
	}

	recentLayout.setVisibility( View.GONE );
    }
}
