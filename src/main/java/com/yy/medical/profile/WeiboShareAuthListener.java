/*
 * Weibo SDK callback that only stores the outcome: onComplete saves the b_2 built from the bundle
 * through WeiboTokenStore and neither shares nor finishes. Errors and cancels finish the
 * Share2Weibo activity without a toast.
 */
package com.yy.medical.profile;

import android.os.Bundle;

import com.sina.weibo.sdk.a.b_2;
import com.sina.weibo.sdk.a.c_2;

final class WeiboShareAuthListener implements c_2 {
    final Share2Weibo share;

    WeiboShareAuthListener(Share2Weibo share2Weibo) {
        this.share = share2Weibo;
    }

    @Override // com.sina.weibo.sdk.a.c_2
    public final void onWeiboException(com.sina.weibo.sdk.c.c_2 exception) {
        this.share.finish();
    }

    @Override // com.sina.weibo.sdk.a.c_2
    public final void onComplete(Bundle bundle) {
        b_2 accessToken = b_2.a(bundle);
        WeiboTokenStore.save(this.share, accessToken);
    }

    @Override // com.sina.weibo.sdk.a.c_2
    public final void onCancel() {
        this.share.finish();
    }
}
