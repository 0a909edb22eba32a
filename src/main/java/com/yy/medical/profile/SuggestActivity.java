/*
 * Feedback screen: the user types into suggestionInput, and the submit button's
 * SubmitFeedbackClickListener handles sending it. The result arrives in onSuggestionCallback,
 * which shows a toast with the outcome and finishes the screen on success. It then dismisses the
 * progress dialog if one was created.
 */
package com.yy.medical.profile;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.EditText;

import com.yy.a.appmodel.notification.callback.SuggestionCallback;
import com.yy.ui.widget.ToastUtil;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;

public class SuggestActivity extends BaseFragmentActivityEx implements
		SuggestionCallback {

	EditText suggestionInput;
	ProgressDialog progressDialog;

	// Creates the progress dialog on first use, then shows it.
	static void showProgressDialog(SuggestActivity activity) {
		if (activity.progressDialog == null) {
			activity.progressDialog = new ProgressDialog(activity.getActivity());
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			activity.progressDialog.setMessage(activity.getString(R.string.buddy_adding));
			activity.progressDialog.setCanceledOnTouchOutside(false);
			// The Back key cancels the dialog but touches outside it do not, and a cancel goes to
			// a FinishOnCancelListener built with this activity.
			activity.progressDialog.setCancelable(true);
			activity.progressDialog.setOnCancelListener(new FinishOnCancelListener(activity));
		}
		activity.progressDialog.show();
	}

	@Override
	public CharSequence backText() {
		return getString(R.string.setting);
	}

	@Override
	public CharSequence titleText() {
		return getString(R.string.str_setting_suggestion);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);

		suggestionInput = (EditText) findViewById(R.id.et_suggestion);
		findViewById(R.id.suggestion_submit).setOnClickListener(
				new SubmitFeedbackClickListener(this));
	}

	@Override
	public void onSuggestionCallback(boolean success) {

		// On failure the screen stays open, so the text can be submitted again.
		if (success) {
			ToastUtil.showText(getApplicationContext(),
					getString(R.string.thx_for_suggestion));
			finish();
		} else {
			ToastUtil.showText(getApplicationContext(),
					getString(R.string.submit_suggestion_error));
		}

		// The dialog exists only if showProgressDialog has run, hence the null check; on the
		// success path it is dismissed after finish is called.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean isDark() {
		return true;
	}

	@Override
	public Drawable actionBarBackGroundColor() {
		return getResources().getDrawable(R.color.titlebg_color);
	}
}
