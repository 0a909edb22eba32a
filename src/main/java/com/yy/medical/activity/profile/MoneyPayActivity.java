/*
 * Recharge screen for the currency kept as type 10, whose displayed count is the raw value divided
 * by 1000. onCreate fills one grid with six fixed amounts and another with two payment services,
 * then shows the cached balance and asks for a fresh one over HTTP, as onResume also does.
 * payByAlipay and payByUnionpay build a charge URL from the user's imId and the selected amount,
 * hand it to the pay model, show a progress dialog and arm timeoutRunnable. The matching ack
 * callback clears both, then opens the returned page on result 1 or shows an error dialog with the
 * server message.
 */
package com.yy.medical.activity.profile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.yy.core.appmodel.notification.callback.PayCallback;
import com.yy.core.widget.ToastUtil;
import com.yy.app.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.adapter.CreditItemAdapter;
import com.yy.medical.adapter.CreditItemAdapter.CreditItem;
import com.yy.medical.adapter.PayServiceAdapter;
import com.yy.medical.adapter.PayServiceAdapter.PayServiceItem;
import com.yy.medical.adapter.PayServiceAdapter.PayServiceItem.PayServiceType;
import com.yy.medical.activity.ActivityHelper;
import com.yy.medical.activity.BaseFragmentActivityEx;
import com.yy.medical.widget.dialog.Dialogs.TipDialogFragment;
import com.yy.medical.widget.imageSelectionWidget.WrapContentGridView;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

public class MoneyPayActivity extends BaseFragmentActivityEx implements PayCallback.PayAlipayQueryAckCallback, 
PayCallback.PayQueryCurrencyByHttpCallback, PayCallback.PayWebQueryAckCallback{
	
	CreditItemAdapter creditAdapter;	
	PayServiceAdapter payServiceAdapter;
	WrapContentGridView creditGrid;
	/**
	 * Delay before timeoutRunnable fires after a charge request: 15 × 1000 = 15000 ms.
	 */
	private final int timeoutMillis = 15 * 1000;
	
	/**
	 * Created while the activity is constructed, so posted runnables run on that thread's looper,
	 * normally the main thread; the ack callbacks remove timeoutRunnable through this same
	 * handler.
	 */
	Handler handler = new Handler();
	
	/**
	 * Static and given the activity explicitly; the two pay methods differ only in the channel
	 * parameters and which pay-model query they call.
	 */
	static void payByAlipay(MoneyPayActivity activity) {
		TypeInfo.UserInfo myInfo = AppContextProvider.INSTANCE.getUserInfoModel().getMyInfo();
		if (myInfo != null) {
			String url = "https://pay.example/charge/charge_copper/mobile_new?imid=" + myInfo.imId + "&amount="
					+ activity.getSelectedAmount();
			url += "&payChannel=Zfb&payMethod=wapApp";
			// A false return means the request was not sent, so no progress dialog or timeout is
			// armed and only a network-error toast appears.
			if (AppContextProvider.INSTANCE.getPayModel().queryAlipayURI(url)) {
				AppContextProvider.INSTANCE.getDialogManager().showProgress(R.string.pay_charging);
				// dismissed by the ack callback, otherwise the timeout fires
				activity.handler.postDelayed(activity.timeoutRunnable, activity.timeoutMillis);
			} else {
				ToastUtil.show(activity.getActivity(), activity.getResources().getString(R.string.network_error));
			}
		} else {
			ToastUtil.show(activity.getActivity(),
					activity.getResources().getString(R.string.str_get_my_info_fail));
		}
	}
	
	/**
	 * Same flow as payByAlipay, but the URL asks for the Unionpay channel and ends in
	 * onPayWebQueryAck instead of onPayAlipayQueryAck.
	 */
	static void payByUnionpay(MoneyPayActivity activity) {
		TypeInfo.UserInfo myInfo = AppContextProvider.INSTANCE.getUserInfoModel().getMyInfo();
		if (myInfo != null) {
			String url = "https://pay.example/charge/charge_copper/mobile_new?imid=" + myInfo.imId + "&amount="
					+ activity.getSelectedAmount();
			url += "&payChannel=Unionpay&payMethod=Wap";
			if (AppContextProvider.INSTANCE.getPayModel().queryWebURI(url)) {
				AppContextProvider.INSTANCE.getDialogManager().showProgress(R.string.pay_charging);
				// dismissed by the ack callback, otherwise the timeout fires
				activity.handler.postDelayed(activity.timeoutRunnable, activity.timeoutMillis);
			} else {
				ToastUtil.show(activity.getActivity(), activity.getResources().getString(R.string.network_error));
			}
		} else {
			ToastUtil.show(activity.getActivity(),
					activity.getResources().getString(R.string.str_get_my_info_fail));
		}
	}
	
	@Override
	public CharSequence backText() {		
		return getString(R.string.text_back_profile);
	}

	@Override
	public CharSequence titleText() {
		return getString(R.string.text_title_credit);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.text_title_credit));
		setContentView(R.layout.activity_money_pay);
		{
			// Each item gets the same number twice; getSelectedAmount reads its amount field into
			// the charge URL.
			creditAdapter = new CreditItemAdapter();
			List<CreditItem> items = new ArrayList<CreditItem>();
			items.add(new CreditItem(6, 6));
			items.add(new CreditItem(18, 18));
			items.add(new CreditItem(30, 30));
			items.add(new CreditItem(108, 108));
			items.add(new CreditItem(308, 308));
			items.add(new CreditItem(518, 518));
			creditAdapter.setItems(items);
		}
		
		{
			payServiceAdapter = new PayServiceAdapter();
			List<PayServiceItem> items = new ArrayList<PayServiceItem>();
			items.add(new PayServiceItem("支付宝", R.drawable.icon_payservice_alipay, PayServiceType.ALIPAY));
			items.add(new PayServiceItem("银行卡", R.drawable.icon_payservice_bank, PayServiceType.BANK));
			payServiceAdapter.setItems(items);
		}
		
		creditGrid = (WrapContentGridView) findViewById(R.id.credit_item_container);
		creditGrid.setAdapter(creditAdapter);
		// Starts with the first entry, 6, as the selection.
		creditGrid.setSelection(0);
		creditGrid.setOnItemClickListener(new CreditItemClickListener(this));		
		
		WrapContentGridView payServiceGrid = (WrapContentGridView) findViewById(R.id.pay_service_container);
		payServiceGrid.setAdapter(payServiceAdapter);
		payServiceGrid.setOnItemClickListener(new PayServiceClickListener(this));
		
		findViewById(R.id.btn_pay).setOnClickListener(new PayButtonClickListener(this));
		// The cached value counts thousandths, so integer division drops the fraction: 2500 shows
		// as "2".
		int count = AppContextProvider.INSTANCE.getPayModel().checkSomeonePayQueryCurrency(SelfInfoModel.uid());
		count /= 1000;
		((TextView)findViewById(R.id.credit_count)).setText(Integer.toString(count));
		
		// 10 is the currency type that onPayQueryCurrencyByHttp handles; the answer arrives
		// through that callback.
		AppContextProvider.INSTANCE.getPayModel().queryCurrencyByHttp(10);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppContextProvider.INSTANCE.getPayModel().queryCurrencyByHttp(10);
	}	
	
	/**
	 * Falls back to 1 when the adapter returns no item for the selected position, so the URL
	 * always carries a number.
	 */
	final int getSelectedAmount(){
		CreditItem item = (CreditItem) creditAdapter.getItem(creditAdapter.getSelectedPosition());
		if(item != null)
			return item.amount;
		else
			return 1;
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
	public void onPayAlipayQueryAck(int result, String message, String url) {
		AppContextProvider.INSTANCE.getDialogManager().dismissProgress();
		// Cancelling here keeps the timeout from firing after the answer has already arrived.
		handler.removeCallbacks(timeoutRunnable);
		
		if(result == 1){
			ActivityHelper.openAlipayPage(getActivity(), url);							
		}else{
			showErrorDialog(message);
		}		
	}
	
	/**
	 * Built with the field initialisers, so it exists before either pay method can post it.
	 */
	final Runnable timeoutRunnable = new PayTimeoutRunnable(this);
	
	final void showErrorDialog(final String message){
		final TipDialogFragment tipsDialog = new TipDialogFragment();
		tipsDialog.setTitle(getString(R.string.title_error));
		tipsDialog.setMessage(message);			
		tipsDialog.setPositiveButton(R.string.btn_confirm, new ConsultItem(this));
		tipsDialog.setCancelable(false);
		AppContextProvider.INSTANCE.getDialogManager().showDialog(tipsDialog);		
	}

	@Override
	public void onPayQueryCurrencyByHttp(int uid, int currencyType, int value) {
		// Ignores answers for other users and any currency type other than 10.
		if(uid == SelfInfoModel.uid()){
			switch (currencyType) {
			case 10:// 通币数量				  
				// Only a positive balance removes refreshRunnable from creditGrid's queue; a zero
				// answer still updates the text but leaves it queued.
				if(value > 0)
					creditGrid.removeCallbacks(refreshRunnable);				
								
				TextView creditCount = (TextView) findViewById(R.id.credit_count);
				// Same integer division as onCreate: 18999 shows as "18".
				if(creditCount != null)
					creditCount.setText(Integer.toString(value / 1000));
				break;
			}
		}		
	}
	
	final Runnable refreshRunnable = new CurrencyRefreshRunnable(this);
	
	@Override
	public void onPayWebQueryAck(int result, String message, String url) {		
		AppContextProvider.INSTANCE.getDialogManager().dismissProgress();
		handler.removeCallbacks(timeoutRunnable);
		
		if(result == 1){
			ActivityHelper.openWebPayPage(getActivity(), url);							
		}else{
			showErrorDialog(message);
		}
	}
}
