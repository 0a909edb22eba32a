/*
 * Profile header fragment that shows exactly one of three layouts: the doctor profile, the
 * ordinary profile, or the logged-out state. refreshViews chooses among them from the login model,
 * the online flag and the doctor flag. It runs when the view is built, on every resume, and from
 * each login, logout, kick, ban and link-state callback, so the layout follows session changes.
 */
package com.yy.medical.activity.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.core.appmodel.notification.callback.MLoginCallback;
import com.yy.app.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragment;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.LoginCallback;

public class MyStateFragment extends BaseFragment implements MLoginCallback.Kick, MLoginCallback.Logout,
		LoginCallback.CurLinkState, LoginCallback.Login {

	private RelativeLayout logoutLayout;
	private RelativeLayout myProfileLayout;
	private RelativeLayout docProfileLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_mystate, container,
				false);

		logoutLayout = (RelativeLayout) view.findViewById(R.id.logoutState);
		myProfileLayout = (RelativeLayout) view.findViewById(R.id.myprofile);
		docProfileLayout = (RelativeLayout) view.findViewById(R.id.docprofile);

		// Called once the three layout fields are assigned; refreshViews dereferences all of them.
		refreshViews();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshViews();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	/**
	 * The profile layouts need both a logged-in user and an online connection; if either is
	 * missing, only the logout layout stays visible.
	 */
	private void refreshViews() {
		if (AppContextProvider.INSTANCE.getLoginModel().isUserLogin()
				&& AppContextProvider.INSTANCE.isOnline()) {

			// Doctors get docprofile and everyone else myprofile, so exactly one profile layout is
			// visible.
			myProfileLayout.setVisibility(AppContextProvider.INSTANCE.isDoctor() ? View.GONE :View.VISIBLE);
			docProfileLayout.setVisibility(AppContextProvider.INSTANCE.isDoctor() ? View.VISIBLE : View.GONE);
			logoutLayout.setVisibility(View.GONE);
		}

		else {
			logoutLayout.setVisibility(View.VISIBLE);
			myProfileLayout.setVisibility(View.GONE);
			docProfileLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBaned(TypeInfo.LoginResult arg0, String arg1) {
		refreshViews();
	}

	@Override
	public void onKick(TypeInfo.LoginResult arg0, String arg1) {
		refreshViews();
	}

	@Override
	public void onLogout() {
		refreshViews();
	}

	@Override
	public void onLinkStatusChanged(TypeInfo.LinkState arg0) {
		refreshViews();
	}

	@Override
	public void onLogin(String arg0, TypeInfo.LoginResult arg1) {
		refreshViews();
	}

	@Override
	public void onGuestLogin(TypeInfo.LoginResult arg0) {
		refreshViews();
	}

	@Override
	public void onLoginBroken(String arg0, TypeInfo.LoginResult arg1) {
		refreshViews();
	}

}
