/*
 * Profile detail screen for the user whose uid comes from the "detail_uid" extra. onCreate builds
 * a header above a channel list and sends a personal-detail query. It then fills the views at once
 * from cached IM and channel data by calling the same callback methods the models call later, so
 * cached and fresh data share one update path. Most callbacks compare the uid they receive with
 * this.uid and ignore other users. The follow button and the fan count are first set in
 * onResult(PersonalDetail); after that, onFollowLiveResult adjusts them locally.
 */
package com.yy.medical.profile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.duowan.mobile.utils.Logger;
import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.live.Follow;
import com.yy.a.appmodel.live.LiveCallback;
import com.yy.a.appmodel.live.PersonalDetail;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.a.appmodel.notification.callback.MImCallback;
import com.yy.ui.widget.ToastUtil;
import com.yy.medical.R;
import com.yy.medical.util.PortraitGetter;
import com.yy.medical.widget.fragment.BaseFragmentActivity;
import com.yy.sdk.TypeInfo;

import java.util.List;

public class DetailActivity extends BaseFragmentActivity implements LiveCallback.FollowLive,
        LiveCallback.PersonalDetails, MChannelCallback.MyGuilds, MChannelCallback.UserFlowers,
        MImCallback.ImQueryUserImidAckCallback, MImCallback.ImQueryUserInfoAckCallback {

    private ImageView portraitView;
    private TextView titleView, imidView, flowerView, followStateView, fansCountView, liveSidView,
            toLiveView;
    private ChannelListAdapter adapter;
    long uid;
    private int fansCount;
    private RelativeLayout friendLayout;
    private View toLiveLayout, gapView;
    private View channelLayout;
    private boolean isFriend;

    @Override
    public boolean isDark() {
        return true;
    }
    
    @Override
    public Drawable actionBarBackGroundColor() {
        return getResources().getDrawable(R.color.titlebg_color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set title of the activity
        ActionBar actionBar = getSupportActionBar();
        // The title is wrapped in an HTML font tag so that Html.fromHtml renders it in white. The
        // tag is closed on the next line.
        String title = "<font color='#ffffff'>" + getString(R.string.detail);
        title += "</font>";
        actionBar.setTitle(Html.fromHtml(title));

        setContentView(R.layout.layout_list_view);

        // The header is inflated without a parent and then added with addHeaderView, so the
        // profile fields scroll together with the channel rows.
        View headerView = getLayoutInflater().inflate(R.layout.layout_detail_header_view, null);

        portraitView = (ImageView) headerView.findViewById(R.id.iv_portrait);
        titleView = (TextView) headerView.findViewById(R.id.tv_title);
        imidView = (TextView) headerView.findViewById(R.id.tv_imid);
        flowerView = (TextView) headerView.findViewById(R.id.tv_flower);
        followStateView = (TextView) headerView.findViewById(R.id.tv_follow_state);
        friendLayout = (RelativeLayout) headerView.findViewById(R.id.layout_friend);
        gapView = headerView.findViewById(R.id.view_gap);
        fansCountView = (TextView) headerView.findViewById(R.id.tv_fans_count);
        liveSidView = (TextView) headerView.findViewById(R.id.tv_live_sid);
        toLiveView = (TextView) headerView.findViewById(R.id.tv_to_live);
        toLiveLayout = headerView.findViewById(R.id.rl_to_live);
        channelLayout = headerView.findViewById(R.id.tv_channel);


        // channel list view
        adapter = new ChannelListAdapter(this, null);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        // If the extra is missing, uid is 0, and every query and uid check below then uses 0.
        uid = getIntent().getLongExtra("detail_uid", 0);

        // The reply to this query is handled by onResult(PersonalDetail) or by onFail.
        YYAppModel.INSTANCE.liveModel().queryPersonalDetail(uid);
        // Cached user info is passed through the callback method itself, so the uid check and the
        // view updates are not duplicated.
        TypeInfo.UserInfo userInfo = YYAppModel.INSTANCE.imModel().getUserInfo(uid);
        if (userInfo != null) {
            onImQueryUserInfoAck(userInfo);
        }

        // Only a positive imid counts as known; 0 or a negative value leaves imidView unset until
        // the acknowledgement arrives.
        int imid = YYAppModel.INSTANCE.imModel().getUserImid(uid);
        if (imid > 0) {
            onImQueryUserImidAck(uid, imid);
        }
        List guilds = YYAppModel.INSTANCE.channelModel().getMy(uid);
        if (guilds != null && guilds.size() > 0) {
            onChannelGuilds(uid, guilds);
        }

        isFriend = YYAppModel.INSTANCE.imModel().isFriend(uid);
    }

    @Override
    public void onFail() {
        Logger.error(getActivity(), "fail to query detail");
    }

    /**
     * The listener is rebuilt on every call so that it always carries the current follow state.
     */
    private void updateFollowButton(boolean isFollowed) {
        followStateView.setVisibility(View.VISIBLE);
        if (isFollowed) {
            followStateView.setText(R.string.unfollow);
            followStateView.setBackgroundResource(R.drawable.gray_rounded_corner);
        } else {
            followStateView.setText(R.string.follow);
            followStateView.setBackgroundResource(R.drawable.orange_rounded_corner);
        }
        followStateView.setOnClickListener(new FollowClickListener(this, isFollowed));
    }

    // for PersonalDetail callback
    @Override
    public void onResult(PersonalDetail detail) {
        updateFollowButton(detail.isFollow);
        fansCount = detail.fansCount;
        // The friend row and gap are shown once the count is nonzero and are never hidden here.
        // They stay visible even if an unfollow later drops the count to 0.
        if (fansCount != 0) {
            friendLayout.setVisibility(View.VISIBLE);
            gapView.setVisibility(View.VISIBLE);
        }
        String fans = getFansCountText();
        fansCountView.setText(fans);

        if (detail.isLiving) {
            // The asid is inserted into the living_channel format string.
            String liveOnText = String.format(getString(R.string.living_channel), detail.asid);
            toLiveLayout.setVisibility(View.VISIBLE);
            liveSidView.setText(liveOnText);
            toLiveView.setOnClickListener(new LiveEnterClickListener(this, detail));
        } else {
            toLiveLayout.setVisibility(View.GONE);
        }
    }

    private String getFansCountText() {
        // This is shared by onResult and onFollowLiveResult, so the text always reflects the
        // current fansCount field.
        String fans = String.format(getString(R.string.fans_count), fansCount);
        return fans;
    }

    @Override
    public void onChannelGuilds(long uid, List guilds) {
        // Results for any other uid are ignored.
        if (uid != this.uid) return;
        // A null or empty list hides the channel heading, but the list is still passed to the
        // adapter, even when it is null.
        if (guilds == null || guilds.size() == 0) {
            channelLayout.setVisibility(View.GONE);
        } else {
            channelLayout.setVisibility(View.VISIBLE);
        }
        adapter.setData(guilds);
    }

    @Override
    public void onImQueryUserInfoAck(TypeInfo.UserInfo userInfo) {
        // A null check is needed here because onImQueryUserDetailAck passes detail.userInfo
        // straight in.
        if (userInfo == null || userInfo.baseInfo.uid != uid) return;
        titleView.setText(userInfo.baseInfo.nick);
        imidView.setText(String.valueOf(userInfo.imId));
        // The PortraitGetter instance is not stored.
        new PortraitGetter(portraitView, uid);
    }

    @Override
    public void onImQueryUserDetailAck(TypeInfo.UserDetailInfo detail) {
        // A null userInfo is filtered out by the method being called, but a null detail would
        // throw.
        onImQueryUserInfoAck(detail.userInfo);
    }

    @Override
    public void onFollowLiveFail(long uid, boolean follow) {
        Logger.error(getActivity(), "fail to follow");
    }

    @Override
    public void onFollowLiveResult(final Follow follow) {

        // The reply is applied only when the logged-in user followed or unfollowed the user shown
        // on this screen.
        if (follow.uid != this.uid || follow.myUid != YYAppModel.INSTANCE.loginModel().getUid()) {
            return;
        }

        // followType 1 means a follow request, and any other value is treated as an unfollow. For
        // example, with followType 1, result 1 and fansCount 5, the button switches to unfollow,
        // the count shows 6 and a success toast appears.
        final boolean isFollowed = follow.followType == 1;
        if (follow.result == 1) {
            updateFollowButton(isFollowed);
            if (isFollowed) {
                ++fansCount;
                ToastUtil.show(getActivity(), getString(R.string.succeed_to_follow));
            } else {
                --fansCount;
                ToastUtil.show(getActivity(), getString(R.string.succeed_to_unfollow));
            }
            fansCountView.setText(getFansCountText());
        } else {
            // On failure the button and the count stay unchanged, and only a toast is shown.
            if (isFollowed) {
                ToastUtil.show(getActivity(), getString(R.string.fail_to_follow));
            } else {
                ToastUtil.show(getActivity(), getString(R.string.fail_to_unfollow));
            }
        }
    }

    @Override
    public void onChannelFlowers(long uid, int flowers) {
        // flowerView stays in whatever visibility the layout gives it until a result for this uid
        // arrives.
        if (this.uid == uid) {
            flowerView.setVisibility(View.VISIBLE);
            flowerView.setText(String.valueOf(flowers));
        }
    }

    @Override
    public void onImQueryUserImidAck(long uid, int imid) {
        if (uid == this.uid) {
            imidView.setText(String.valueOf(imid));
        }
    }

}
