/*
 * Hosts the channel video area around a MediaGLSurfaceFragment supplied through setMediaFragment.
 * Clicks and touches on it toggle the action bar, mic-card images are loaded into it, and the
 * video container is sized here. After a successful channel join on a non-wifi network, a
 * confirmation dialog appears; its positive button turns autoSwitch on and refreshes the streams.
 * The mic-card URL survives recreation through the saved state under "mic_url". A main-looper
 * Handler runs the delayed action-bar hide, and onDestroyView removes any pending one.
 * setVideoContainer must be called before the layout methods, since all of them write the
 * container's layout params.
 */
package com.yy.medical.activity.channel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.duowan.mobile.media.util.NetworkUtil;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.EntModel;
import com.yy.a.appmodel.channel.JoinResult;
import com.yy.a.appmodel.notification.callback.EntCallback;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.a.appmodel.notification.callback.MLoginCallback;
import com.yy.a.appmodel.util.CpuInfoUtils;
import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.core.AppContextProvider;
import com.yy.medical.R;
import com.yy.medical.activity.BaseFragment;
import com.yy.sdk.TypeInfo;

import java.util.List;

public class ChannelMediaFragment extends BaseFragment implements MChannelCallback.MicCard, MChannelCallback.SpeakState,
    MChannelCallback.MicQueue, MChannelCallback.JoinComplete, EntCallback.SendFlowerCount,
    MLoginCallback.NetworkStatus {
  /**
   * Null until setMediaFragment is called; every use checks for null.
   */
  MediaGLSurfaceFragment mediaFragment;
  private View videoContainer;
  /**
   * URL of the first mic card received; it is replayed into the media fragment when one is
   * attached.
   */
  private String micUrl;
  private ProgressBar networkStatusBar;

  private AlertDialog networkDialog;

  private Handler uiHandler = new Handler(Looper.getMainLooper());
  private Runnable hideActionBarRunnable = new HideActionBarRunnable(this);

  /**
   * Passed to VideoStartListener.setDialogArgs when the network dialog is built.
   */
  private int dialogX;
  private int dialogY;
  private int dialogZ;
  private VideoStartListener videoStartListener;

  private DialogInterface.OnClickListener negativeClickListener = new NetworkDialogClickListener(this);

  private GestureDetector.OnGestureListener gestureListener = new GestureListener(this);

  GestureDetector gestureDetector;

  // true when the point lies in the bottom-left 35% x 35% area of the view
  static boolean isInBottomLeftCorner(View view, float x, float y) {
    float left = view.getLeft();
    float width = view.getRight() - left + 1.0F;
    float top = view.getTop();
    float bottom = view.getBottom();
    return left <= x && x <= left + width * 0.35F && bottom - 0.35F * (bottom - top + 1.0F) <= y && y < bottom;
  }

  /**
   * Showing the bar removes any pending hide before posting a new one 3000 ms later, so only one
   * hide is ever queued.
   */
  final void toggleActionBar() {
    ActionBar actionBar = getSherlockActivity().getSupportActionBar();
    if (actionBar.isShowing()) {
      actionBar.hide();
    } else {
      actionBar.show();
      uiHandler.removeCallbacks(hideActionBarRunnable);
      uiHandler.postDelayed(hideActionBarRunnable, 3000);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    View view = inflater.inflate(R.layout.fragment_channel_media, container, false);

    networkStatusBar = (ProgressBar) view.findViewById(R.id.pb_network_status);
    gestureDetector = new GestureDetector(getActivity().getApplicationContext(), gestureListener);

    if (savedInstanceState != null) {
      // Restored before setMediaFragment, which loads this URL into the media fragment.
      micUrl = savedInstanceState.getString("mic_url");
    }

    // setMediaFragment reuses this listener for both surface views, so it must be called after
    // onCreateView, or those views get a null listener.
    toggleClickListener = new ToggleClickListener(this);
    view.setOnClickListener(toggleClickListener);

    ActionBar actionBar = getSherlockActivity().getSupportActionBar();
    if (actionBar != null) {
      // The bar starts hidden; toggleActionBar runs when the join result arrives.
      actionBar.hide();
    }

    // warn on devices with a weak CPU
    if (!CpuInfoUtils.powerfulCpuDevice())
      Toast.makeText(getActivity(), getString(R.string.cpu_error_notification), Toast.LENGTH_SHORT).show();

    return view;
  }

  @Override
  public void onDestroyView() {
    // Stops a queued hide from running after the view is gone.
    uiHandler.removeCallbacks(hideActionBarRunnable);
    super.onDestroyView();
  }

  /**
   * Uses a 2000 ms delay, shorter than the 3000 ms used after a toggle, and also replaces any
   * pending hide.
   */
  public final void scheduleHideActionBar() {
    uiHandler.removeCallbacks(hideActionBarRunnable);
    uiHandler.postDelayed(hideActionBarRunnable, 2000);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    if (micUrl != null) {
      outState.putString("mic_url", micUrl);
    }
  }

  @Override
  public void onMicQueueChanged() {
    // A first-mic uid of 0 or less resets the media fragment to its default card; otherwise a
    // fresh card is queried.
    if (AppContextProvider.INSTANCE.getChannelModel().firstMic() <= 0) {

      if (mediaFragment != null) {
        mediaFragment.setDefaultMicCard();
      }

    } else {
      AppContextProvider.INSTANCE.getChannelModel().queryMicCard();
    }
  }

  View.OnClickListener toggleClickListener;
  private View.OnClickListener clickListener = new ContentClickListener(this);

  public final void setMediaFragment(MediaGLSurfaceFragment mediaFragment) {
    this.mediaFragment = mediaFragment;
    if (this.mediaFragment != null) {

      this.mediaFragment.getView().setOnTouchListener(new VideoTouchListener(this));

      // micUrl may still be null here if no card has arrived yet.
      this.mediaFragment.loadMicCardImage(micUrl);
      this.mediaFragment.getSurfaceView1().setOnClickListener(toggleClickListener);
      this.mediaFragment.getSurfaceView2().setOnClickListener(toggleClickListener);
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    if (mediaFragment != null) {
      // Videos resume and pause with this fragment's lifecycle.
      mediaFragment.resumeVideos();
    }

  }

  @Override
  public void onPause() {
    super.onPause();
    Logger.debug(this, "-- OnPause --");
    if (mediaFragment != null) {
      mediaFragment.pauseVideos();
    }
  }

  private boolean isWifiConnected() {
    return NetworkUtil.getNetworkType(getActivity().getApplicationContext()) == 1;
  }

  @Override
  public void onSpeakStateChanged() {
  }

  @Override
  public void onChannelJoinComplete(JoinResult result) {

    Logger.info(this, "-- onChannelJoinComplete --");
    // The dialog is built once and reused, so it is shown again on every successful join made
    // without wifi.
    if (result.getResult() == TypeInfo.JoinChannelResult.JoinChannelResultSuccess) {

      if (!isWifiConnected()) {
        int x = dialogX;
        int y = dialogY;
        int z = dialogZ;
        // ask before playing video without wifi
        if (networkDialog == null) {
          AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
          alertDialogBuilder.setTitle(R.string.kindly_tip);
          alertDialogBuilder.setMessage(R.string.network_tip);
          if (videoStartListener == null) {
            videoStartListener = new VideoStartListener();
          }
          alertDialogBuilder.setPositiveButton(R.string.stay_watch, videoStartListener)
              .setNegativeButton(R.string.cancel,negativeClickListener);
          videoStartListener.setDialogArgs(x, y, z);
          networkDialog = alertDialogBuilder.create();
        }
        networkDialog.show();
      }

      if (mediaFragment != null) {
        // Without wifi autoSwitch stays false until the dialog's positive button sets it to true.
        mediaFragment.autoSwitch = isWifiConnected();
        mediaFragment.refreshStreams();
      }
    } else if (result.getResult() == TypeInfo.JoinChannelResult.JoinChannelResultProxyANeedKickOtherClient) {
      Logger.info(this, "--  join need kick other client  --");
    } else {
      Logger.info(this, "--  join error --");
    }
    // Runs for every join result, including failures.
    toggleActionBar();
  }

  @Override
  public void onChannelNeedJoin(long uid, long channelId) {

  }

  @Override
  public void onMicCard(long uid, List cards) {
    Logger.debug("onMicCard", "on MicCardCalled %d", cards == null ? 0 : cards.size());
    if (cards != null && cards.size() > 0) {
      // Only the first card URL in the list is used.
      micUrl = (String) cards.get(0);
      if (mediaFragment != null) {
        mediaFragment.loadMicCardImage(micUrl);
      }
    }
  }

  /**
   * Holds dialog args but does not use them on click; the click turns autoSwitch on and refreshes
   * the streams.
   */
  private final class VideoStartListener implements DialogInterface.OnClickListener {
    int dialogX;
    int dialogZ;
    int dialogY;

    public VideoStartListener() {
    }

    public final void setDialogArgs(int x, int y, int z) {
      this.dialogX = x;
      this.dialogY = y;
      this.dialogZ = z;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
      Logger.debug(this, "positive click, start video");
      if (mediaFragment != null) {
        mediaFragment.autoSwitch = true;
        mediaFragment.refreshStreams();
      }
    }
  }

  long lastJoinTime = 0;

  /**
   * Display mode 2 with a container that fills its parent.
   */
  public final void pauseVideosLayout() {
    if (mediaFragment != null) {
      mediaFragment.setDisplayMode(2);
    }
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT);
    videoContainer.setLayoutParams(params);
  }

  public final void setVideoContainer(View videoPanel) {
    this.videoContainer = videoPanel;
    updateVideoHeight();
  }

  /**
   * Display mode 1, with the container height computed again from the screen width.
   */
  public final void setWindowedLayout() {
    if (mediaFragment != null) {
      mediaFragment.setDisplayMode(1);
    }
    updateVideoHeight();
  }

  @Override
  public void onChannelFlowerCount(EntModel.Flower flower) {
  }

  @Override
  public void onNetworkStatusChange(boolean isOnline) {
    Logger.debug(this, "onNetworkStatusChange online = %b", isOnline);
    if (isOnline) {
      // The progress bar stays visible while the network is offline.
      networkStatusBar.setVisibility(View.GONE);
    } else {
      networkStatusBar.setVisibility(View.VISIBLE);
    }
  }

  private void updateVideoHeight() {
    int width = DimensionUtil.getScreenWidth(getActivity());
    int height;
    // Example: a screen width of 1080 gives a height of 810; a width of 200 or less falls back to
    // the video_height dimension.
    if (width > 200) {
      // Height / Width = 3 / 4
      height = (int) (width * 3f / 4f);
    } else {
      height = getResources().getDimensionPixelOffset(R.dimen.video_height);
    }
    Logger.verbose(this, "setVideoHeight %s %s", width, height);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
    videoContainer.setLayoutParams(params);
  }
}
