/*
 * Shows whether the user follows a doctor, as a checkbox with a label. setDoctorId picks the
 * doctor and sets the state from the doctor model. After that, query results from the doctor
 * callback registry update the state when their id matches. The constructor registers the view
 * with the registry, so the owner must call unregister when the view goes away.
 */
package com.yy.medical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.yy.appmodel.YYAppModel;
import com.yy.appmodel.doctor.DoctorInfo;
import com.yy.a.appmodel.notification.callback.DoctorCallback;
import com.yy.a.appmodel.util.TestExpired;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.medical.R;

/**
 * 订阅医生
 */
public class SubscribeDoctorButton extends LinearLayout implements DoctorCallback.QueryDoctorInfoResult {
    long subscribedDoctorId = 0;
    TestExpired expiredTest = new TestExpired(1000L);
    private CheckBox checkBox;
    private String[] labels = { "取消", "订阅" };

    public SubscribeDoctorButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is inflated into this LinearLayout, so the whole row takes the click.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.subscribe_button, this);
        checkBox = (CheckBox) findViewById(R.id.check);
        layout.setOnClickListener(new SubscribeDoctorClickListener(this));
        // Registration happens before any doctor id is set; until setDoctorId runs, only results
        // for id 0 would match.
        DoctorCallbackRegistry.INSTANCE.register(this);
    }

    public SubscribeDoctorButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The checked state and the label text always change together.
     */
    private void updateCheckState(boolean checked) {
        checkBox.setChecked(checked);
        if (checked) {
            checkBox.setText("已关注");
        } else {
            checkBox.setText("关注医生获得直播提醒");
        }
    }

    public final void setDoctorId(long doctorId) {
        this.subscribedDoctorId = doctorId;
        boolean subscribed = YYAppModel.INSTANCE.doctorModel().isSubscribedDoctor(subscribedDoctorId);
        updateCheckState(subscribed);
    }

    public final void unregister() {
        DoctorCallbackRegistry.INSTANCE.unregister(this);
    }

    @Override
    public void onQueryDoctorInfoResult(long doctorId, DoctorInfo info, boolean success) {
        // Failed queries, null info and results for other doctors are dropped, so they never
        // change this button.
        if (success && info != null && doctorId == subscribedDoctorId) {
            updateCheckState(info.subscribe);
        }
    }
}
