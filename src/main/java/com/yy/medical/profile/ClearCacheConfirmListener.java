/*
 * Confirm action of the clear-cache dialog: it runs the static BaseSettingActivity.clearCache,
 * then dismisses the dialog through the same DialogUtilEx instance that showed it.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.util.DialogUtilEx;

final class ClearCacheConfirmListener implements View.OnClickListener {
    final ClearCacheClickListener owner;

    ClearCacheConfirmListener(ClearCacheClickListener clearCacheClickListener) {
        this.owner = clearCacheClickListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BaseSettingActivity.clearCache();
        DialogUtilEx.INSTANCE().dismiss();
    }
}
