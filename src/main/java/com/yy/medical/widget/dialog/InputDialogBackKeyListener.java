package com.yy.medical.widget.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class InputDialogBackKeyListener implements DialogInterface.OnKeyListener {
    final com.yy.medical.widget.dialog.Dialogs.InputDialogFragment fragment;

    InputDialogBackKeyListener(com.yy.medical.widget.dialog.Dialogs.InputDialogFragment inputdialogfragment) {
        fragment = inputdialogfragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        // Returning false leaves the event unconsumed, so the dialog's default back handling
        // still runs.
        if (keyevent.getKeyCode() == KeyEvent.KEYCODE_BACK)
            fragment.cancel();
        return false;
    }
}
