/*
 * Maps the user's place in the channel's mic queue to one of five link states and builds a view
 * for each state. The views range from a call button with pulsing borders, through spinning
 * waiting badges, to a hold-to-talk panel with a ten-bar volume meter. Link, mic and audio
 * callbacks recompute state or volume and call notifyDataSetChanged, and getView then inflates or
 * reuses the layout for the current state. Listeners in this package read state, micPressed,
 * released and clickThrottle, and drive enqueue, dequeue and mic open/close through the channel
 * model. A single static AnimatorSet slot, shared by every instance, holds the one state animation
 * that replaceAnimator lets run.
 */
package com.yy.medical.home.live.channel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.a.appmodel.util.TestExpired;
import com.yy.base.util.log.DebugLog;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.medical.R;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.stateview.BaseStateAdapter;
import com.yy.medical.widget.stateview.StateAdapter.StateKey;
import com.yy.sdk.callback.ChannelCallback;
import com.yy.ui.widget.ToastUtil;

import java.util.Map;

public final class ChannelLinkStateView extends BaseStateAdapter implements MChannelCallback.MicState,  MChannelCallback.medicalChannelInfo, ChannelCallback.Audio {
    /**
     * The one running state animation. It is static so that replaceAnimator and unregister can end
     * it whichever instance started it.
     */
    private static AnimatorSet animatorSet = null;
    /**
     * Own queue position, copied from the channel model in onMicStateChanged. Once the DISABLE
     * checks pass, 0 or less gives UNLINK, 1 gives LINKING and above 1 gives LINK_WAIT, unless
     * isImInChorus picks LINKED first.
     */
    private int micIndex = -1;
    /**
     * Starts as DISABLE until the first recompute in register.
     */
    LinkState state = LinkState.DISABLE;
    /**
     * Meter level shown by getLinkedView, which lights bar i when volume >= i. A value of -1
     * lights none, and 9 or more lights all ten.
     */
    private long volume = -1;
    /**
     * Set by LinkedTouchListener when a press opens the mic, and cleared by HoldRepeatRunnable
     * once the mic is closed. It picks the LINKED caption and whether the meter is shown.
     */
    boolean micPressed = false;
    /**
     * Gates volume redraws: onAudioMicThresholdVolume acts only when isExpired() returns true.
     */
    private TestExpired touchThrottle = new TestExpired(40);
    /**
     * Shared by the enqueue, wait, linking and hand-down listeners to gate repeated taps.
     */
    TestExpired clickThrottle = new TestExpired(1200);
    /**
     * False while the talk button is held and true after ACTION_UP or ACTION_CANCEL.
     * HoldRepeatRunnable reads it to decide when to close the mic.
     */
    boolean released = false;
    Handler handler = new Handler();
    /**
     * Kept as one instance so that removeCallbacks followed by postDelayed leaves at most one
     * pending copy.
     */
    Runnable holdRunnable = new HoldRepeatRunnable(this);
    
   
    public void register() {
        DoctorCallbackRegistry.INSTANCE.add(this);
        // The mic and link callbacks may have come before this registered: take the state once.
        onLinkStateChanged(false, 0, 0);
    }

    /**
     * Ends and clears the shared animation even when another instance started it.
     */
    public void unregister() {
        DoctorCallbackRegistry.INSTANCE.remove(this);
        if (animatorSet != null) {
            animatorSet.end();
            animatorSet = null;
        }
    }

    @Override
    public void onLinkStateChanged(boolean joinSuccess, long handle, long sleepTime) {
        onMicStateChanged(YYAppModel.INSTANCE.channelModel().isMicAble(), YYAppModel.INSTANCE.channelModel().getMyMicIndex());
    }

    @Override
    public void onMicStateInfoEvent() {

    }

    @Override
    public void onAudioStart(long l) {
        // Resets the meter to 0, which lights bar 0 only while micPressed. When the button is not
        // pressed, getLinkedView forces -1.
        this.volume = 0;
        notifyDataSetChanged();
    }

    @Override
    public void onAudioStop(long l) {
    	 this.volume = 0;
         notifyDataSetChanged();
    }

    @Override
    public void onAudioMicThresholdVolume(long volume) {
    	// Raw volume is divided by 10 with integer division, so 57 becomes 5 and getLinkedView
    	// lights bars 0 to 5. Updates are dropped unless the state is LINKED.
    	if (touchThrottle.isExpired())
    	{
    		if ( this.state  == LinkState.LINKED) {
                this.volume = volume/10;
                 notifyDataSetChanged();
             } 
    	}
       
    }

    @Override
    public void onAudioMicSoundVolume(Map volume) {

    }

    @Override
    public void onHandsfreeStateEvent() {

    }

    @Override
    public void onAudioCaptureErrorEvent() {

    }

    @Override
    public void onAudioRenderErrorEvent() {

    }

    @Override
    public void onMicStateChanged(boolean isMicActived, int index) {
    	// micIndex always comes from the model, not from the index argument; the argument only
    	// feeds the first DISABLE test.
    	micIndex  = YYAppModel.INSTANCE.channelModel().getMyMicIndex();
        // DISABLE wins if the index argument is 0, if the mic is inactive with a negative index,
        // or if no one holds the first mic.
        if (index==0 || ((!isMicActived) && index < 0)  || YYAppModel.INSTANCE.channelModel().firstMic()==0 ) {
            state = LinkState.DISABLE;
        } else if (micIndex <=0) {
            state = LinkState.UNLINK;
        } else if (YYAppModel.INSTANCE.channelModel().isImInChorus()) {
            state = LinkState.LINKED;
        } else {
           
            if (micIndex > 1 ) {
                state = LinkState.LINK_WAIT;
            } else {
                state = LinkState.LINKING;
                // In LINKING while the activity is in the background, the queue place is dropped
                // through doDeQ and no redraw is requested.
                if (ChannelActivity.isForeground == false)
                {
                   
                	YYAppModel.INSTANCE.channelModel().doDeQ();
					return;
                }
            }
        }
        
		 
        notifyDataSetChanged();
    }

    @Override
    public StateKey getState() {
        return state;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        StateViewHolder holder = null;
        switch (this.state) {
            case DISABLE:
                // The DISABLE layout has no holder and no animation, so any running animation is
                // stopped.
                if (null == convertView) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_disable_view, null);
                }
                replaceAnimator(null);
                break;
            case UNLINK:
                if (null == convertView) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_unlink_view, null);
                    holder = new StateViewHolder();
                    holder.backgroundView = (ImageView) convertView.findViewById(R.id.bt_call_doctor_boder1);
                    holder.borderView = (ImageView) convertView.findViewById(R.id.bt_call_doctor_boder2);
                    holder.indexText = (TextView) convertView.findViewById(R.id.tv_waiting_index);
                    convertView.findViewById(R.id.bg_call_btn).setOnClickListener(new EnqueueClickListener(this));
                    // 加载背景动画
                    ObjectAnimator boder1 = ObjectAnimator.ofFloat(holder.backgroundView, "alpha", 0, 1, 1,1,0.5f);
                    boder1.setDuration(2000);
                    boder1.setRepeatCount(ObjectAnimator.INFINITE);
                    boder1.setInterpolator(new LinearInterpolator());

                    ObjectAnimator boder2 = ObjectAnimator.ofFloat(holder.borderView, "alpha", 0, 0, 1,1,1);
                    boder2.setDuration(2000);
                    boder2.setRepeatCount(ObjectAnimator.INFINITE);
                    boder2.setInterpolator(new LinearInterpolator());

                    holder.animatorSet = new AnimatorSet();
                    holder.animatorSet.playTogether(boder1, boder2);
                    convertView.setTag(holder);

                } else {
                    holder = (StateViewHolder) convertView.getTag();
                }
                // The waiting count is read on each redraw and formatted into btn_call_wait_count.
                long count = YYAppModel.INSTANCE.channelModel().getWaitingCount();
                holder.indexText.setText(String.format(convertView.getContext().getString(R.string.btn_call_wait_count), count));
                replaceAnimator(holder.animatorSet);
                break;
            case LINK_WAIT:
                if (null == convertView) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wait_link_view, null);
                    holder = new StateViewHolder();
                    holder.countText = (TextView) convertView.findViewById(R.id.tv_wating_count);
                    holder.indexText = (TextView) convertView.findViewById(R.id.tv_waiting_index);
                    holder.backgroundView = (ImageView) convertView.findViewById(R.id.iv_state_background);
                    holder.backgroundView.setOnClickListener(new WaitStateClickListener(this));
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(holder.backgroundView, "rotation", 0.0F, 360.0F);
                    objectAnimator.setDuration(2000);
                    objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    objectAnimator.setInterpolator(new LinearInterpolator());
                    holder.animatorSet = new AnimatorSet();
                    holder.animatorSet.play(objectAnimator);
                    convertView.setTag(holder);
                } else {
                    holder = (StateViewHolder) convertView.getTag();
                }
                
                String strCount = Integer.toString(micIndex);
                // The badge is capped at three characters: 150 is shown as "99+", while the index
                // text still receives the full 150.
                if (micIndex > 99) {
                    strCount = "99+";
                }
                holder.countText.setText(strCount);
                holder.indexText.setText(String.format(convertView.getContext().getString(R.string.waiting_doctor_index), micIndex));
                replaceAnimator(holder.animatorSet);
                break;
            case LINKING:
                if (null == convertView) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_linking_view, null);
                    holder = new StateViewHolder();
                    holder.countText = (TextView) convertView.findViewById(R.id.tv_wating_count);
                    holder.indexText = (TextView) convertView.findViewById(R.id.tv_waiting_index);
                    holder.backgroundView = (ImageView) convertView.findViewById(R.id.iv_state_background);
                    holder.backgroundView.setOnClickListener(new LinkingStateClickListener(this));
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(holder.backgroundView, "rotation", 0.0F, 360.0F);
                    objectAnimator.setDuration(2000);
                    objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    objectAnimator.setInterpolator(new LinearInterpolator());
                    holder.animatorSet = new AnimatorSet();
                    holder.animatorSet.play(objectAnimator);
                    convertView.setTag(holder);
                } else {
                    holder = (StateViewHolder) convertView.getTag();
                }
                // In LINKING, micIndex is always 1 here, because onMicStateChanged chooses LINKING
                // only when micIndex is 1.
                holder.countText.setText(Integer.toString(micIndex));
                replaceAnimator(holder.animatorSet);
                break;
            case LINKED:
                convertView = getLinkedView(convertView, parent);
                break;
        }
        return convertView;
    }

    /**
     * Ends whatever set is in the static slot before starting the new one. Passing null only stops
     * the current animation, and passing the same set again restarts it.
     */
    private static void replaceAnimator(AnimatorSet animatorSet) {
        if (ChannelLinkStateView.animatorSet != null) {
            ChannelLinkStateView.animatorSet.end();
            ChannelLinkStateView.animatorSet = null;
        }

        if (animatorSet != null) {
            ChannelLinkStateView.animatorSet = animatorSet;
            animatorSet.start();
        }
    }

    
    /**
     * Builds the hold-to-talk layout once, adding ten bar images in code to bg_call_vol_list, then
     * on every redraw updates the caption and the meter from micPressed and volume.
     */
    private View getLinkedView(View convertView, ViewGroup parent) {
        StateViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_linked_view, null);
            holder = new StateViewHolder();
            convertView.findViewById(R.id.btn_hand_down).setOnClickListener(new HandDownClickListener(this));
            holder.countText = (TextView) convertView.findViewById(R.id.txt_call_con_info);
            convertView.findViewById(R.id.iv_state_background).setOnTouchListener(new LinkedTouchListener(this));
            LinearLayout volListLayout = (LinearLayout) convertView.findViewById(R.id.bg_call_vol_list);
            if (volListLayout != null) {
                holder.volumeBars = new ImageView[10];

                for (int i = 0; i < 10; i++) {
                    holder.volumeBars[i] = new ImageView(volListLayout.getContext());
                    holder.volumeBars[i].setImageResource(R.drawable.call_vol_disable);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(2, 1, 2, 1);
                    volListLayout.addView(holder.volumeBars[i], params);
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (StateViewHolder) convertView.getTag();
        }
        if (micPressed) {
            holder.countText.setText(convertView.getContext().getString(R.string.release_to_end));
        } else {
            holder.countText.setText(convertView.getContext().getString(R.string.text_click_and_speak));
            // With the button not pressed, volume is forced to -1 so the loop below lights no
            // bars.
            volume = -1;
        }
        // For example, with volume 3, bars 0 to 3 get call_vol_enable and bars 4 to 9 get
        // call_vol_disable.
        for (int idx = 0; idx < 10; ++idx) {
            if (this.volume >= idx) {
                holder.volumeBars[idx].setImageResource(R.drawable.call_vol_enable);
            } else {
                holder.volumeBars[idx].setImageResource(R.drawable.call_vol_disable);
            }
        }
        // The LINKED view has no animation, so the one left from the previous state is stopped.
        replaceAnimator(null);
        return convertView;
    }

    /**
     * These values are returned by getState as StateKey.
     */
    enum LinkState implements StateKey {
        DISABLE, UNLINK, LINK_WAIT, LINKING, LINKED
    }

    /**
     * Caches the child views of one state layout; fields a layout does not use stay null.
     */
    static final class StateViewHolder {
        TextView countText;
        TextView indexText;
        ImageView backgroundView;
        ImageView borderView;
        ImageView[] volumeBars;
        AnimatorSet animatorSet;
    }
    
    
   
    
    /**
     * Returns true when the caller must not proceed. With no network it shows str_not_permission
     * and logs; for a guest login it opens the login screen. Otherwise it returns false.
     */
    static boolean  blockIfUnavailable(Context context)
    {
    	boolean networkUnavailable = !YYAppModel.INSTANCE.isNetworkConnect();
    	if (networkUnavailable) {
     		ToastUtil.showText(context,context.getResources().getString(R.string.str_not_permission));
			DebugLog.info("yyMedical", "网络break");
     		return true;
     	} else if (YYAppModel.INSTANCE.loginModel().isGuestLogin()) {
     		NavigationUtil.toLogin(context);
     		return true;
     	}else 
     	{
     		return false;
     	}
    }
    
    
}
