/*
 * Shows the detail page of the user whose uid arrives as the "detail_uid" extra: a header with
 * nickname, imid, avatar, flowers, fan count, follow button and live status, and the user's
 * channel list below it. onCreate starts profile and flower queries and fills the header at once
 * from any cached im user info, imid and channel list by calling the same callback methods that
 * handle replies. Every callback drops results for a different uid. Follow state lives in the
 * button's listener and in fansCount, which onResult sets and onFollowLiveResult adjusts.
 */
package com.yy.medical.activity.profile;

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
import com.yy.common.appmodel.notification.callback.MChannelCallback;
import com.yy.common.appmodel.notification.callback.MImCallback;
import com.yy.common.widget.ToastUtil;
import com.yy.core.AppContextProvider;
import com.yy.core.data.FollowLiveResult;
import com.yy.core.data.ProfileResult;
import com.yy.core.model.callback.ProfileCallback.LiveEventListener;
import com.yy.core.model.callback.ProfileCallback.UserEventListener;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragmentActivity;
import com.yy.medical.activity.consulting.PortraitLoader;
import com.yy.sdk.TypeInfo;

import java.util.List;

/**
 * 显示用户详情。
 */
public class DetailActivity extends BaseFragmentActivity implements 
MChannelCallback.MyGuilds, MChannelCallback.UserFlowers,
MImCallback.ImQueryUserImidAckCallback, MImCallback.ImQueryUserInfoAckCallback,
UserEventListener, LiveEventListener
{
	/**
	 * Created with a null action listener; it only displays the guild list passed to
	 * onChannelGuilds.
	 */
	private ChannelListAdapter channelAdapter;
	
	private ImageView avatarView;
	private TextView titleView;
	private TextView imidView;
	private TextView flowerView; //鲜花数
	private TextView followView;
	private RelativeLayout friendLayout;
	private TextView fansCountView;
	/**
	 * Set from the profile result and moved by one on each successful follow or unfollow.
	 */
	private int fansCount;
	private TextView liveSidView;
	private TextView toLiveView;
	private View channelView;
	private View toLiveLayout;
	private View gapView;

	/**
	 * 0 when the intent carries no "detail_uid" extra.
	 */
	long uid;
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
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		
		ActionBar actionBar = getSupportActionBar();
        // The font tag opened here is closed on the next line; Html.fromHtml renders the title in
        // white.
        String title = "<font color='#ffffff'>" + getString(R.string.detail);
        actionBar.setTitle(Html.fromHtml(title + "</font>"));

		setContentView(R.layout.layout_list_view);
		
		View headerView = getLayoutInflater().inflate(R.layout.layout_detail_header_view, null);
		
		avatarView = (ImageView)headerView.findViewById(R.id.iv_portrait);
		titleView = (TextView)headerView.findViewById(R.id.tv_title);
    	imidView = (TextView)headerView.findViewById(R.id.tv_imid);
    	flowerView = (TextView) headerView.findViewById(R.id.tv_flower);
    	followView = (TextView) headerView.findViewById(R.id.tv_follow_state);
    	
    	// friendLayout and gapView are looked up in the activity layout, while the other views
    	// come from the header.
    	friendLayout = (RelativeLayout)findViewById(R.id.layout_friend);
    	gapView = findViewById(R.id.view_gap);
    	fansCountView = (TextView) headerView.findViewById(R.id.tv_fans_count);
    	liveSidView = (TextView) headerView.findViewById(R.id.tv_live_sid);
    	toLiveView = (TextView) headerView.findViewById(R.id.tv_to_live);
    	toLiveLayout = headerView.findViewById(R.id.rl_to_live);
    	channelView = headerView.findViewById(R.id.tv_channel);
    	
		channelAdapter =new ChannelListAdapter(this, null);
		ListView listView = (ListView)findViewById(R.id.list_view);
		// The header is added before setAdapter, as older ListView versions require.
		listView.addHeaderView(headerView);
		listView.setAdapter(channelAdapter);
		
		uid = getIntent().getLongExtra("detail_uid", 0);
		AppContextProvider.INSTANCE.profileModel().queryProfile(uid);
		TypeInfo.UserInfo userInfo = AppContextProvider.INSTANCE.imModel().getUserInfo(uid);
		
		// Cached info goes through the same handler used for async replies, so both paths render
		// the same way.
		if(userInfo != null)
			onImQueryUserInfoAck(userInfo);

		int imid = AppContextProvider.INSTANCE.imModel().getUserImid(uid);
		// An imid above 0 means the model already has it cached.
		if(imid > 0)
			onImQueryUserImidAck(uid, imid);
		
		List guilds = AppContextProvider.INSTANCE.channelModel().getMy(uid);
		// Only a non-empty cached list is applied here; otherwise the channel label keeps its
		// layout visibility until a reply arrives.
		if(guilds != null && guilds.size() > 0)
			onChannelGuilds(uid, guilds);
		
		AppContextProvider.INSTANCE.channelModel().queryFlower(uid);
		
		isFriend = AppContextProvider.INSTANCE.imModel().isFriend(uid);
	}
	
	@Override
	public void onFail(){
		Logger.e(getActivity(), "fail to query detail");
	}
	
	/**
	 * The button shows the action opposite to the current state, and its listener is replaced with
	 * that state so the next click toggles it.
	 */
	private void updateFollowButton(boolean isFollower){
		followView.setVisibility(View.VISIBLE);
		if (isFollower){
			followView.setText(R.string.unfollow);
			followView.setBackgroundResource(R.drawable.gray_rounded_corner);
		}else{
			followView.setText(R.string.follow);
			followView.setBackgroundResource(R.drawable.orange_rounded_corner);
		}
		followView.setOnClickListener(new FollowClickListener(isFollower));
	}
	
	@Override
	public void onResult(final ProfileResult profileResult){
		//设置关注状态
		updateFollowButton(profileResult.followed);
		//设置粉丝
		fansCount = profileResult.fansCount;
		// The fan row is shown for a nonzero count and is not hidden again here.
		if (fansCount != 0){
			friendLayout.setVisibility(View.VISIBLE);
			gapView.setVisibility(View.VISIBLE);
		}
		fansCountView.setText(formatFansCount());
		//直播转播
		if (profileResult.living == true)
		{
			// Inserts the live channel sid into the living_channel format string.
			final String sfMsgText = String.format(getString(R.string.living_channel), profileResult.sid);
			toLiveLayout.setVisibility(View.VISIBLE);
			liveSidView.setText(sfMsgText);
			toLiveView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		}else{
			toLiveLayout.setVisibility(View.GONE);
		}
	}
	
	private String formatFansCount(){
		// E.g. a count of 12 is inserted into the fans_count format string.
		return String.format(getString(R.string.fans_count), fansCount);
	}
	
	@Override
	public void onChannelGuilds(long owner, List guilds) 
	{
		// Ignores guild lists that belong to another user.
		if(owner != uid)
			return;
		
		if(guilds == null || guilds.size() == 0)
			channelView.setVisibility(View.GONE);
		else
			channelView.setVisibility(View.VISIBLE);
		
		// The adapter receives the list even when it is empty or null.
		channelAdapter.setData(guilds);
	}
	
	@Override
	public void onImQueryUserInfoAck(TypeInfo.UserInfo userInfo) 
	{
		if(userInfo == null)
			return;
		
		// Drops info about other users.
		if(userInfo.baseInfo.uid != uid)
			return;
		
		titleView.setText(userInfo.baseInfo.nick);
		imidView.setText(String.valueOf(userInfo.imId));
		
		new PortraitLoader(avatarView, uid);
	}
	
	@Override
	public void onImQueryUserDetailAck(TypeInfo.UserDetailInfo userDetailInfo) 
	{
		// Detail replies reuse the basic user info handler.
		onImQueryUserInfoAck(userDetailInfo.userInfo);
	}
	
	@Override
	public void onChannelFlowers(long uid, int flowers) 
	{
		// The parameter shadows the field, so the field is reached through this.uid.
		if(this.uid != uid)
			return ;
		
		flowerView.setVisibility(View.VISIBLE);
		flowerView.setText(String.valueOf(flowers));
	}
	
	@Override
	public void onImQueryUserImidAck(long uid, int imid) 
	{
		if(uid != this.uid)
			return;
		
		imidView.setText(String.valueOf(imid));
	}

	/**
	 * Captures the follow state at creation; updateFollowButton installs a new instance after each
	 * change.
	 */
	private final class FollowClickListener implements View.OnClickListener{
		private boolean isFollow;
		public FollowClickListener(boolean isFollow) {
			this.isFollow = isFollow;
		}		
		@Override
		public void onClick(final View arg0) {
			// Followed users get an unfollow request, others a follow request.
			if (isFollow == true){
				AppContextProvider.INSTANCE.followModel().unfollowLive(uid);
			}else{
				AppContextProvider.INSTANCE.followModel().followLive(uid);
			}
		}
	}
	@Override
	public void onFollowLiveFail(long uid, boolean isFollowed) {
		Logger.e(getActivity(), "fail to follow");
	}
	////用户关注通知
	@Override
	public void onFollowLiveResult(FollowLiveResult result) {
		// Reacts only when this page's user is the anchor and the logged-in user is the follower.
		if (result.anchorUid == uid && result.followerUid == AppContextProvider.INSTANCE.loginModel().getUid()){

			boolean isFollowed = result.followState == 1 ? true : false;
			// Result 1 updates the button and count, e.g. 12 fans and a successful follow gives
			// 13; any other result only shows a toast and leaves the button as it was.
			if (result.result == 1){
				updateFollowButton(isFollowed);
				if (isFollowed){
					fansCount++;
					ToastUtil.show(getActivity(), getString(R.string.succeed_to_follow));
				}else{
					fansCount--;
					ToastUtil.show(getActivity(), getString(R.string.succeed_to_unfollow));
				}
				fansCountView.setText(formatFansCount());
			}else{
				if (isFollowed){
					ToastUtil.show(getActivity(), getString(R.string.fail_to_follow));
				}else{
					ToastUtil.show(getActivity(), getString(R.string.fail_to_unfollow));
				}
			}
		}
	}
	
}
