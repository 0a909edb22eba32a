/*
 * Base activity that replaces the action bar content with a custom back-and-title layout when an
 * action bar exists and canGoBack() is true. The hooks titleText, backText,
 * actionBarBackGroundColor and isDark shape that bar. setTitle keeps the custom title in sync, and
 * findActionBarViewById exposes views inside the bar.
 */
package com.yy.medical.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.yy.medical.R;

/** 
 * 应用主Acitivty鼻祖，ActionBar风格风大哥
 *
 */
abstract public class BaseFragmentActivityEx extends BaseFragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        // If either condition fails, the default action bar is left unchanged.
        if(null != ab && canGoBack())
        {
            View customView = LayoutInflater.from(this).inflate(R.layout.actionbar_content, null);
            ((TextView)customView.findViewById(R.id.text_actionbar_title)).setText(titleText());
            ((TextView)customView.findViewById(R.id.text_actionbar_back)).setText(backText());
            ImageView imageViewBack = (ImageView) customView.findViewById(R.id.ic_actionbar_back);
            // Turns off the built-in home/up affordance so that only the custom back control is
            // shown.
            ab.setDisplayHomeAsUpEnabled(false);
            ab.setHomeButtonEnabled(false);
            ab.setBackgroundDrawable(actionBarBackGroundColor());
            ab.setDisplayShowCustomEnabled(true);
            // Setting DISPLAY_SHOW_CUSTOM as the only flag clears the other display options, such
            // as the default title.
            ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            ActionBar.LayoutParams layout = new ActionBar.LayoutParams
                    (ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

            ab.setCustomView(customView, layout);
            // Runs after setCustomView, so the back container inside the inflated layout can be
            // found from the activity.
            findViewById(R.id.rl_actionbar_back).setOnClickListener(new ActionBarBackListener(this));

            // Dark themes get the plain go-back drawable; otherwise the logo-with-back image is
            // used.
            int resId = R.drawable.actionbar_logo_with_back;
            if(isDark()){
                resId = R.drawable.actionbar_go_back;
            }
            imageViewBack.setImageResource(resId);
        }
    }
    
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        ActionBar ab = getSupportActionBar();
        // The custom view may be absent, either because setTitle ran before onCreate built it or
        // because it was never built.
        if (null != ab && canGoBack() && null != (ab.getCustomView())) {
            TextView titleView = (TextView) (ab.getCustomView().findViewById(R.id.text_actionbar_title));
            if(titleView != null)
                titleView.setText(title);
        }
    }
    
    /**
     * Fetch the actionBar view by id from the actionBar custom view.
     */
    public final View findActionBarViewById(int viewId) {
        // Returns null when there is no action bar or no custom view, so callers must check the
        // result.
        ActionBar ab = getSupportActionBar();
        if (null != ab && null != ab.getCustomView()) {
            return (ab.getCustomView().findViewById(viewId));
        }
        return null;
    }
    
    /**
     * @return title to be shown on the title text view in actionBar.
     */
    public CharSequence titleText() {
        // Read once in onCreate; later title changes reach the bar only through setTitle.
        return getTitle();
    }
    
    /**
     * @return text to be shown on the back text view in actionBar.
     */
    public CharSequence backText() {
        return getString(R.string.text_activity_back);
    }}
