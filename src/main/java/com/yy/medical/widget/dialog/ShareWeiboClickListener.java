/*
 * Reports a choice of the WEIBO target to the share fragment's shareListener. The click is ignored
 * when no listener has been set.
 */
package com.yy.medical.widget.dialog;

import android.view.View;

final class ShareWeiboClickListener implements View.OnClickListener {
    final Dialogs.ShareFragment fragment;

    ShareWeiboClickListener(Dialogs.ShareFragment sharefragment) {
        fragment = sharefragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.shareListener != null)
            fragment.shareListener.onShareTo(Dialogs.ShareFragment.ShareTarget.WEIBO);
    }
}
