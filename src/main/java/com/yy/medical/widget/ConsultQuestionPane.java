/*
 * Shows one consult question: the pane inflates its layout into itself, keeps four child views,
 * and exposes setters for the images, time, text and reward.
 */
package com.yy.medical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.medical.R;
import com.yy.medical.consult.SessionHolder;

public class ConsultQuestionPane extends LinearLayout {
    private TextView timeView;
    private TextView contentView;
    private TextView rewardView;
    
    private MultiImageViewPager imagePager;

    public ConsultQuestionPane(Context context) {
        super(context);
        initViews();
    }
    
    public ConsultQuestionPane(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.consulting_question_item, this, true);
        imagePager=(MultiImageViewPager)view.findViewById(R.id.image_pager);
        contentView = (TextView)view.findViewById(R.id.content);
        timeView = (TextView)view.findViewById(R.id.item_time);
        rewardView = (TextView)view.findViewById(R.id.reward);
        
        // Setting even a null listener makes the pane clickable, so taps are taken here with no
        // action instead of reaching the parent.
        setOnClickListener(null);
    }
    
    public final void setImages(String images){
        imagePager.setImages(images);
    }

    public final void setTime(long time) {
        // Formatting of the timestamp is delegated to SessionHolder.formatTime.
        timeView.setText(SessionHolder.formatTime(time));
    }
    
    public final void setContent(String content) {
        contentView.setText(content);
    }
    
    public final void setReward(long reward) {
        // Integer division, followed by the unit string: 2500 shows as "2" plus the unit, and 999
        // shows as "0" plus the unit.
        rewardView.setText(reward/1000 + getResources().getString(R.string.consult_reward_unit));
    }
}
