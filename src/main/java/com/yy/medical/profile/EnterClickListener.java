/*
 * Click handler that returns the edited text to the screen that started the editor, then closes
 * the editor.
 */
package com.yy.medical.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The enter button of EditTextActivity: hands the typed text back to the caller as the "input"
 * extra with RESULT_OK and closes the screen, as the nickname editor does.
 */
final class EnterClickListener implements View.OnClickListener {
    final EditTextActivity activity;

    EnterClickListener(EditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The launching intent is reused as the result, so the caller gets back its own extras
        // plus "input"; the text is returned as typed, untrimmed.
        Intent intent = activity.getIntent();
        intent.putExtra("input", activity.inputView.getText().toString());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
