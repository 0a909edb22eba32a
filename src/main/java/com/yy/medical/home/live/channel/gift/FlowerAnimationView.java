/*
 * ImageView subclass whose only constructor passes a null Context to ImageView.
 */
package com.yy.medical.home.live.channel.gift;

import android.widget.ImageView;

public class FlowerAnimationView extends ImageView{
    protected FlowerAnimationView() {
        super(null);
    }
}
