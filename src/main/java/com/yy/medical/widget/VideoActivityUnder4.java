/*
 * Plays the intent's video in a VideoView taken from the layout, with a MediaController that also
 * brings back the action bar. A loading dialog stays up until the stream is prepared, and any
 * playback error closes the screen. Playing state and position live in PlaybackPreferences:
 * onPause stores them and pauses, and onResume seeks back and then starts or stays paused.
 * videoStarted ensures a pause saves state only after playback was set up.
 */
package com.yy.medical.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.widget.MediaController;
import android.widget.VideoView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.yy.ui.widget.ToastUtil;
import com.yy.medical.R;
import com.yy.medical.home.video.PlaybackPreferences;
import com.yy.medical.widget.fragment.BaseFragmentActivity;

public class VideoActivityUnder4 extends BaseFragmentActivity {

    private VideoView videoView;
    private boolean videoStarted;

    ProgressDialog loadingDialog;

    /**
     * Static, so it keeps the activity itself to reach the action bar; show() brings the bar back
     * with the controls, while hide() leaves the bar as it is.
     */
    private static class VideoMediaController extends MediaController {

        private SherlockFragmentActivity activity;

        public VideoMediaController(Context context) {
            super(context);
            activity = (SherlockFragmentActivity) context;
        }

        @Override
        public void hide() {
            super.hide();
        }

        @Override
        public void show() {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null && !actionBar.isShowing()) {
                actionBar.show();
            }
            super.show();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_under4);

        getSupportActionBar().setHomeButtonEnabled(true);

        String videoUrl = getIntent().getStringExtra("VIDEO_URL");

        // The title is wrapped in a white font tag through Html.fromHtml so it reads on the dark
        // translucent bar.
        getSupportActionBar().setTitle(
                Html.fromHtml("<font color='#ffffff'>" + getIntent().getStringExtra("VIDEO_TITLE")
                        + "</font>"));

        ColorDrawable cd = new ColorDrawable(Color.parseColor("#000000"));
        cd.setAlpha(153);
        getSupportActionBar().setBackgroundDrawable(cd);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_loading));
        loadingDialog.setMessage(getString(R.string.str_loading_data)+"...");
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        loadingDialog.show();

        videoView = (VideoView) findViewById(R.id.webVideo);
        MediaController mediaController = new VideoMediaController(this);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                loadingDialog.dismiss();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtil.show(getActivity(), R.string.video_error);
                finish();
                return true;
            }
        });
        // When playback is disabled no source is set and videoStarted stays false, so onPause
        // saves nothing.
        if (!PlaybackPreferences.isPlaybackDisabled(getBaseContext())) {
            Uri video = Uri.parse(videoUrl);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);
            videoView.requestFocus();
            boolean playing = PlaybackPreferences.isPlaying();
            int position = PlaybackPreferences.getPosition();
            videoView.seekTo(position);
            // Starts when the stored position is 0 or less, or when the video was playing at the
            // last pause. Position 0 starts regardless; position 5000 with playing false seeks
            // there and pauses.
            if (position > 0 ? playing : true) {
                videoView.start();
            } else {
                videoView.pause();
            }
            videoStarted = true;
        }
    }

    @Override
    protected void onPause() {
        // Clearing the flag means only the first pause after setup overwrites the stored state.
        if (videoStarted) {
            PlaybackPreferences.setPlaying(videoView.isPlaying());
            PlaybackPreferences.setPosition(videoView.getCurrentPosition());
            videoStarted = false;
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so on first launch the seek and start happen a
        // second time with the same stored values.
        if (!PlaybackPreferences.isPlaybackDisabled(getBaseContext())) {
            boolean playing = PlaybackPreferences.isPlaying();
            int position = PlaybackPreferences.getPosition();
            videoView.seekTo(position);
            if (position > 0 ? playing : true) {
                videoView.start();
            } else {
                videoView.pause();
            }
            videoStarted = true;
        }
        super.onResume();
    }

    @Override
    public boolean isDark() {
        return true;
    }

    @Override
    public Drawable actionBarBackGroundColor() {
        return getResources().getDrawable(R.color.titlebg_color);
    }

}
