/*
 * Lets a user join a channel's mic queue to call a doctor, talk by holding a button once
 * connected, and see a live mic-volume meter. Tapping the call area asks the channel model to join
 * or leave the queue; the resulting channel callbacks set the shared flags inQueue, handedDown,
 * calling, micState and waitingCount. refreshCallState and updateCallUi then turn those flags into
 * one of three looks (idle, queued, online) and report the matching LineState to the host
 * activity. The talk button opens the mic on press and closes it on release, and the volume
 * callback lights bars only while the meter is visible.
 */
package com.yy.medical.activity.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.LoginModel;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.app.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragment;
import com.yy.medical.activity.guard.CallGuard;
import com.yy.medical.util.LoginUtil;
import com.yy.sdk.ChannelModel;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.ChannelCallback;

import java.util.List;

/**
 * Receives mic-queue, doctor-accept, audio-volume and sub-channel callbacks as well as dialog
 * button clicks, so all call state is changed from these handlers.
 */
public class CallDoectorFragment extends BaseFragment implements DialogInterface.OnClickListener,
		MChannelCallback.MicState, MChannelCallback.medicalChannelInfo, ChannelCallback.Audio,
		ChannelCallback.SubChannel {

	public enum LineState {
		OFF_LINE, IN_QUEUE, ON_LINE
	}

	public interface OnLineStateListener {
		void onLineState(LineState state);
	}

	/**
	 * Set in onAttach and called on every updateCallUi, so it must be set before any UI update
	 * runs.
	 */
	private OnLineStateListener stateListener;

	boolean inQueue = false;
	private int micState;
	private boolean micActive = false;
	/**
	 * Static, so the last computed queue position is shared by all instances of this fragment.
	 */
	private static int waitingCount = 0;
	boolean handedDown = false;
	private Button talkButton;
	private LinearLayout callButtonLayout;
	private TextView infoText;
	private ImageView callIcon;
	private TextView countInfoText;
	private TextView waitCountText;
	Resources resources;
	AlertDialog dialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host activity to implement OnLineStateListener; any other activity
		// makes attach fail with a ClassCastException.
		stateListener = (OnLineStateListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View inflate = inflater.inflate(R.layout.framgent_call_doctor, container, false);
		resources = getResources();

		callIcon = (ImageView) inflate.findViewById(R.id.btn_call_doctor_con);
		infoText = ((TextView) inflate.findViewById(R.id.txt_call_con_info));
		callButtonLayout = (LinearLayout) inflate.findViewById(R.id.bg_call_btn);

		talkButton = (Button) inflate.findViewById(R.id.btn_call_doctor_talk);

		countInfoText = (TextView) inflate.findViewById(R.id.txt_call_doctor_count_info);
		volumeLayout = (LinearLayout) inflate.findViewById(R.id.bg_call_vol);

		waitCountText = (TextView) inflate.findViewById(R.id.call_txt_wait_count);

		callButtonLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.d("mediaFragment", "OnClickListener ========>");
				// checkLogin returning true ends the click here, so a user it flags never reaches
				// the queue logic.
				if (LoginUtil.checkLogin(getActivity())) {
					return;
				}
				// When the mic is not available and the user is online, the tap hangs up by
				// leaving the queue and switching to the idle look.
				if (!AppContextProvider.INSTANCE.getChannelModel().isMicAble()) {
					if (online) {
						AppContextProvider.INSTANCE.getChannelModel().doDeQ();
						updateCallUi(false);
					}
				} else if (!CallGuard.isBlocked(getActivity())) {
					int size = ChannelModel.micQueueUids().size();
					// The user's own entry is not counted: a queue of 3 uids gives 2 ahead, and 0
					// stays 0. The text built from it is only logged.
					int count = size > 0 ? size - 1 : size;
					String waitingDoctorText = getResources().getString(R.string.waiting_doctor, count);
					if (inQueue) {
						// The dialogShowing guard stops repeated taps from stacking several
						// confirmation dialogs. onClick and refreshCallState clear it.
						if (!dialogShowing) {
							// 已在排队中，弹出确认框以取消排队或挂断
							Logger.d("mediaFragment", "doDeQ");
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setPositiveButton("\u786e\u5b9a", CallDoectorFragment.this);
							builder.setNegativeButton("\u53d6\u6d88", CallDoectorFragment.this);
							builder.setCancelable(false);
							TextView messageView = new TextView(getActivity());
							messageView.setGravity(Gravity.CENTER);
							// After a doctor has accepted, the same dialog asks for confirmation
							// to hang up instead of to leave the queue.
							if (handedDown) {
								messageView.setText(R.string.hand_down_ack);
							} else {
								messageView.setText(R.string.cancel_line_ack);
							}
							messageView.setHeight(resources.getDimensionPixelSize(R.dimen.dimen_48dp));
							messageView.setTextSize(12.0F);
							builder.setView(messageView);
							dialog = builder.create();
							// The dialog buttons exist only after show(), so they can be styled
							// only after this call.
							dialog.show();
							Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
							Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
							styleDialogButton(positiveButton);
							styleDialogButton(negativeButton);
							dialogShowing = true;
						}
					} else if (AppContextProvider.INSTANCE.getChannelModel().isMicAble()) {
						Logger.d("mediaFragment", "doEnQ");
						// Joining is only requested here; inQueue changes later, when
						// onMicStateChanged reports the new queue state.
						AppContextProvider.INSTANCE.getChannelModel().doEnQ();
						Logger.d("textFragment", "startCallDoctor " + waitingDoctorText);
						calling = true;
					}
				}
			}

		});

		talkButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (online) {
					Button button = (Button) v;
					// Touch events are handled only while online. Returning false lets the button
					// keep its normal press handling.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						button.setText(R.string.btn_talk_down_text);
						LoginModel loginModel = AppContextProvider.INSTANCE.getLoginModel();
						if (!loginModel.isGuestLogin()) {
							boolean micOpened = AppContextProvider.INSTANCE.getChannelModel().isMicOpened();
							// 主席模式下限制开麦频率
							if (!micOpened && (AppContextProvider.INSTANCE.getChannelModel().getChannelMicStyle()
									!= TypeInfo.ChannelSpeakStyle.ChannelSpeakStyleChairman || micOpened
									|| SystemClock.elapsedRealtime() - lastMicOpenTime >= 1200L)) {
								AppContextProvider.INSTANCE.getChannelModel().openMic();
								lastMicOpenTime = SystemClock.elapsedRealtime();
							}
						}
						setVolumeVisible(true);
					} else if (event.getAction() == MotionEvent.ACTION_CANCEL
							|| event.getAction() == MotionEvent.ACTION_UP) {
						resetTalkButton(button);
						setVolumeVisible(false);
					}
				}
				return false;
			}
		});

		LinearLayout voiceCounterLinearLayout = (LinearLayout) inflate.findViewById(R.id.bg_call_vol_list);
		if (voiceCounterLinearLayout != null) {
			// Ten volume bars start disabled and are recolored later by onAudioMicThresholdVolume.
			// If the list view is missing, volumeBars stays null.
			volumeBars = new ImageView[CallDoectorFragment.VOLUME_COUNT];
			for (int i = 0; i < volumeBars.length; i++) {
				volumeBars[i] = new ImageView(voiceCounterLinearLayout.getContext());
				volumeBars[i].setImageResource(R.drawable.call_vol_disable);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(2, 1, 2, 1);
				voiceCounterLinearLayout.addView(volumeBars[i], params);
			}
		}
		return inflate;
	}

	private void styleDialogButton(Button button) {
		button.setHeight(resources.getDimensionPixelSize(R.dimen.dimen_48dp));
		button.setTextSize(18.0F);
		button.setTextColor(resources.getColor(R.color.btn_subscribe_color));
	}

	/**
	 * Closing the mic here means every path that shows the idle or queued look also ends talking.
	 */
	private static void resetTalkButton(Button talkButton) {
		talkButton.setText(R.string.btn_talk_up_text);
		AppContextProvider.INSTANCE.getChannelModel().closeMic();
	}

	@Override
	public void onDestroyView() {
		// Leaving the channel on view teardown means no channel session survives the view.
		AppContextProvider.INSTANCE.getChannelModel().leave();// 表明离开当前会话
		super.onDestroyView();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// The positive button leaves the queue only while inQueue is set and also disables the
		// call area. Otherwise it falls through to the negative case, which dismisses the dialog
		// and re-enables the call area.
		case DialogInterface.BUTTON_POSITIVE:
			if (inQueue) {
				stopCallDoctor(false, "");
				AppContextProvider.INSTANCE.getChannelModel().doDeQ();
				updateCallUi(false);
				callButtonLayout.setEnabled(false);
				break;
			}
		case DialogInterface.BUTTON_NEGATIVE:
			dialog.dismiss();
			callButtonLayout.setEnabled(true);
			break;
		}
		dialogShowing = false;
	}

	boolean dialogShowing = false;
	private ImageView[] volumeBars;
	private static int VOLUME_COUNT = 10;
	// 避免过于频繁的更新UI。
	private long lastVolumeTime = 0;
	private LinearLayout volumeLayout;
	private long subChannelId = 0;

	@Override
	public void onSubChannelOnLineCount(List lines) {

	}

	@Override
	public void onSubChannelDetailChanged(long channelId) {

	}

	@Override
	public void onSubChannelChange(TypeInfo.SubChannelChangedResult result, long subChannelId1) {
		// Only a successful switch updates subChannelId; failed results keep the old id.
		if (result == TypeInfo.SubChannelChangedResult.SubChannelChangedResultSuccess) {
			// 更新当前子频道号。
			subChannelId = subChannelId1;

		}
	}

	@Override
	public void onSubChannelUserList(long channelId) {
	}

	@Override
	public void onSubChannelUserPage(long channelId, long page, List lines) {

	}

	@Override
	public void onChannelAdminList(long channelId, List admins) {

	}

	@Override
	public void onSubChannelDetailUpdated(long sid, long jionCount, long micQueueCount, long callCount) {

	}

	@Override
	public void onMicStateChanged(boolean entered, int nqueue) {
		// For example, entered with nqueue 3 gives waitingCount 2, shown later as position 3.
		// Entered with nqueue -1 uses the queue size minus one, and negative results are clamped
		// to 0.
		micActive = entered;
		micState = nqueue;
		waitingCount = micState;

		// 如果和当前最后排队位置相同时，需要计算当前候诊时位置。
		if (micState == -1 && entered) {
			waitingCount = ChannelModel.micQueueUids().size();
		}

		// 患者有候诊，就等同于比实际医生少1，否则就是一样.
		if (waitingCount > 0)
			waitingCount -= 1;
		waitingCount = waitingCount < 0 ? 0 : waitingCount;

		String waitingDoctorText = getResources().getString(R.string.waiting_doctor, waitingCount);
		// Being entered with a negative position, or not entered at all, clears the queue flags
		// and shows the idle look. A non-negative position marks the user as queued and calling.
		if (entered) {
			if (nqueue < 0) {
				inQueue = false;
				handedDown = false;
				stopCallDoctor(false, waitingDoctorText);
			} else {
				inQueue = true;
				calling = true;
			}
		} else {
			inQueue = false;
			stopCallDoctor(false, waitingDoctorText);
			handedDown = false;
		}
		// This runs last so the flags set above are already in place when the UI is chosen.
		refreshCallState();
	}

	@Override
	public void onDoctorAcceptOnline(int reqUid, int acceptState, int doctorUid, long accept, long period) {
		// The accept counts only when this user is in the queue, acceptState is 1 and the request
		// uid matches the logged-in uid. Any other accept event resets the user to the idle look.
		if (inQueue && acceptState == 1 && reqUid == AppContextProvider.INSTANCE.getLoginModel().getUid()) {
			stopCallDoctor(true, getResources().getString(R.string.doctor_accept));
		} else {
			stopCallDoctor(false, "");
		}
	}

	private void refreshCallState() {
		if (callButtonLayout != null) {
			// The online look is chosen only while firstMic is positive and the user is a guest or
			// mic-active. It needs both inQueue and handedDown; any other state gets the idle or
			// queued look.
			if (AppContextProvider.INSTANCE.getChannelModel().firstMic() > 0) {
				LoginModel loginModel = AppContextProvider.INSTANCE.getLoginModel();
				if (loginModel.isGuestLogin() || micActive) {
					if (inQueue && handedDown) {
						updateCallUi(true);
					} else {
						updateCallUi(false);
					}
				}
			}

			// Any open confirmation dialog is closed because the state it asked about may have
			// changed.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialogShowing = false;
			}

			callButtonLayout.setEnabled(true);
		}

	}

	/**
	 * The parameter shadows the field of the same name. The branch reads the parameter, then
	 * copies it into this.online.
	 */
	private void updateCallUi(boolean online) {
		if (online) {
			waitCountText.setVisibility(View.GONE);
			callIcon.setVisibility(View.VISIBLE);
			callIcon.setImageResource(R.drawable.call_hungdown_big);
			callButtonLayout.setBackgroundResource(R.drawable.bt_call_doctor_red);
			talkButton.setEnabled(true);
			talkButton.setBackgroundResource(R.drawable.btn_talk_bg);
			talkButton.setTextColor(getResources().getColor(R.color.white));
			if (countInfoText != null) {
				countInfoText.setText(getResources().getString(R.string.doctor_accept));
			}

			stateListener.onLineState(LineState.ON_LINE);

			this.online = true;
		} else {
			this.online = false;
			setVolumeVisible(online);

			callIcon.setImageResource(R.drawable.call_hunging_big);
			// The queued look needs a positive queue position and an active call. Its badge shows
			// waitingCount + 1, so with 2 ahead it shows 3.
			if (micState > 0 && calling) {
				callButtonLayout.setBackgroundResource(R.drawable.bt_call_doctor_orange);
				waitCountText.setVisibility(View.VISIBLE);
				callIcon.setVisibility(View.GONE);
				waitCountText.setText(String.format("%d", waitingCount + 1));
				setInfoText(R.string.btn_call_cancel);
				stateListener.onLineState(LineState.IN_QUEUE);

				if (countInfoText != null) {
					countInfoText.setText(String.format(getString(R.string.waiting_doctor_index), waitingCount + 1));
				}
			} else {
				callButtonLayout.setBackgroundResource(R.drawable.bt_call_doctor);
				waitCountText.setVisibility(View.GONE);
				callIcon.setVisibility(View.VISIBLE);
				setInfoText(R.string.btn_call_handup);

				stateListener.onLineState(LineState.OFF_LINE);

				if (countInfoText != null) {
					countInfoText.setText(String.format(getString(R.string.btn_call_wait_count), waitingCount));
				}
			}

			talkButton.setEnabled(false);
			talkButton.setBackgroundResource(R.drawable.btn_talk_disable);
			talkButton.setTextColor(getResources().getColor(R.color.call_doctor_btn_talk_disable_color));
			resetTalkButton(talkButton);
		}
	}

	private void setVolumeVisible(boolean visible) {
		if (volumeLayout != null) {
			if (visible) {
				volumeLayout.setVisibility(View.VISIBLE);
			} else {
				volumeLayout.setVisibility(View.GONE);
			}
		}
	}

	public boolean calling = false;
	long lastMicOpenTime = 0;

	/**
	 * A hand-down (doctor accepted) sets handedDown and lets refreshCallState decide the look;
	 * otherwise it goes straight to the idle or queued look. In both cases calling is cleared
	 * first.
	 */
	private void stopCallDoctor(boolean bHandDown, String info) {
		Logger.d("textFragment", "stopCallDoctor " + bHandDown + " tips=" + info);
		calling = false;
		if (bHandDown) {
			setInfoText(R.string.btn_call_handdown);
			handedDown = true;
			refreshCallState();
		} else {
			updateCallUi(false);
		}
	}

	private void setInfoText(int id) {
		if (infoText != null) {
			infoText.setText(id);
		}
	}

	boolean online = false;

	@Override
	public void onAudioStart(long sid) {
	}

	@Override
	public void onAudioStop(long sid) {
	}

	@Override
	public void onAudioMicThresholdVolume(float vol) {
		long now = System.currentTimeMillis();

		// Updates are throttled to one every 40 ms and skipped while the meter is hidden.
		if (now - lastVolumeTime > 40 && volumeLayout.getVisibility() == View.VISIBLE) {
			// Truncates, so vol 0.35 gives 3 and lights bars 0 to 3. Bar 0 passes the >= test even
			// at vol 0.
			int drawableCount = (int) (VOLUME_COUNT * vol);
			for (int i = 0; i < VOLUME_COUNT; i++) {
				if (drawableCount >= i) {
					volumeBars[i].setImageResource(R.drawable.call_vol_enable);
				} else {
					volumeBars[i].setImageResource(R.drawable.call_vol_disable);
				}
			}

			lastVolumeTime = now;
		}
	}
}
