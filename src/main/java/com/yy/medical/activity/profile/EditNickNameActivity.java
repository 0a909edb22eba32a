/*
 * Edits one text value passed in the "content" extra, under an action bar title from "title". A
 * custom length filter limits input to "maxLength" characters (default 20) and shows a toast when
 * input would exceed it. The clear row and the complete button hand clicks to
 * ClearNickNameListener and CompleteClickListener; minLength is read only when the complete button
 * exists.
 */
package com.yy.medical.activity.profile;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivityEx;

public class EditNickNameActivity extends BaseFragmentActivityEx {

	EditText inputView;
	/**
	 * Defaults to 2 and is replaced from the intent only when the action bar's right action view
	 * is found.
	 */
	int minLength = 2;

	@Override
	public CharSequence backText() {
		return getString(R.string.text_activity_back);
	}

	@Override
	public CharSequence titleText() {
		return getString(R.string.detail);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_eidt_nickname);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getIntent().getStringExtra("title"));

		inputView = (EditText) findViewById(R.id.et_input);
		inputView.setText(getIntent().getStringExtra("content"));
		
		OnClickListener clearNickNameListener = new ClearNickNameListener(this);
		findViewById(R.id.rl_clear_nickname).setOnClickListener(
					clearNickNameListener);
		
		int maxLength = getIntent().getIntExtra("maxLength",20);
		// This single custom filter replaces any filters the EditText had.
		InputFilter[] inputFilter = {new LengthFilter(getActivity(), maxLength)};
		inputView.setFilters(inputFilter);

		TextView completeView = (TextView) findActionBarViewById(R.id.rightAction);
		if (completeView != null) {
			completeView.setVisibility(View.VISIBLE);
			completeView.setText(getString(R.string.complete));
			// Opaque ARGB text color for the complete button.
			completeView.setTextColor(0xFF51C5BA);
			minLength = getIntent().getIntExtra("minLength", 2);
			Editable editable = inputView.getText();
			int len = inputView.length();
			// Places the cursor after the prefilled text.
			Selection.setSelection(editable, len);
			completeView.setOnClickListener(new CompleteClickListener(this));
		}

	}
	
	
	@Override
	public boolean isDark() {
		return true;
	}

	@Override
	public Drawable actionBarBackGroundColor() {
		return getResources().getDrawable(R.color.titlebg_color);
	}

	/**
	 * 字符长度过滤
	 */
	private final class LengthFilter implements InputFilter {
		Activity activity;
		int maxLength;

		String chinesePattern = "[\\u4e00-\\u9fa5]";

		public LengthFilter(Activity activity, int maxLength) {
			this.activity = activity;
			this.maxLength = maxLength;

		}

		@Override
		public final CharSequence filter(CharSequence source, int start,
				int end, Spanned dest, int dstart, int dend) {

			// Counts the existing text that is kept plus the incoming text; a range being
			// replaced is not counted.
			int destCount = dest.toString().length() - (dend - dstart);
			int sourceCount = source.toString().length();
			// The whole insertion is rejected, not truncated: with max 20 and 18 kept characters,
			// pasting 3 gives 21 and nothing is inserted.
			if (destCount + sourceCount > maxLength) {
				// 提示输入的字数不能太多
				if (activity != null) {
					Toast toast = Toast.makeText(
							activity,
							getString(R.string.max_length_character,
									maxLength),
							Toast.LENGTH_SHORT);
					// Centres the toast, then shifts it 150 px up.
					toast.setGravity(Gravity.CENTER, 0,
							-150);
					toast.show();
					
				}
				return "";
			}

			// Returning source keeps the insertion unchanged.
			return source;

		}
	}
}
