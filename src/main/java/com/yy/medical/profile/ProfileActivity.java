/*
 * Shows the signed-in user's nickname, age, gender, site and portrait, refreshing them on resume
 * and when an info or portrait ack for the own uid arrives. Row taps go to edit listeners, and
 * text returned by the nickname and signature editors is sent through updateMyInfo2. When the IM
 * model says the profile still needs setting, the screen switches to a first-time mode with a
 * complete button and a skip action.
 */
package com.yy.medical.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.utils.StringUtils;
import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.notification.callback.MImCallback.ImQueryUserInfoAckCallback;
import com.yy.a.appmodel.notification.callback.MImCallback.ImUserPortraitAckCallback;
import com.yy.a.appmodel.util.CityUtil;
import com.yy.ui.widget.ToastUtil;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.medical.util.Image;
import com.yy.medical.util.PortraitGetter;
import com.yy.medical.util.UserInfoUtil;
import com.yy.medical.widget.fragment.BaseFragmentActivityEx;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.SelfInfoModel.UpdateInfo;
import com.yy.sdk.TypeInfo.Gender;
import com.yy.sdk.TypeInfo.UserDetailInfo;
import com.yy.sdk.TypeInfo.UserInfo;

/**
 * Shows the user's own nickname, age, gender, site and portrait. Edits are sent through updateMyInfo2.
 */
public class ProfileActivity extends BaseFragmentActivityEx 
        implements ImQueryUserInfoAckCallback, ImUserPortraitAckCallback
{
    private ImageView portraitView;
    private TextView nicknameView;
    private TextView birthYearView;
    private TextView genderView;
    private TextView siteView;
    /**
     * Set by refreshProfile and onImQueryUserInfoAck; the portrait ack reads its uid, so portrait
     * results are ignored until this is set.
     */
    UserInfo userInfo;

    @Override
    public CharSequence backText() {
        return getString(R.string.text_back_profile);
    }

    @Override
    public CharSequence titleText() {
        return getString(R.string.detail);
    }

    /**
     * Runs its checks in order, stopping at the first failure with false: own info present,
     * network connected, a real user login, and an own uid that is non-zero and equals the login
     * uid. Only a network failure shows a toast; the rest are logged.
     */
    public static boolean updateMyInfo2(Context context, UpdateInfo update) {
        UserInfo myInfo = YYAppModel.INSTANCE.imModel().getMyInfo();
        if(myInfo == null) {
            DebugLog.e(ProfileActivity.class, "user info must NOT be null.");
            return false;
        }

        if (!YYAppModel.INSTANCE.isNetworkConnect()) {
            ToastUtil.showResource(context, R.string.network_error);
            return false;
        }

        if (!YYAppModel.INSTANCE.loginModel().isUserLogin()) {
            DebugLog.e(ProfileActivity.class, "is guest login when updateMyInfo");
            return false;
        }
        
        if(myInfo.baseInfo.uid == 0 || myInfo.baseInfo.uid != YYAppModel.INSTANCE.loginModel().getUid()) {
            DebugLog.e(ProfileActivity.class, "failed to update my info, user info");
            return false;
        }

        YYAppModel.INSTANCE.imModel().updateMyInfo(update);
        // Querying the own portrait after the update brings a fresh onImUserPortraitAck, which
        // reloads the image.
        YYAppModel.INSTANCE.imModel().queryUserPortraits(new long[]{myInfo.baseInfo.uid});
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // City data is needed by the site text in refreshProfile, and is initialized only the
        // first time.
        if (!CityUtil.isInited()) {
            CityUtil.init(getActivity());
        }

        setContentView(R.layout.activity_profile);

        portraitView = (ImageView) findViewById(R.id.iv_portrait);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        birthYearView = (TextView) findViewById(R.id.tv_birth_year);
        genderView = (TextView) findViewById(R.id.tv_gender);
        siteView = (TextView) findViewById(R.id.tv_site);

        // The nickname view shows at most 32 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(32)};
        nicknameView.setFilters(filters);

        findViewById(R.id.rl_header_container).setOnClickListener(new ProfileAvatarClickListener(this));
        findViewById(R.id.rl_nickname).setOnClickListener(new NickNameEditClickListener(this));
        ((Button) findViewById(R.id.profile_button_exit)).setOnClickListener(new LogoutClickListener(this));
        findViewById(R.id.rl_birth).setOnClickListener(new BirthdayEditClickListener(this));
        findViewById(R.id.rl_gender).setOnClickListener(new GenderEditClickListener(this));
        findViewById(R.id.rl_site).setOnClickListener(new SiteEditClickListener(this));
        findViewById(R.id.profile_button_complete).setOnClickListener(new ProfileBackClickListener(this));

        // The flag is cleared at once, so this first-time mode is shown on only one opening.
        if(YYAppModel.INSTANCE.imModel().userInfoNeedSet()) {
            YYAppModel.INSTANCE.imModel().setUserInfoNeedSet(false);
            findViewById(R.id.profile_button_exit).setVisibility(View.GONE);
            findViewById(R.id.profile_button_complete).setVisibility(View.VISIBLE);
            TextView right = (TextView) findActionBarViewById(R.id.rightAction);
            if(right != null) {
                right.setVisibility(View.VISIBLE);
                // The right action button gets a fixed label and closes the screen through
                // ProfileCloseClickListener.
                right.setText("\u8df3\u8fc7");
                right.setOnClickListener(new ProfileCloseClickListener(this));
            }

            setTitle(getString(R.string.title_edit_profile));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed editors change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Request code 1 carries a new nickname and 2 a new signature, both under the "input"
        // extra.
        switch (requestCode) {
            // nickname edited
            case 1: {
                String nickname = data.getStringExtra("input");
                // An empty result is dropped, so an editor returning blank text never clears the
                // stored nickname.
                if (!StringUtils.isEmpty(nickname)) {
                    UpdateInfo update = new UpdateInfo();
                    update.updateNickName(nickname);
                    updateMyInfo2(getActivity(), update);
               }
                break;
            }
            // signature edited
            case 2: {
                String signature = data.getStringExtra("input");
                if (!StringUtils.isEmpty(signature)) {
                    UpdateInfo update = new UpdateInfo();
                    update.updateSignature(signature);
                    updateMyInfo2(getActivity(), update);

                }
                break;
            }
        }
    }

    private void refreshProfile() {
        
        if(portraitView != null) {
            long uid = YYAppModel.INSTANCE.loginModel().getUid();
            // Constructed only for its effect of loading the portrait of the logged-in uid into
            // portraitView.
            new PortraitGetter(portraitView, uid);
           if(YYAppModel.INSTANCE.imModel() == null) return;
            UserInfo userInfo = YYAppModel.INSTANCE.imModel().getMyInfo();
            if(userInfo == null) return;
            if (userInfo != null) {
                this.userInfo = userInfo;
                nicknameView.setText(this.userInfo.baseInfo.nick);
                // Any gender other than MALE is shown with the female label.
                genderView.setText(this.userInfo.baseInfo.gender == Gender.MALE ? getString(R.string.male) : getString(R.string.female));
                birthYearView.setText(Integer.toString(UserInfoUtil.myAge()));
                CityUtil.TextRegionInfo site = new CityUtil.TextRegionInfo();
                site.setProvinceCity(SelfInfoModel.province(), SelfInfoModel.city());
                siteView.setText(site.getDisplayName());
            }
        }
        
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshProfile();
    }

    @Override
    public void onImQueryUserInfoAck(UserInfo userInfo) {
        // Acks for other users are ignored, so only the own profile repaints.
        if(userInfo.baseInfo.uid == YYAppModel.INSTANCE.loginModel().getUid()) {
            this.userInfo = userInfo;
            refreshProfile();
        }
    }

    @Override
    public void onImQueryUserDetailAck(UserDetailInfo userDetailInfo) {
        // A detail ack is handled as an info ack for the user info it carries.
        onImQueryUserInfoAck(userDetailInfo.userInfo);
    }

  @Override
  public boolean isDark() {
    return true;
  }

  @Override
  public Drawable actionBarBackGroundColor() {
    return getResources().getDrawable(R.color.titlebg_color);
  }

    @Override
    public void onImUserPortraitAck(android.support.v4.util.LongSparseArray usersPortraits) {
        if(userInfo != null) {
            // Looks up the hash for the uid held in userInfo; with no entry for that uid the
            // portrait stays as it is.
            String hash = (String) usersPortraits.get(userInfo.baseInfo.uid);
            if (hash != null) {
                // A non-empty hash loads that image, while an empty string means the user has no
                // portrait, so the default drawable is shown.
                if(!hash.equalsIgnoreCase("")) {
                    Image.loadPortraitNoDefault(portraitView, hash);
                }else  {
                    portraitView.setImageResource(R.drawable.def_portrait_online);
                }
            }
        }
    }
}
