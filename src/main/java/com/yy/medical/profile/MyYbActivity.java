/*
 * Displays the user's balance: each resume asks the pay model to query it, and the ack writes it
 * into a formatted string with two decimal places.
 */
package com.yy.medical.profile;

import android.os.Bundle;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.notification.callback.PayCallback;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragmentActivity;

import java.math.BigDecimal;

public class MyYbActivity extends BaseFragmentActivity implements PayCallback.PayYbQueryAckCallback {
    private TextView balanceText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yb);

        balanceText = (TextView) findViewById(R.id.tv_YB);
        findViewById(R.id.btn_yb_charge).setOnClickListener(new MyYbClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        YYAppModel.INSTANCE.payModel().queryYB();
    }

    @Override
    public void onPayYbQueryAck(double balance) {
        // Rounds half up to two places from the exact binary value of the double, so 2.125 becomes
        // 2.13 and 3.5 becomes 3.50.
        BigDecimal decimal = new BigDecimal(balance).setScale(2, BigDecimal.ROUND_HALF_UP);
        balanceText.setText(getString(R.string.pay_format_string_custom_product_name, decimal));
    }
}
