/*
 * A compound view built on RelativeLayout that inflates the add-picture layout into itself and
 * exposes its send and close buttons as public fields for the host to wire up; the close button
 * and the upload progress bar start hidden.
 */
package com.yy.medical.consult;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.yy.medical.R;

public class ConsultAddPicActivity extends RelativeLayout {
	public Button sendImageButton = null;
	public Button closeButton = null;
	private ImageView imageView = null;
	private ProgressBar uploadProgress = null;

	/**
	 * The (Context, AttributeSet) constructor lets this view be inflated from XML layouts.
	 */
	public ConsultAddPicActivity(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflator = LayoutInflater.from(context);
		inflator.inflate(R.layout.activity_consulting_add_pic, this);

		closeButton = (Button) findViewById(R.id.closeBtn);
		closeButton.setVisibility(View.GONE);

		imageView = (ImageView) findViewById(R.id.imageView);

		uploadProgress = (ProgressBar) findViewById(R.id.uploadLoading);
		uploadProgress.setVisibility(View.GONE);

		sendImageButton = (Button) findViewById(R.id.sendImageButton);
	}
}
