package com.yy.medical.activity.channel;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.a.appmodel.channel.JoinResult;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.b.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragment;
import com.yy.medical.widget.DoctorInfoItemView;
import com.yy.medical.widget.LimitedLinesTextViewWithShowMoreButton;
import com.yy.medical.widget.SubscribeDoctorButton;

/**
 * Shows the doctor info of the first user on the mic. It binds once the channel join completes.
 */
public class FollowFragment extends BaseFragment implements MChannelCallback.JoinComplete {

    long micUid;

    Handler handler;

    View rootView;

    @Override
    public void onChannelJoinComplete(JoinResult joinResult) {
        // A micUid of 0 means the mic is empty. Binding is skipped in that case, so this path
        // never binds uid 0.
        micUid = AppContextProvider.INSTANCE.getChannelModel().firstMic();
        if (micUid == 0) {
            // No one on the mic yet, try again shortly
            handler = new Handler();
            // Handler() with no arguments uses the calling thread's Looper, so this callback must
            // run on a thread that has one.
            handler.postDelayed(new PayServiceClickListener(this), 500);
        } else {
            bindDoctorInfo();
        }
    }

    @Override
    public void onChannelNeedJoin(long arg0, long arg1) {
    }

    /**
     * Requires onCreateView to have set rootView and micUid to be non-zero. Otherwise the lookups
     * below fail.
     */
    final void bindDoctorInfo() {
        DoctorInfoItemView doctorInfo = (DoctorInfoItemView) rootView
                .findViewById(R.id.doctor_info);
        doctorInfo.setDoctorUid(micUid);
        doctorInfo.setClickable(true);
        LimitedLinesTextViewWithShowMoreButton doctorInfoDetail = (LimitedLinesTextViewWithShowMoreButton) rootView
                .findViewById(R.id.doctor_info_detail);
        doctorInfo.getDoctorDetail().fillDetail(doctorInfoDetail.getTextView());
        SubscribeDoctorButton subscribeButton = (SubscribeDoctorButton) rootView
                .findViewById(R.id.doctor_subscribe);
        subscribeButton.setDoctorUid(micUid);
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
