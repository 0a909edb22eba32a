/*
 * Weibo SDK callback that completes a share. onComplete builds a b_2 from the bundle into
 * share.shareChecker. When its a() is true, the value is saved by WeiboTokenStore and share()
 * runs; otherwise a toast shows the bundle's code value and the activity finishes. Errors and
 * cancels also toast and finish.
 */
package com.yy.medical.profile;

import android.os.Bundle;

import com.sina.weibo.sdk.a.b_2;
import com.sina.weibo.sdk.a.c_2;
import com.yy.ui.widget.ToastUtil;

final class WeiboAuthListener implements c_2 {
    final Share2Weibo share;

    WeiboAuthListener(Share2Weibo share2Weibo) {
        this.share = share2Weibo;
    }

    @Override // com.sina.weibo.sdk.a.c_2
    public final void onComplete(Bundle bundle) {
        this.share.shareChecker = b_2.a(bundle);
        if (this.share.shareChecker.a()) {
            WeiboTokenStore.save(this.share, this.share.shareChecker);
            this.share.share();
            return;
        }
        ToastUtil.showText(this.share, "授权失败:" + bundle.getString("code"));
        this.share.finish();
    }

    @Override // com.sina.weibo.sdk.a.c_2
    public final void onWeiboException(com.sina.weibo.sdk.c.c_2 exception) {
        ToastUtil.showText(this.share, "授权异常");
        this.share.finish();
    }

    @Override // com.sina.weibo.sdk.a.c_2
    public final void onCancel() {
        ToastUtil.showText(this.share, "取消授权");
        this.share.finish();
    }
}
