/*
 * A custom RelativeLayout, not an activity, that inflates the add-picture layout into itself and
 * exposes its send and close buttons as public fields for the owner to wire up.
 */
package com.yy.medical.activity.consulting;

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
	public Button sendButton = null;
	
	public Button closeButton = null;
	
	private ImageView imageView = null;
	
	private ProgressBar uploadProgress = null;
	

	public ConsultAddPicActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.activity_consulting_add_pic, this);
        closeButton = (Button) findViewById(R.id.closeBtn);
        // The close button and the upload spinner start hidden, and the image view is kept only as
        // a private reference.
        closeButton.setVisibility(View.GONE);
        imageView = (ImageView) findViewById(R.id.imageView);
        uploadProgress = (ProgressBar) findViewById(R.id.uploadLoading);
        uploadProgress.setVisibility(View.GONE);
        sendButton = (Button) findViewById(R.id.sendImageButton);
	}

}
