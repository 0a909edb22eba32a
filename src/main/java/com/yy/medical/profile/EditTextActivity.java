/*
 * Generic single-field editor: the title, initial content, "maxLength" (default 20) and
 * "minLength" (default 1) come from the intent. The platform LengthFilter caps input, a label
 * shows the limit, and the Enter button is wired to EnterClickListener while MinLengthWatcher
 * tracks the field against minLength.
 */
package com.yy.medical.profile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;

public class EditTextActivity extends BaseFragmentActivityEx {

	EditText inputView;

	@Override
	public CharSequence backText() {
		return getString(R.string.text_activity_back);
	}

	@Override
	public CharSequence titleText() {
		return getIntent().getStringExtra("title");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nick_name);
		inputView = (EditText)findViewById(R.id.et_input);
		// The platform filter silently truncates, unlike the toast-and-reject filter in the
		// nickname editor.
		InputFilter[] filters = {
				new InputFilter.LengthFilter(getIntent().getIntExtra("maxLength",20))
		};
		inputView.setFilters(filters);
		// Filters are set first, so TextView.setText runs them and cuts prefilled content longer
		// than maxLength.
		inputView.setText(getIntent().getStringExtra("content"));
		((TextView)findViewById(R.id.tv_max_length)).setText(getString(R.string.max_length_character,getIntent().getIntExtra("maxLength",20)));
		TextView enterView = (TextView)findActionBarViewById(R.id.rightAction);
		if(enterView != null)
		{
			enterView.setVisibility(View.VISIBLE);
			enterView.setText(getString(R.string.enter));
			enterView.setTextColor(0xFF51C5BA);
			enterView.setOnClickListener(new EnterClickListener(this));
			
			// Defaults to 1 here; it is only read when the Enter button exists.
			int minLength = getIntent().getIntExtra("minLength", 1);
			TextWatcher textWatcher = new MinLengthWatcher(enterView,inputView,minLength);
			inputView.addTextChangedListener(textWatcher);
			int len = inputView.length();
			// Runs the watcher once by hand so the Enter button reflects the prefilled text before
			// any edit.
			textWatcher.afterTextChanged(inputView.getText());
			Editable editable = inputView.getText();
			// Puts the cursor at the end of the prefilled text.
			Selection.setSelection(editable, len);
		}
	}

	@Override
	public Drawable actionBarBackGroundColor() {
		return getResources().getDrawable(R.color.titlebg_color);
	}
	
	@Override
	public boolean isDark() {
		return true;
	}
}
