/*
 * Shows the user's YB balance: each onResume asks the pay model for it, and onPayYbQueryAck
 * formats the answer to two decimals into the text view. The charge button is wired once in
 * onCreate.
 */
package com.yy.medical.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yy.core.appmodel.notification.callback.PayCallback;
import com.yy.app.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivity;

import java.math.BigDecimal;

public class MyYbActivity extends BaseFragmentActivity implements PayCallback.PayYbQueryAckCallback {

	private TextView ybText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_yb);

		ybText = (TextView) findViewById(R.id.tv_YB);

		View chargeButton = findViewById(R.id.btn_yb_charge);
		chargeButton.setOnClickListener(new ChargeClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Querying on every resume refreshes the balance after returning from another screen such
		// as charging.
		AppContextProvider.INSTANCE.getPayModel().queryYB();
	}

	@Override
	public void onPayYbQueryAck(double nResult) {
		// The BigDecimal holds the exact binary value of the double, which is what gets rounded
		// half-up to two places: 12.345678 becomes 12.35.
		BigDecimal b = new BigDecimal(nResult);
		BigDecimal f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP);
		ybText.setText(getString(R.string.pay_format_string_custom_product_name, f1));
	}
}
