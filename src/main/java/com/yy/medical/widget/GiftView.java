/*
 * Inflates the gift-animation layout into itself and looks up its sender text, count text, gift
 * image and background image views.
 */
package com.yy.medical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.medical.R;

public class GiftView extends LinearLayout {
    private TextView fromPersonText;
    private TextView giftCountText;
    private ImageView giftImage;
    private ImageView layoutBg;
    
    public GiftView(Context context,AttributeSet attrs) {
    	super(context, attrs);
    	// With a non-null root this inflate attaches the layout to this view, which the
    	// findViewById calls below rely on.
    	LayoutInflater.from(getContext()).inflate(R.layout.kn_gift_animation_view, this);
    	fromPersonText = (TextView) findViewById(R.id.from_person);
        giftCountText = (TextView) findViewById(R.id.gift_count);
        giftImage = (ImageView) findViewById(R.id.gift_image);
        layoutBg = (ImageView) findViewById(R.id.layout_bg);
    }
    
}
