/*
 * Lets the user pick one of six fixed top-up amounts and a payment channel, then asks the pay
 * model for an Alipay or Unionpay payment URI built from the user's IM id and the chosen amount.
 * While a request is pending, an uncancelable progress dialog is shown and a timeout runnable is
 * posted. Either ack callback dismisses that dialog and removes the runnable, then opens the
 * returned URI or shows an error dialog. The balance text is filled once from a synchronous query
 * in onCreate and rewritten whenever the HTTP currency query started in onCreate and onResume
 * answers for the current uid.
 */
package com.yy.medical.profile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.a.appmodel.notification.callback.PayCallback;
import com.yy.ui.widget.ToastUtil;
import com.yy.medical.R;
import com.yy.medical.profile.MoneySelectionAdapter.MoneyOption;
import com.yy.medical.profile.PayServiceSelectionAdapter.PayServiceItem;
import com.yy.medical.profile.PayServiceSelectionAdapter.PayServiceItem.PayType;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.dialog.Dialogs;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;
import com.yy.medical.widget.imageSelectionWidget.WrapContentGridView;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

public class MoneyPayActivity extends BaseFragmentActivityEx
    implements PayCallback.PayAlipayQueryAckCallback,
    PayCallback.PayQueryCurrencyByHttpCallback , PayCallback.PayWebQueryAckCallback{

  /**
   * Holds the amount options; its selected index, not the grid's, is what getSelectedAmount reads
   * when a payment starts.
   */
  MoneySelectionAdapter creditAdapter;

  PayServiceSelectionAdapter payServiceAdapter;

  WrapContentGridView creditGridView;
  /**
   * The delay in milliseconds before timeoutRunnable fires, 15 * 1000 = 15000, so 15 seconds.
   */
  final private int payTimeout = 15 * 1000;
  Handler handler = new Handler();
  /**
   * Posted by both pay methods and removed by both ack callbacks, so it runs only if no ack
   * arrives within payTimeout.
   */
  final Runnable timeoutRunnable = new PayServerErrorRunnable(this);
  final Runnable currencyRunnable = new QueryCurrencyRunnable(this);

  // Requests an Alipay payment URI for the selected amount
  void payByAlipay() {
    // Without the user's info there is no imId for the URL, so the request is not sent and a toast
    // is shown instead.
    TypeInfo.UserInfo myInfo = YYAppModel.INSTANCE.imModel().getMyInfo();
    if (myInfo != null) {
      String url = MedicalConfig.buildUrlByParams("mobile_new", myInfo.imId, getSelectedAmount())
          + "&payChannel=Zfb&payMethod=wapApp";
      // A false return means nothing was sent, so only a toast appears and no progress dialog or
      // timeout is set up; on true the answer arrives later through onPayAlipayQueryAck.
      if (YYAppModel.INSTANCE.payModel().queryAlipayURI(url)) {
        DialogUtilEx.INSTANCE().showUnCancelableProgress(R.string.pay_charging);
        handler.postDelayed(timeoutRunnable, payTimeout);
      } else {
        ToastUtil.show(getActivity(), getResources().getString(R.string.network_error));
      }
    } else {
      ToastUtil.show(getActivity(), getResources().getString(R.string.str_get_my_info_fail));
    }
  }

  // Requests a Unionpay web payment URI for the selected amount
  void payByUnionpay() {
    TypeInfo.UserInfo myInfo = YYAppModel.INSTANCE.imModel().getMyInfo();
    if (myInfo != null) {
      // Same URL base as the Alipay path; only the appended channel and method parameters differ.
      String url = MedicalConfig.buildUrlByParams("mobile_new", myInfo.imId, getSelectedAmount())
          + "&payChannel=Unionpay&payMethod=Wap";
      // Same flow as payByAlipay, but the answer arrives through onPayWebQueryAck.
      if (YYAppModel.INSTANCE.payModel().queryWebURI(url)) {
        DialogUtilEx.INSTANCE().showUnCancelableProgress(R.string.pay_charging);
        handler.postDelayed(timeoutRunnable, payTimeout);
      } else {
        ToastUtil.show(getActivity(), getResources().getString(R.string.network_error));
      }
    } else {
      ToastUtil.show(getActivity(), getResources().getString(R.string.str_get_my_info_fail));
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

    creditAdapter = new MoneySelectionAdapter();
    List<MoneyOption> mCreditOption = new ArrayList<MoneyOption>();
    mCreditOption.add(new MoneyOption(6, 6));
    mCreditOption.add(new MoneyOption(18, 18));
    mCreditOption.add(new MoneyOption(30, 30));
    mCreditOption.add(new MoneyOption(108, 108));
    mCreditOption.add(new MoneyOption(308, 308));
    mCreditOption.add(new MoneyOption(518, 518));
    creditAdapter.setItems(mCreditOption);

    payServiceAdapter = new PayServiceSelectionAdapter();
    List<PayServiceItem> mPayServiceItems = new ArrayList<PayServiceSelectionAdapter.PayServiceItem>();
    mPayServiceItems.add(new PayServiceItem("\u652f\u4ed8\u5b9d", R.drawable.icon_payservice_alipay, PayType.ALIPAY));
    mPayServiceItems.add( new PayServiceItem("\u94f6\u884c\u5361", R.drawable.icon_payservice_bank, PayType.BANK));
    payServiceAdapter.setItems(mPayServiceItems);

    creditGridView = (WrapContentGridView) findViewById(R.id.credit_item_container);
    creditGridView.setAdapter(creditAdapter);
    creditGridView.setSelection(0);
    creditGridView.setOnItemClickListener(new MoneyAmountItemClickListener(this));

    WrapContentGridView paySerciceGrid = (WrapContentGridView) findViewById(R.id.pay_service_container);
    paySerciceGrid.setAdapter(payServiceAdapter);
    paySerciceGrid.setOnItemClickListener(new PayMethodItemClickListener(this));

    findViewById(R.id.btn_pay).setOnClickListener(new PayButtonClickListener(this));

    // Integer division truncates, so a returned value of 6500 is shown as 6.
    int credit = YYAppModel.INSTANCE.payModel().checkSomeonePayQueryCurrency(SelfInfoModel.uid()) / 1000;
    ((TextView) findViewById(R.id.credit_count)).setText(Integer.toString(credit));

   // The argument 10 is the same value that onPayQueryCurrencyByHttp matches in its switch; other
   // result values are ignored there.
   YYAppModel.INSTANCE.payModel().queryCurrencyByHttp(10);
  }

  @Override
  protected void onResume() {
    super.onResume();

    YYAppModel.INSTANCE.payModel().queryCurrencyByHttp(10);

  }

  /**
   * Reads the option at the adapter's selected index and returns its rmb value, or 1 when getItem
   * gives null.
   */
  final int getSelectedAmount() {
    MoneyOption option = (MoneyOption) creditAdapter.getItem(creditAdapter.getSelectedIndex());
    return option != null ? option.rmb : 1;
  }


  @Override
  public boolean isDark() {
    return true;
  }

  @Override
  public Drawable actionBarBackGroundColor() {
    return getResources().getDrawable(R.color.titlebg_color);
  }

	@Override
	public void onPayAlipayQueryAck(int resultCode, String strResultMsg,String uri) {
		// Dismissing and removing the timeout before branching keeps a stale progress dialog or a
		// late timeout from appearing after the ack has been handled.
		DialogUtilEx.INSTANCE().dismiss();
		handler.removeCallbacks(timeoutRunnable);

		// Only result code 1 opens the payment URI; any other code shows the server's message in
		// the error dialog.
		if(resultCode == 1) {
			NavigationUtil.toAlipayMoneyPay(this.getActivity(), uri);
		} else {
			showErrorDialog(strResultMsg);
		}
	}

	final void showErrorDialog(String msg) {
		Dialogs.TipDialogFragment dialog = new Dialogs.TipDialogFragment();
		dialog.setTitle(getString(R.string.title_error));
		dialog.setMessage(msg);
		dialog.setConfirmButton(R.string.btn_confirm, new PayDialogDismissClickListener(this));
		// Not cancelable, so the dialog closes only through the confirm button and its
		// PayDialogDismissClickListener.
		dialog.setCancelable(false);
		DialogUtilEx.INSTANCE().show(dialog);
	}

	@Override
	public void onPayWebQueryAck(int resultCode, String strResultMsg,String uri) {
		DialogUtilEx.INSTANCE().dismiss();
		handler.removeCallbacks(timeoutRunnable);

		if(resultCode == 1) {
			NavigationUtil.toWebMoneyPay(this.getActivity(), uri);
		} else {
			showErrorDialog(strResultMsg);
		}
	}

	@Override
	public void onPayQueryCurrencyByHttp(int uid, int result, int amount) {
	    // Results for any other uid are ignored, so another user's balance never reaches this
	    // screen.
	    if(uid == SelfInfoModel.uid()){
		    switch(result) {
		    case 10:
		        // Only a positive amount removes currencyRunnable, but the text below is updated
		        // in every case, including zero; for example 30000 shows 30.
		        if(amount > 0) creditGridView.removeCallbacks(currencyRunnable);
		        TextView count = (TextView) findViewById(R.id.credit_count);
		        if(count !=null) {
		            count.setText(Integer.toString(amount / 1000));
		        }
		        break;
		    }
  	}
	}
}
