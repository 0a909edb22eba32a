/*
 * Supplies the cells of one emoticon grid page. setEmoticons copies the page's emoticons and
 * appends a delete entry. getView binds each ImageView to its emoticon, stores the emoticon as the
 * view's tag and attaches a click handler. Ordinary cells reach the listener through
 * EmoticonClickListener, which reads that tag; the delete cell goes through RemoveClickListener.
 * Both handlers read the listener field at click time, so setListener takes effect even for views
 * that already exist.
 */
package com.yy.medical.widget.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.yy.medical.R;
import com.yy.ui.widget.emoticon.EmoticonManager.Emoticon;

import java.util.ArrayList;
import java.util.List;

public final class EmoticonAdapter extends BaseAdapter {

	public interface OnEmoticonActionListener {
		void onEmoticonSelected(Emoticon emoticon);

		void onRemoveLastEmoticon();
	}

	public EmoticonAdapter(Context context) {
		this.context = context;
		this.emoticons = new ArrayList<Emoticon>();
	}

	private Context context;
	private List<Emoticon> emoticons;
	/**
	 * Package-private so the click handlers in this package can read it; while it is null, taps
	 * are ignored.
	 */
	OnEmoticonActionListener listener;
	private final String deleteTag = "buttonDel";

	public void setListener(OnEmoticonActionListener listener) {
		this.listener = listener;
	}

	public void setEmoticons(List<Emoticon> list) {
		emoticons.clear();
		for (Emoticon i : list) {
			emoticons.add(i);
		}
		// The delete entry is always added last, so every page ends with one delete button after
		// its emoticons.
		emoticons.add(new Emoticon(deleteTag, R.drawable.btn_remove_emoticon));
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return emoticons.size();
	}

	private Emoticon getEmoticon(int position) {
		return emoticons.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getEmoticon(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_emoticon, null, false);
		} else {
			view = convertView;
		}
	
		Emoticon emoticon = getEmoticon(position);
		ImageView imageView = (ImageView) view.findViewById(R.id.emoticon_view);
		imageView.setImageResource(emoticon.resId);
		imageView.setTag(emoticon);
		if (emoticon.text.equals(deleteTag)) {
			imageView.setOnClickListener(new RemoveClickListener(this));
		} else {
			imageView.setOnClickListener(new EmoticonClickListener(this));
		}

		return view;
	}
}
