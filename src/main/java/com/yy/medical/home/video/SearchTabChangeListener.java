/*
 * On every tab change it calls scrollToCurrentTab with the index fixed at construction, ignoring
 * the tab id passed in. It then updates the tab text colours of searchKey's tabHost.
 */
package com.yy.medical.home.video;

import android.widget.TabHost;

/*package*/
final class SearchTabChangeListener implements TabHost.OnTabChangeListener {
    final int tabIndex;
    final SearchKey searchKey;

    /*package*/ SearchTabChangeListener( SearchKey key, int index ) {
	super();
	searchKey = key;
	tabIndex = index;
    }

    public final void onTabChanged( String arg0 ) {
	SearchKey.scrollToCurrentTab( searchKey, tabIndex );
	SearchKey.updateTabTextColors( searchKey.tabHost );
    }
}
