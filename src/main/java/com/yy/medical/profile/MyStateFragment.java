/*
 * Shows one of two layouts, the profile entry when a user is logged in and the logged-out block
 * otherwise. The check runs when the view is created, on each resume and from every login, logout,
 * kick, ban and broken-login callback, so the layout follows login changes while the fragment is
 * alive.
 */
package com.yy.medical.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.notification.callback.MLoginCallback;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragment;
import com.yy.sdk.TypeInfo.LinkState;
import com.yy.sdk.TypeInfo.LoginResult;
import com.yy.sdk.callback.LoginCallback;

public class MyStateFragment extends BaseFragment implements MLoginCallback.Kick, MLoginCallback.Logout, LoginCallback.CurLinkState, LoginCallback.Login {
	
	private View rootView;
	private RelativeLayout logoutLayout;
	private RelativeLayout profileLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The inflated view and its two layouts are created once and reused on later onCreateView
		// calls, so the layout references stay valid across view recreation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_mystate, null);
			logoutLayout = (RelativeLayout) rootView.findViewById(R.id.logoutState);
			profileLayout = (RelativeLayout) rootView.findViewById(R.id.myprofile);
			
		}
		
		// A reused rootView may still be attached to the container from an earlier pass; Android
		// refuses to add a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		updateLoginState();
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		updateLoginState();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/**
	 * Requires onCreateView to have run, since setLoggedInLayout uses the two layouts found there.
	 */
	private void updateLoginState() {
		if (YYAppModel.INSTANCE.loginModel().isUserLogin()) {
			setLoggedInLayout(true);
		} else {
			setLoggedInLayout(false);
		}
	}
	
	private void setLoggedInLayout(boolean isLoggedIn) {
		if (isLoggedIn) {
			profileLayout.setVisibility(View.VISIBLE);
			logoutLayout.setVisibility(View.GONE);
		} else {
			logoutLayout.setVisibility(View.VISIBLE);
			profileLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBaned(LoginResult result, String msg) {
		updateLoginState();
	}
	
	@Override
	public void onKick(LoginResult result, String errMsg) {
		updateLoginState();
	}
	
	@Override
	public void onLogout() {
		updateLoginState();
	}
	
	/**
	 * Link state changes leave the layout untouched; only login-result callbacks re-evaluate it.
	 */
	@Override
	public void onLinkStatusChanged(LinkState state) {
	}
	
	@Override
	public void onLogin(String errMsg, LoginResult result) {
		updateLoginState();
	}
	
	@Override
	public void onGuestLogin(LoginResult result) {
		updateLoginState();
	}
	
	@Override
	public void onLoginBroken(String msg, LoginResult errCode) {
		updateLoginState();
	}
	
}
