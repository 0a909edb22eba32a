/*
 * A search bar view that inflates its own layout, focuses its text field and raises the soft
 * keyboard as soon as it is built, then wires clear, cancel, text-change, editor-action and touch
 * listeners, each given this view. submitSearch trims the typed text and forwards it to the
 * SearchCallback set through setSearchCallback. Until that setter runs, a non-empty search goes
 * nowhere. SearchKey calls setSearchText so the field shows the key being searched.
 */
package com.yy.medical.home.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.utils.StringUtils;
import com.yy.ui.widget.ToastUtil;
import com.yy.medical.R;

public class SearchItemActivity extends RelativeLayout {
    /**
     * Null until setSearchCallback runs; submitSearch checks for null before forwarding.
     */
    SearchContract.SearchCallback searchCallback;
    public final EditText searchInput;
    private TextView cancelView;

    public SearchItemActivity(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.search_vedio_item, this);
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        Button clearKey = (Button) findViewById(R.id.btn_clear_search_key);
        clearKey.setOnClickListener(new ClearSearchClickListener(this, imm));

        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new BackClickListener(this, context));

        searchInput = (EditText) findViewById(R.id.et_search);
        // Focus is requested before showSoftInput so the keyboard attaches to this field.
        searchInput.requestFocus();
        imm.showSoftInput(searchInput, 0);

        searchInput.addTextChangedListener(new SearchTextWatcher(this, clearKey));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.setOnTouchListener(new SearchTouchListener(this, imm));
    }

    /**
     * Blank or whitespace-only input shows a toast and never reaches the callback; for example "
     * " trims to "" and stops there.
     */
    public final void submitSearch () {
        String key = "";
        if (searchInput != null) {
            key = searchInput.getText().toString().trim();
        }

        if (StringUtils.isEmpty(key)) {
            ToastUtil.showText(getContext(), "请输入关键字");
            return;
        }

        if (searchCallback != null) {
            searchCallback.searchByKey(key);
        }
    }

    public final void setSearchText (String searchkey) {
        if (searchInput != null) {
            searchInput.setText(searchkey);
            // Puts the cursor after the last character; searchkey must not be null, because its
            // length is read.
            searchInput.setSelection(searchkey.length());
        }
    }

    public final void setSearchCallback(SearchContract.SearchCallback callback) {
        searchCallback = callback;
    }
}
