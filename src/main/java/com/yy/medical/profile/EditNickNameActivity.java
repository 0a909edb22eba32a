/*
 * Edits one short text such as a nickname. The title, starting text and length limits come from
 * the intent extras "title", "content", "maxLength" (default 20) and "minLength" (default 2). A
 * MaxLengthFilter rejects edits that would exceed the maximum and shows a toast. The completion
 * action in the title bar gets a NickNameSaveListener holding this activity, and minLength is read
 * only when that action view exists.
 */
package com.yy.medical.profile;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;

/**
 * @description 编辑昵称页面
 * 
 */
public class EditNickNameActivity extends BaseFragmentActivityEx
{

    @Override
    public CharSequence backText()
    {
        return getString(R.string.text_activity_back);
    }

    @Override
    public CharSequence titleText()
    {
        return getString(R.string.detail);
    }

    EditText nickInput;
    /**
     * Keeps the default of 2 when the action-bar view is missing, because the extra is read only
     * inside that branch.
     */
    int minLength = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eidt_nickname);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        nickInput = (EditText) findViewById(R.id.et_input);
        nickInput.setText(getIntent().getStringExtra("content"));
        View rl_clear_nickname = findViewById(R.id.rl_clear_nickname);
        rl_clear_nickname.setOnClickListener(new ClearNickNameListener(this));
        int maxLength = getIntent().getIntExtra("maxLength", 20);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new MaxLengthFilter(getActivity(), maxLength);
        nickInput.setFilters(filters);
        TextView rightAction = (TextView) findActionBarViewById(R.id.rightAction);
        if (rightAction != null) {
            rightAction.setVisibility(View.VISIBLE);
            rightAction.setText(getString(R.string.complete));
            rightAction.setTextColor(0xff51c5ba);
            minLength = getIntent().getIntExtra("minLength", 2);
            int s_length = nickInput.length();
            // Moves the cursor after the loaded text. For example, a 5-character name puts it at
            // offset 5.
            Selection.setSelection(nickInput.getText(), s_length);
            rightAction.setOnClickListener(new NickNameSaveListener(this));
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

    private final class MaxLengthFilter implements InputFilter
    {
        String chinesePattern = "[\\u4e00-\\u9fa5]";
        Activity activity;
        int maxLength;

        public MaxLengthFilter(Activity activity, int maxLength)
        {
            this.activity = activity;
            this.maxLength = maxLength;
        }

        /**
         * Example: dest "abcd" (length 4) with maxLength 5, replacing one char (dstart 1, dend 2)
         * with 3 typed chars, gives 4 - 1 + 3 = 6 > 5. The whole insert is rejected rather than
         * cut to fit.
         */
        @Override
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {

            // length after the edit: the replaced range of dest is removed, the new part of source is added
            if ((dest.toString().length() - (dend - dstart) + (end - start)) > maxLength)
            {

                if (activity != null)
                {
                    Toast toast = Toast.makeText(activity,
                            getString(R.string.max_length_character, maxLength), 3000);

                    // Centered on screen and shifted 150 pixels up.
                    toast.setGravity(Gravity.CENTER, 0, -150);
                    toast.show();
                }

                // The empty string drops all of the new text and leaves dest unchanged.
                return "";
            }

            // Returning source accepts the edit unchanged.
            return source;
        }
    }

}
