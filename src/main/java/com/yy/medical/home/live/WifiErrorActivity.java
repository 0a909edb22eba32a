/*
 * A LinearLayout that inflates the wifi_error layout into itself when built from XML attributes
 * and exposes the retry button as a public field.
 */
package com.yy.medical.home.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.yy.medical.R;

public class WifiErrorActivity extends LinearLayout {
    public Button retryButton;
    public WifiErrorActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.wifi_error, this);
        retryButton = (Button) findViewById(R.id.btn_retry);
    }
}
