package com.yy.medical.home.live.channel;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.appmodel.YYAppModel;
import com.yy.appmodel.channel.JoinResult;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragment;
import com.yy.medical.widget.DoctorInfoItemView;
import com.yy.medical.widget.LimitedLinesTextViewWithShowMoreButton;
import com.yy.medical.widget.SubscribeDoctorButton;

/**
 * Shows the doctor info of the first user on the mic. It binds once the channel join completes.
 */
public class FollowFragment extends BaseFragment implements MChannelCallback.JoinComplete {

    long doctorId;

    Handler handler;

    View rootView;

    @Override
    public void onChannelJoinComplete(JoinResult joinResult) {
        // A doctorId of 0 means the mic is empty. Binding is skipped in that case, so this path
        // never binds uid 0.
        doctorId = YYAppModel.INSTANCE.channelModel().firstMic();
        if (doctorId == 0) {
            // No one on the mic yet, try again shortly
            handler = new Handler(new FollowHandlerCallback(this));
            // Handler() with no looper argument uses the calling thread's Looper, so this callback
            // must run on a thread that has one.
            handler.postDelayed(new FollowMicPollRunnable(this), 500);
        } else {
            bindDoctorInfo();
        }
    }

    @Override
    public void onChannelNeedJoin(long arg0, long arg1) {
    }

    /**
     * Requires onCreateView to have set rootView and doctorId to be non-zero. Otherwise the lookups
     * below fail.
     */
    final void bindDoctorInfo() {
        DoctorInfoItemView doctorInfo = (DoctorInfoItemView) rootView
                .findViewById(R.id.doctor_info);
        doctorInfo.setClickable(true);
        LimitedLinesTextViewWithShowMoreButton doctorInfoDetail = (LimitedLinesTextViewWithShowMoreButton) rootView
                .findViewById(R.id.doctor_info_detail);
        doctorInfo.getProfile().setDescView(doctorInfoDetail.getDetailText());
        doctorInfo.loadDoctor(doctorId);
        SubscribeDoctorButton subscribeButton = (SubscribeDoctorButton) rootView
                .findViewById(R.id.doctor_subscribe);
        subscribeButton.setDoctorId(doctorId);
    }

    static void onDoctorMicReady(FollowFragment fragment) {
        fragment.bindDoctorInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_follow, container, false);

        return rootView;
    }
}
