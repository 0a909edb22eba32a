/*
 * A LinearLayout that inflates the wifi_error layout into itself when constructed and exposes that
 * layout's retry button, so the host can attach its own click listener.
 */
package com.yy.medical.activity.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.yy.medical.R;

public class WifiErrerActivity extends LinearLayout {
	public Button retryButton;
		
	public WifiErrerActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.wifi_error, this);
		retryButton = (Button) findViewById(R.id.btn_retry);
	}
}
