/*
 * Sends a flower through the entertainment model and plays a short fly-in animation of a flower
 * image over the activity. When no flower is available, it shows a toast with the wait time
 * instead. Each successful send adds a new image view to the activity's content. All sends share
 * one animation that is built on first use and kept in a field.
 */
package com.yy.medical.activity.channel.gift;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.EntModel;
import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.a.widget.ToastUtil;
import com.yy.b.AppContextProvider;
import com.yy.medical.R;
import com.yy.sdk.TypeInfo;

public class FlowerAnimationView extends ImageView {
    private FragmentActivity activity;
    private AnimationSet flowerAnimation;

    public FlowerAnimationView(FragmentActivity context) {
        super(context);
        activity = context;
    }

    /**
     * Reports the model's flag for showing the flower button.
     */
    public static boolean isFlowerEnabled() {
        EntModel.Flower entFlower = AppContextProvider.INSTANCE.getEntModel().getFlowerApp();
        return entFlower.mShowFlowerBtn;
    }

    public final void sendFlower2() {
        EntModel.Flower entFlower = AppContextProvider.INSTANCE.getEntModel().getFlowerApp();
        // The send is attempted only while the model reports flowers left; the animation plays
        // only when sendFlower returns SendFlowerResultOk.
        if (entFlower.mFlowerCnt > 0) {
            TypeInfo.SendFlowerResult result = AppContextProvider.INSTANCE.getEntModel().sendFlower();
            if (result == TypeInfo.SendFlowerResult.SendFlowerResultOk) {

                ImageView flower = new ImageView(getContext());
                flower.bringToFront();
                flower.setVisibility(INVISIBLE);
                flower.setImageResource(R.drawable.flower_send);

                // 50 dp converted to pixels, e.g. density 2.0 gives a 100x100 px image.
                int sz = (int) (50 * getContext().getResources().getDisplayMetrics().density);
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(sz, sz);
                activity.addContentView(flower, p);

                // Built once from the screen size and chat panel height read at that moment; later
                // sends reuse it even if those values change.
                if (flowerAnimation == null) {
                    Resources r = getResources();
                    float chatPanelHeight = r.getDimension(R.dimen.chat_panel_height);

                    int screenWidth = DimensionUtil.getScreenWidth(getContext());
                    int screenHeight = DimensionUtil.getScreenHeight(getContext());
                    // Deltas from the view's layout position: it moves from the bottom-right,
                    // inset by the chat panel height on both axes, to the screen centre while
                    // fading from 0.1 to full opacity.
                    TranslateAnimation trAnim = new TranslateAnimation(screenWidth - chatPanelHeight, screenWidth / 2.0f,
                                    screenHeight - chatPanelHeight, screenHeight / 2.0f);
                    AlphaAnimation alphaAnim = new AlphaAnimation(0.1f, 1.0f);

                    AnimationSet as = new AnimationSet(false);
                    as.setFillAfter(false);
                    as.addAnimation(trAnim);
                    as.addAnimation(alphaAnim);
                    // The duration set on the AnimationSet applies to both child animations; with
                    // fillAfter false the flower does not stay at the end position.
                    as.setDuration(1000);

                    flowerAnimation = as;
                }
                flower.startAnimation(flowerAnimation);
            }
        } else if (entFlower.mFlowerCnt <= 0) {
            // Seconds until the next flower, truncated: 120500 ms ahead gives 120, and 800 ms
            // ahead gives 0, which falls to the log branch.
            long interval = (entFlower.mNextFlowerTime - System.currentTimeMillis()) / 1000;
            // Only waits from 1 to 300 seconds are shown to the user; anything else, including a
            // time already past, is only logged.
            if (interval > 0 && interval <= 300) {
                String msg = getContext().getString(R.string.flower_lack, interval);
                ToastUtil.show(getContext(), msg);
            } else {
                Logger.error(this, "Next flower time is incorrect, value: %d", interval);
            }
        }
    }
}
