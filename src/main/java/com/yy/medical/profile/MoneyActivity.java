/*
 * Balance screen for the currency shown as tongbi and a second balance whose label and source
 * depend on the doctor flag. Balances arrive from three callbacks: personal info with an account
 * list, per-currency HTTP answers, and the YB query. onResume requests the currency balances and,
 * for non-doctors only, the YB balance. Doctors see currency type 8 in the second row; non-doctors
 * see the YB value there, and only when it reaches 0.01.
 */
package com.yy.medical.profile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.yy.a.appmodel.ent.yyprotocol.ent.MedicalProtoParser;
import com.yy.a.appmodel.notification.callback.EntCallback;
import com.yy.a.appmodel.notification.callback.PayCallback;
import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragmentActivity;
import com.yy.sdk.SelfInfoModel;

import java.util.HashMap;
import java.util.Iterator;

public class MoneyActivity extends BaseFragmentActivity implements EntCallback.EntInfo,
		PayCallback.PayQueryCurrencyByHttpCallback, PayCallback.PayYbQueryAckCallback {

	private TextView tongbiText;
	private TextView ybiLabel;
	private TextView ybiText;
	private RelativeLayout signatureLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("我的余额");
		final ActionBar actionBar = getSupportActionBar();
		String titleStr = "<font color='#ffffff'>" + getString(R.string.pay_account_money);
		titleStr += "</font>";
		actionBar.setTitle(Html.fromHtml(titleStr));
		setContentView(R.layout.activity_money);

		tongbiText = (TextView) findViewById(R.id.tongbiText);
		int count = YYAppModel.INSTANCE.payModel()
				.checkSomeonePayQueryCurrency(SelfInfoModel.uid());
		// Float division keeps the fraction: 2500 shows as "2.5".
		tongbiText.setText(Float.toString(count / 1000F));

		ybiText = (TextView) findViewById(R.id.ybiText);
		signatureLayout = (RelativeLayout) findViewById(R.id.rl_signature);
		ybiLabel = (TextView) signatureLayout.findViewById(R.id.Ybi);

		findViewById(R.id.rl_tongbi).setOnClickListener(
				new TongbiClickListener(this));

		// For doctors the signature row is shown at once; non-doctors get it only from
		// onPayYbQueryAck.
		if (YYAppModel.INSTANCE.doctorModel().isDoctor()) {
			signatureLayout.setVisibility(View.VISIBLE);
			ybiLabel.setText("金币余额");
		} else {
			ybiLabel.setText("Y币余额");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		YYAppModel.INSTANCE.payModel().reqMyPayQueryCurrency();
		// Doctors take their second balance from currency type 8 instead, so the YB query is
		// skipped.
		if (!YYAppModel.INSTANCE.doctorModel().isDoctor()) {
			YYAppModel.INSTANCE.payModel().queryYB();
		}
	}

	@Override
	public boolean isDark() {
		return true;
	}

	@Override
	public Drawable actionBarBackGroundColor() {
		return this.getResources().getDrawable(R.color.titlebg_color);
	}

	@Override
	public void onEntPersonalInfo(MedicalProtoParser.RespMedicalInfo info) {
		if (info.uid.toLong() == SelfInfoModel.uid()) {
			@SuppressWarnings("rawtypes")
			final Iterator iter = info.accountList.iterator();
			while (iter.hasNext()) {
				final Object obj = iter.next();
				if (obj instanceof HashMap) {
					@SuppressWarnings("rawtypes")
					final HashMap map = (HashMap) obj;
					if (map.containsKey("currencyType")
							&& map.containsKey("amount")) {
						final int type = (Integer) map.get("currencyType");
						final int amount = (Integer) map.get("amount");
						switch (type) {
						// Type 8 fills the second row only for doctors; for others it is ignored.
						case 8:
							if (YYAppModel.INSTANCE.doctorModel().isDoctor()) {
								// 1234 becomes "1.234"; type 10 below uses float division for the
								// same scaling.
								String count = Double.toString((double) amount / 1000);
								ybiText.setText(count);
							}

							break;
						case 10:
							float count = (float) amount / 1000F;
							tongbiText.setText(Float.toString(count));
							break;
						}
					}
				}
			}
		}
	}

	@Override
	public void onPayQueryCurrencyByHttp(int uid, int currencyType, int value) {
		if (uid == SelfInfoModel.uid()) {
			switch (currencyType) {
			// Same mapping as onEntPersonalInfo: type 8 goes to doctors' second row and type 10 to
			// tongbi, while other types and other users' answers are dropped.
			case 8:
				double count = (double) value / 1000;
				if (YYAppModel.INSTANCE.doctorModel().isDoctor()) {
					ybiText.setText(Double.toString(count));
				}
				break;
			case 10:// 通币数量
				// count is declared in case 8 but is in scope for the whole switch, so it is
				// assigned here before use; 1500 shows as "1.5".
				count = ((float) value) / 1000;
				tongbiText.setText(Float.toString((float) count));
				break;
			}
		}
	}

	@Override
	public void onPayYbQueryAck(double arg0) {
		// A NaN answer leaves the row as it is.
		if (Double.isNaN(arg0)) {
			return;
		}
		RelativeLayout rl_signature = (RelativeLayout) findViewById(R.id.rl_signature);
		// Only non-doctors use YB; values below 0.01 keep the row hidden, so 0.005 is not shown
		// while 0.01 is.
		if(!YYAppModel.INSTANCE.doctorModel().isDoctor()){
			rl_signature.setVisibility(View.GONE);
			if( arg0< 0.01 ){
				rl_signature.setVisibility(View.GONE);
			}else{
				rl_signature.setVisibility(View.VISIBLE);
				ybiText.setText(Double.toString(arg0));
			}
		}
	}

}
