/*
 * Shows the signed-in user's profile header (portrait, nickname, gender badge, age and status
 * icon) above a set of entry rows. Each row gets its own click listener, and each listener
 * receives this fragment. refreshMyInfo fills the header on every onResume and after a successful
 * login. showUserInfo fills it again whenever an IM user-info or user-detail reply arrives for the
 * logged-in uid. Both read the view fields assigned in onCreateView, so they depend on the view
 * having been created.
 */
package com.yy.medical.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.a.appmodel.notification.callback.MImCallback;
import com.yy.a.appmodel.notification.callback.MLoginCallback;
import com.yy.medical.R;
import com.yy.medical.util.PortraitGetter;
import com.yy.medical.util.UserInfoUtil;
import com.yy.medical.widget.fragment.BaseFragment;
import com.yy.sdk.TypeInfo;

public class ProfileFragment extends BaseFragment implements MChannelCallback.UserFlowers, MImCallback.ImQueryUserInfoAckCallback, MLoginCallback.Result {
    private ImageView portraitView;
    /**
     * Set to the online drawable on every refresh; nothing in this class sets any other state
     * image.
     */
    private ImageView loginStateView;
    private TextView titleView;
    private ImageView genderView;
    /**
     * Background of the gender badge, switched together with genderView so the icon and the
     * background stay matched.
     */
    private View genderLayout;
    private TextView ageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_profile, null);
        
        // The title view exists only when the inflated layout contains an action bar; when it is
        // present, the title is set and the back container is hidden, and when it is absent both
        // steps are skipped.
        final TextView titleTextView = (TextView) view.findViewById(R.id.text_actionbar_title);
        if (titleTextView != null) {
            titleTextView.setText(getString(R.string.my));
            view.findViewById(R.id.rl_actionbar_back).setVisibility(View.GONE);
        }
        
        portraitView = (ImageView) view.findViewById(R.id.iv_portrait);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        genderView = (ImageView) view.findViewById(R.id.tv_gender);
        genderLayout = view.findViewById(R.id.rl_gender);
        ageView = (TextView) view.findViewById(R.id.tv_age);
        
        loginStateView = (ImageView) view.findViewById(R.id.iv_login_state);
        // The portrait is requested here from the login uid and again in every refreshMyInfo.
        long uid = YYAppModel.INSTANCE.loginModel().getUid();
        new PortraitGetter(portraitView, uid);
        view.findViewById(R.id.rl_header_container).setOnClickListener(
            new ProfileEntryClickListener(this));
        view.findViewById(R.id.rl_mysubscribe).setOnClickListener(
            new SubscribeEntryClickListener(this));
        view.findViewById(R.id.rl_mychannels).setOnClickListener(
            new MyChannelsEntryClickListener(this));
        view.findViewById(R.id.rl_recent_history).setOnClickListener(
            new RecentHistoryClickListener(this));
        view.findViewById(R.id.rl_setting_container).setOnClickListener(
            new SettingEntryClickListener(this));
        view.findViewById(R.id.rl_account_container).setOnClickListener(
            new MoneyPayEntryClickListener(this));
        view.findViewById(R.id.rl_mydocotor).setOnClickListener(
            new DoctorListEntryClickListener(this));
        view.findViewById(R.id.rl_invite_container).setOnClickListener(
            new ShareEntryClickListener(this));
        // The return value is not used; the call is made only for its effect on the live model.
        YYAppModel.INSTANCE.liveModel().getLiveMsg();
        return view;
    }

    /**
     * Sets the online icon, re-requests the portrait for the current uid, then shows the IM
     * model's own info; if the IM model or its info is null, nickname, gender and age keep their
     * previous values.
     */
    private void refreshMyInfo() {
        loginStateView.setImageResource(R.drawable.status_online);
        long uid = YYAppModel.INSTANCE.loginModel().getUid();
        new PortraitGetter(portraitView, uid);
        if (YYAppModel.INSTANCE.imModel() != null) {
            final TypeInfo.UserInfo userInfo = YYAppModel.INSTANCE.imModel().getMyInfo();
            if (userInfo != null) {
                showUserInfo(userInfo);
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        refreshMyInfo();
    }
    
    private void showUserInfo(TypeInfo.UserInfo userInfo) {
        if (userInfo != null) {
            titleView.setText(userInfo.baseInfo.nick);
            // Any gender other than MALE, including an unset one, gets the female icon and
            // background.
            if (userInfo.baseInfo.gender == TypeInfo.Gender.MALE) {
                genderView.setImageResource(R.drawable.male);
                genderLayout.setBackgroundResource(R.drawable.bg_profile_male);
            } else {
                genderView.setImageResource(R.drawable.female);
                genderLayout.setBackgroundResource(R.drawable.bg_profile_female);
            }
    
            // Age is taken from UserInfoUtil.myAge() rather than from userInfo; e.g. a value of 30
            // is shown as 30 followed by the fixed suffix.
            ageView.setText(Integer.toString(UserInfoUtil.myAge())+"岁");
        }
    }

    @Override
    public void onImQueryUserInfoAck(TypeInfo.UserInfo userInfo) {
        // Replies for any other uid are dropped, so the header only ever shows the logged-in user.
        if (userInfo.baseInfo.uid == YYAppModel.INSTANCE.loginModel().getUid()) {
            showUserInfo(userInfo);
        }
    }

    @Override
    public void onImQueryUserDetailAck(com.yy.sdk.TypeInfo.UserDetailInfo userDetail) {
        // Detail replies go through the same uid check by passing on their embedded userInfo.
        onImQueryUserInfoAck(userDetail.userInfo);
    }
    
    @Override
    public void onChannelFlowers(long sid, int count) {
        YYAppModel.INSTANCE.loginModel().getUid();
    }
    
    @Override
    public void onSuccess() {
        // The uid read by refreshMyInfo comes from the login model, so the whole header is rebuilt
        // after login.
        refreshMyInfo();
    }
    /**
     * Login errors leave the header unchanged.
     */
    @Override
    public void onError(TypeInfo.LoginResult result, String reason) {
    }
}
