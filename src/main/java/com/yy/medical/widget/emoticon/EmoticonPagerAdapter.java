/*
 * Splits the emoticon list into pages of pageSize - 1 emoticons. Each page is built as a GridView
 * with the given number of columns, backed by its own EmoticonAdapter, which adds the delete
 * button as the page's last cell. The listener held here is passed to each page's adapter when
 * instantiateItem creates that page. An empty list yields zero pages.
 */
package com.yy.medical.widget.emoticon;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.yy.medical.R;
import com.yy.ui.widget.emoticon.EmoticonManager.Emoticon;

import java.util.ArrayList;
import java.util.List;

public final class EmoticonPagerAdapter extends PagerAdapter {
	private EmoticonAdapter.OnEmoticonActionListener listener;
	/**
	 * 21 cells fill three rows of seven: twenty emoticons plus the delete button.
	 */
	private final int pageSize = 21;
	private final int columns = 7;
	private List<Emoticon> emoticons = new ArrayList<Emoticon>();

	public void setListener(EmoticonAdapter.OnEmoticonActionListener listener) {
		this.listener = listener;
	}

	public void setEmoticons(List<Emoticon> emoticons) {
		this.emoticons = emoticons;
	}

	@Override
	public int getCount() {
		// each page holds pageSize - 1 emoticons plus the delete button
		return (int) Math.ceil((double) emoticons.size() / (pageSize - 1));
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		if (v == o) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Object instantiateItem(ViewGroup parent, int position) {
		Context context = parent.getContext();
		EmoticonAdapter adapter = new EmoticonAdapter(context);
		adapter.setListener(listener);

		// Turns the page index into a start offset. With 45 emoticons, page 2 starts at 40 and
		// ends at min(60, 45) = 45, so it holds five emoticons plus delete; getCount gives ceil(45
		// / 20) = 3 pages.
		position *= pageSize - 1;
		int e = Math.min(position + pageSize - 1, emoticons.size());
		adapter.setEmoticons(emoticons.subList(position, e));

		View pageView = LayoutInflater.from(context).inflate(R.layout.grid_emoticon, null);
		GridView gridView = (GridView) pageView.findViewById(R.id.emoticons_grid);
		gridView.setNumColumns(columns);
		gridView.setAdapter(adapter);

		parent.addView(pageView);
		return pageView;
	}

	@Override
	public void destroyItem(ViewGroup parent, int position, Object view) {
		View pageView = (View) view;
		parent.removeView(pageView);
	}
}
