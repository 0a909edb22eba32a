/*
 * Shows one consult image full screen: the URL from the ConsultImage extra is loaded into the
 * image view through ImageDisplayer with a load listener, and the disappear view gets a separate
 * click listener.
 */
package com.yy.medical.activity.consult;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.yy.a.widget.image.loader.ImageDisplayer;
import com.yy.a.widget.image.loader.listener.ImageLoadCallback;
import com.yy.medical.R;

public class ConsultImageActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_consult_image);

		ImageView consultImage = (ImageView) findViewById(R.id.consultImage);
		ImageDisplayer.INSTANCE
				.display(getIntent().getStringExtra("ConsultImage"),
						consultImage, null, imageListener);

		findViewById(R.id.disappear).setOnClickListener(
				new DisappearClickListener(this));
	}

	ImageLoadCallback imageListener = new ConsultImageLoadListener(this);
}
