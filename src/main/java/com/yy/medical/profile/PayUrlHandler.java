/*
 * One eagerly made shared instance that looks for the payResult query parameter in a URL and, when
 * it is there, shows the matching toast and reports the URL as handled.
 */
package com.yy.medical.profile;

import android.app.Activity;
import android.net.Uri;

import com.yy.medical.R;
import com.yy.ui.widget.ToastUtil;

/**
 * Claims the pay page's return to the app: a URL that carries the payment's result
 * ("payResult=paid" or another value for unpaid), and tells the user that result.
 */
final class PayUrlHandler {
    private static final PayUrlHandler instance = new PayUrlHandler();

    static PayUrlHandler getInstance() {
        return instance;
    }

    final boolean handleUrl(String url, Activity activity) {
        String result = Uri.parse(url).getQueryParameter("payResult");
        // No such parameter returns false and leaves the URL to the caller; "?payResult=paid"
        // toasts paid, while "?payResult=fail" or an empty "?payResult=" toasts unpaid, and both
        // return true.
        if (result == null) {
            return false;
        }
        ToastUtil.show(activity, "paid".equals(result) ? R.string.pay_result_paid : R.string.pay_result_unpaid);
        return true;
    }
}
