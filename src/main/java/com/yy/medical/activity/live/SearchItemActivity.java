/*
 * A search bar view that inflates its layout into itself. The constructor focuses the input, shows
 * the soft keyboard and attaches listeners for clear, cancel, text changes, editor actions and
 * touches. search() sends non-empty input to searchListener and otherwise shows a toast asking for
 * a keyword. setSearchKey fills the field and puts the cursor at the end.
 */
package com.yy.medical.activity.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.utils.StringUtils;
import com.yy.a.widget.ToastUtil;
import com.yy.medical.R;

public class SearchItemActivity extends RelativeLayout {

	VideoSearch.SearchListener searchListener;
	private TextView cancelView;

	public SearchItemActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this as root attaches the inflated children directly to this layout.
		LayoutInflater.from(context).inflate(R.layout.search_vedio_item, this);

		final InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		final Button pClear = (Button) findViewById(R.id.btn_clear_search_key);
		pClear.setOnClickListener(new ClearKeyClickListener(this, inputManager));

		cancelView = (TextView) findViewById(R.id.tv_cancel);
		cancelView.setOnClickListener(new CancelClickListener(this, context));

		// The listeners built above receive this before searchInput is set; they only fire on
		// later user events, after the constructor ends.
		searchInput = (EditText) findViewById(R.id.et_search);
		searchInput.requestFocus();
		inputManager.showSoftInput(searchInput, 0);

		searchInput.addTextChangedListener(new SearchKeyTextWatcher(this, pClear));
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchInput.setOnTouchListener(new SearchTouchListener(this, inputManager));
	}

	public final EditText searchInput;

	public final void search() {
		// Starting from an empty string means a null input falls through to the toast.
		String v = "";
		if (searchInput != null)
			v = searchInput.getText().toString();
		if (!StringUtils.isEmpty(v)) {
			// With no listener set, a non-empty search is dropped silently.
			if (SearchItemActivity.this.searchListener != null)
				searchListener.searchByKey(v);
		} else {
			ToastUtil.show(SearchItemActivity.this.getContext(), "请输入关键字");
		}
	}

	public final void setSearchKey(String key) {
		if (searchInput != null) {
			searchInput.setText(key);
			// The key must be non-null; for "abc" the cursor goes to 3, the end of the text.
			searchInput.setSelection(key.length());
		}
	}

	public final void setSearchListener(VideoSearch.SearchListener searchListener) {
		this.searchListener = searchListener;
	}

}
