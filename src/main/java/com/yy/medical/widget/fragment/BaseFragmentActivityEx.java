/*
 * Base activity that sets up a custom action bar when one exists and canGoBack() returns true. The
 * custom layout holds a title, a back area and two right-side actions. A tap on any of these three
 * calls onCustomActionbarClick with its own ActionbarClick value. By default, back finishes the
 * activity and the right actions do nothing; subclasses can override this. Subclasses also shape
 * the bar through titleText, backText, actionBarBackGroundColor and isDark.
 */
package com.yy.medical.widget.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.yy.medical.R;

public abstract class BaseFragmentActivityEx extends BaseFragmentActivity {
    public enum ActionbarClick {
        BACK_CLICK,
        RIGHT_ACTION_CLICK,
        RIGHT_ACTION1_CLICK;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //有标题栏
        ActionBar actionBar = this.getSupportActionBar();
        // Skipped when there is no action bar or canGoBack() is false; setTitle then changes only
        // the activity title.
        if (actionBar != null && canGoBack()) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.actionbar_content, null);
            TextView title = (TextView)contentView.findViewById(R.id.text_actionbar_title);
            title.setText(titleText());
            TextView backText = (TextView)contentView.findViewById(R.id.text_actionbar_back);
            backText.setText(backText());
            ImageView backIcon = (ImageView)contentView.findViewById(R.id.ic_actionbar_back);

            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setBackgroundDrawable(actionBarBackGroundColor());
            actionBar.setDisplayShowCustomEnabled(true);
            // setDisplayOptions with only DISPLAY_SHOW_CUSTOM clears the other display flags, so
            // the bar shows just the custom view.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(contentView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));

            findViewById(R.id.rl_actionbar_back).setOnClickListener(new BackClickListener(this));
            findViewById(R.id.rightAction).setOnClickListener(new RightActionClickListener(this));
            findViewById(R.id.rightAction1).setOnClickListener(new RightAction1ClickListener(this));
            
            if (isDark()) {
                backIcon.setImageResource(R.drawable.actionbar_go_back);
            } else {
                backIcon.setImageResource(R.drawable.actionbar_logo_with_back);
            }
        }
    }

    protected void onCustomActionbarClick(ActionbarClick click) {
        switch (click) {
            case BACK_CLICK:
                finish();
                break;
            case RIGHT_ACTION_CLICK:
                break;
            case RIGHT_ACTION1_CLICK:
                break;

        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

        ActionBar actionBar = this.getSupportActionBar();
        // Keeps the custom title in step with the activity title. The title view lookup can return
        // null, so the text is set only when that view exists.
        if (actionBar != null && canGoBack() && actionBar.getCustomView() != null) {
            TextView tv = (TextView)actionBar.getCustomView().findViewById(R.id.text_actionbar_title);
            if (tv != null) {
                tv.setText(title);
            }
            
        }
    }

    /**
     * Returns null when there is no action bar or no custom view.
     */
    public final View findActionBarViewById(int id){
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null && actionBar.getCustomView() != null) {
            return actionBar.getCustomView().findViewById(id);
        }

        return null;
    }

    public CharSequence titleText() {
        return getTitle();
    }

    public CharSequence backText() {
        return getString(R.string.text_activity_back);
    }
}
