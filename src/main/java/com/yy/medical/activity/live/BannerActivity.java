/*
 * Displays one banner image chosen from intent extras. A remote "adUri" is stretched to fill the
 * view through Image.loadLive. Otherwise a "localImagePath" is shown centered-inside through
 * UrlImageLoader. If neither extra is set, the image view stays empty.
 */
package com.yy.medical.activity.live;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.yy.a.widget.b.b.UrlImageLoader;
import com.yy.medical.R;
import com.yy.medical.util.Image;

public class BannerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_banner);
		ImageView imageView = (ImageView) this.findViewById(R.id.iv_ad);
		String uri = this.getIntent().getStringExtra("adUri");
		if (uri != null) {
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			Image.loadLive(imageView, uri);
		} else {
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			uri = this.getIntent().getStringExtra("localImagePath");
			if (uri != null) {
				UrlImageLoader.INSTANCE.displayImage(uri, imageView);
			}
		}
	}
}
