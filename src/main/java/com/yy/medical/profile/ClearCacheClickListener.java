/*
 * Asks before clearing the cache: a click shows a bottom tip dialog with the confirm_clear_cache
 * text and a fixed confirm color constant. Its confirm button goes to ClearCacheConfirmListener,
 * which does the clearing, and the dialog is shown through the shared DialogUtilEx instance.
 */
package com.yy.medical.profile;

import android.view.View;

import com.yy.medical.R;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.widget.dialog.Dialogs;

final class ClearCacheClickListener implements View.OnClickListener {
    final BaseSettingActivity activity;

    ClearCacheClickListener(BaseSettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Dialogs.TipBottomDialogFragment tipBottomDialogFragment = new Dialogs.TipBottomDialogFragment();
        tipBottomDialogFragment.setContent(R.string.confirm_clear_cache, new ClearCacheConfirmListener(this));
        tipBottomDialogFragment.setConfirmTextColor(-65536);
        DialogUtilEx.INSTANCE().show(tipBottomDialogFragment);
    }
}
