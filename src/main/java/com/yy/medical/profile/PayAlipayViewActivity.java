/*
 * Starts an AlipayPayThread with the ORDERINFO extra as soon as the activity is created; results
 * are meant to come back through PayResultHandler.
 */
package com.yy.medical.profile;

import android.os.Bundle;
import android.os.Handler;

import com.yy.medical.widget.fragment.BaseFragmentActivity;

public class PayAlipayViewActivity extends BaseFragmentActivity {

	/**
	 * Created during construction, so the handler belongs to the thread that builds the activity.
	 */
	Handler handler = new PayResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String orderInfo = getIntent().getStringExtra("ORDERINFO");
		new AlipayPayThread(this, orderInfo).start();

	}

}
