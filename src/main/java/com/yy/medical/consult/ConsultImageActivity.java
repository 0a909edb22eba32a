/*
 * A full-screen activity that loads the image URL from the ConsultImage extra into one ImageView
 * through the shared image loader, reports the load to a listener, and closes through a listener
 * on the disappear view.
 */
package com.yy.medical.consult;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.yy.a.widget.b.b.a.ImageLoadingListener;
import com.yy.a.widget.image.loader.ImageLoader;
import com.yy.medical.R;

public class ConsultImageActivity extends Activity {
	/**
	 * Built once per activity instance and passed to the loader in onCreate.
	 */
	ImageLoadingListener imageLoadListener = new ConsultImageLoadListener(this);
	
	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_consult_image);

		ImageView imageView = (ImageView) findViewById(R.id.consultImage);
		ImageLoader.INSTANCE.display(getIntent().getStringExtra("ConsultImage"), imageView, null, imageLoadListener);

		findViewById(R.id.disappear).setOnClickListener(new ConsultImageCloseListener(this));
	}
}
