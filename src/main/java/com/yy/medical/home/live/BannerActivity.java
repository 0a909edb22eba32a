/*
 * Shows one image full screen, chosen from the intent. An adUri extra is loaded as a remote image
 * stretched to fill the view; otherwise a localImagePath extra is loaded centred and shrunk to
 * fit.
 */
package com.yy.medical.home.live;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.yy.a.widget.image.loader.ImageLoader;
import com.yy.medical.R;
import com.yy.medical.util.Image;

/**
 * 大图展示界面
 * 
 */
public class BannerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_banner);
        ImageView iv_ad = (ImageView) findViewById(R.id.iv_ad);
        String ad_url = getIntent().getStringExtra("adUri");

        if (ad_url != null) {
            iv_ad.setScaleType(ImageView.ScaleType.FIT_XY);
            Image.loadLive(iv_ad, ad_url);
        } else {
            iv_ad.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            String localImagePath = getIntent().getStringExtra("localImagePath");
            if (localImagePath != null) {
                // With neither extra set, the ImageView is left empty.
                ImageLoader.INSTANCE.load(localImagePath, iv_ad); 
            }
        }
    }
}
