/*
 * Plays one video, chosen by the VIDEO_ID intent extra, in a YYVideoPlayer fragment, with its
 * title, play count, doctor info and a list of recommended review videos below. showVideo fills
 * the screen, picks a source and resets the play-report state. onStatusChanged and onPause then
 * report playback start and stop, with durations measured from playStartTime. Recommendations come
 * from the video model's cache or, when that is null, from a query answered in
 * onQueryRecommendWonderfulReviewResult. Back and finish first leave landscape, and
 * onConfigurationChanged switches between fullscreen and the portrait layout.
 */
package com.yy.medical.home.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.live.OfficeVideo;
import com.yy.a.appmodel.notification.callback.VideoCallback;
import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.a.appmodel.util.HiidoReporter;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.util.Image;
import com.yy.medical.util.NavigationUtil;
import com.yy.medical.widget.DoctorInfoItemView;
import com.yy.medical.widget.SubscribeDoctorButton;
import com.yy.medical.widget.TimerLinearLayout;
import com.yy.medical.widget.YYVideoPlayer;
import com.yy.medical.widget.dialog.Dialogs;
import com.yy.medical.widget.fragment.BaseFragmentActivity;
import com.yy.sdk.SelfInfoModel;

import java.util.List;

public class WonderReviewVideoActivity extends BaseFragmentActivity
        implements VideoCallback.QueryRecommendWonderfulReviewCallback, YYVideoPlayer.StatusListener, YYVideoPlayer.FullScreenListener, Dialogs.OnShareListener {
    private YYVideoPlayer videoPlayer;
    DoctorInfoItemView doctorInfoView;
    private OfficeVideo.Video currentVideo;
    private ReviewAdapter recommendAdapter;
    /**
     * uptimeMillis mark reset by showVideo, by onResume and on each switch to playing;
     * elapsedSeconds measures from it.
     */
    private long playStartTime;
    /**
     * True once PLAYBACK_START has been reported for the current video; stop reports on pause or
     * stop require it.
     */
    private boolean hasReportedPlay;
    /**
     * Set by showVideo so that only the first playing state after loading reports a start.
     */
    private boolean waitingForPlayStart;
    TimerLinearLayout recommendLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wonder_review_video);

        FragmentManager fm = this.getSupportFragmentManager();
        videoPlayer = (YYVideoPlayer) fm.findFragmentById(R.id.video_player);
        videoPlayer.setVideoContainer(findViewById(R.id.video_player));
        videoPlayer.setShareListener(this);
        videoPlayer.setStatusListener(this);

        doctorInfoView = (DoctorInfoItemView) findViewById(R.id.doctor_info);

        ListView recommendList = (ListView) findViewById(R.id.recommend_list);
        recommendAdapter = new ReviewAdapter(this);
        recommendList.setAdapter(recommendAdapter);

        recommendLayout = (TimerLinearLayout) findViewById(R.id.layout_recommend_videos);

        // If getVideoData returns null, showVideo skips all screen setup and only stores null as
        // currentVideo.
        long videoId = getIntent().getLongExtra("VIDEO_ID", 0);
        OfficeVideo.Video video = YYAppModel.INSTANCE.videoModel().getVideoData(videoId);

        showVideo(video);
    }

    /**
     * Cached recommendations are shown at once; only a null list, not an empty one, triggers a
     * query.
     */
    void showVideo(OfficeVideo.Video video) {
        if (video != null) {
            List videos = YYAppModel.INSTANCE.videoModel().getRecommendWonderfulReviewVideo(video.videoID);
            recommendAdapter.setVideos(videos);
            setRecommendVisible(recommendAdapter.getCount());
            if (videos == null) {
                YYAppModel.INSTANCE.videoModel().queryRecommendWonderfulReviewVideo(video.author, video.videoID);
            }

            videoPlayer.setTitle(video.title);

            TextView title = (TextView) findViewById(R.id.tv_video_title);
            TextView playTimes = (TextView) findViewById(R.id.tv_play_times);
            SubscribeDoctorButton subscribeButton = (SubscribeDoctorButton) findViewById(R.id.doctor_subscribe);

            title.setText(video.title);
            playTimes.setText(video.formatTimes());
            subscribeButton.setDoctorId(video.author);

            doctorInfoView.loadDoctor(video.author);

            // Source priority is m3u8Url, then url, then pid, then vid. The first non-empty one is
            // loaded, and if all are empty nothing loads. The fields must be non-null, since
            // isEmpty is called on them.
            if (!video.m3u8Url.isEmpty()) {
                videoPlayer.loadVideo(video.m3u8Url);
            } else if (!video.url.isEmpty()) {
                videoPlayer.loadVideo(video.url);
            } else if (!video.pid.isEmpty()) {
                videoPlayer.loadByVid(video.pid);
            } else if (!video.vid.isEmpty()) {
                videoPlayer.loadByVid(video.vid);
            }

            // Reset for the new video so the next playing state reports a start.
            hasReportedPlay = false;
            waitingForPlayStart = true;
            playStartTime = SystemClock.uptimeMillis();
        }

        currentVideo = video;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        doctorInfoView.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting the clock on resume keeps time spent in the background out of the next stop
        // duration.
        playStartTime = SystemClock.uptimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports a stop only while playing, with no two-second minimum, and relies on
        // currentVideo being set whenever the player plays.
        if (videoPlayer.getState() == YYVideoPlayer.PlayerState.STATE_PLAYING) {
            HiidoReporter.reportHiidoStatu(SelfInfoModel.uid(), currentVideo.actId, elapsedSeconds(), HiidoReporter.EventType.PLAYBACK_STOP);
        }
    }

    @Override
    public void onStatusChanged(YYVideoPlayer.PlayerState status) {
        // STATE_PLAYING restarts the clock every time, so each stop report covers only the latest
        // run: play 10 s, pause, play 5 s, stop reports 10 and then 5.
        switch (status) {
            case STATE_PLAYING:
                playStartTime = SystemClock.uptimeMillis();

                if (!hasReportedPlay && waitingForPlayStart) {
                    HiidoReporter.reportHiidoStatu(SelfInfoModel.uid(), currentVideo.actId, 0, HiidoReporter.EventType.PLAYBACK_START);
                    hasReportedPlay = true;
                    waitingForPlayStart = false;
                }
                break;
            case STATE_PAUSE:
            case STATE_STOP:
                if (currentVideo != null && hasReportedPlay) {
                    int seconds = elapsedSeconds();
                    // Runs shorter than two reported seconds are dropped: 1.2 s rounds up to 2 and
                    // is reported, while 0.9 s rounds up to 1 and is not.
                    if (seconds >= 2) {
                        HiidoReporter.reportHiidoStatu(SelfInfoModel.uid(), currentVideo.actId, seconds, HiidoReporter.EventType.PLAYBACK_STOP);
                    }
                }
                break;
        }
    }

    private int elapsedSeconds() {
        // Rounds up to whole seconds: 2001 ms gives 3, 2000 ms gives 2, 0 ms gives 0.
        return (int)Math.ceil((SystemClock.uptimeMillis() - playStartTime) / 1000.0f);
    }

    @Override
    public void onGoBackClicked() {
        finish();
    }

    /**
     * Back also ends up here. In landscape it only requests portrait through onFullScreenClicked,
     * so a second back is needed to close.
     */
    @Override
    public void finish() {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            onFullScreenClicked();
        } else {
            super.finish();
        }
    }

    /**
     * Requests the other of portrait and landscape; any other orientation value changes nothing.
     */
    @Override
    public void onFullScreenClicked() {
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        DebugLog.debug(this, "-- onConfigurationChanged --");

        // Reads the current resource configuration rather than newConfig. Landscape goes
        // fullscreen and hides the doctor profile and title bar, and portrait brings them back.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoPlayer.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN );
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            findViewById(R.id.doctor_profile).setVisibility(View.GONE);
            findViewById(R.id.ll_video_title).setVisibility(View.GONE);

        } else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            findViewById(R.id.doctor_profile).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_video_title).setVisibility(View.VISIBLE);

            videoPlayer.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onShareTo(Dialogs.ShareFragment.ShareTarget target) {
        DialogUtilEx.INSTANCE().dismiss();

        if (currentVideo != null) {
            // The share text embeds the video title, and the link ends with videoID.
            String content = String.format("我正在看【%s】，觉得很不错哦！", currentVideo.title);
            String url = "http://www.videoshare.example/index/wap/v?id=" + Long.toString(currentVideo.videoID);

            // Any target other than WEIXIN_ZHIHU and WEIXIN goes to toShareWeiBo.
            switch (target) {
                case WEIXIN_ZHIHU:
                    NavigationUtil.toShareWeiXinZhihu(getActivity(), currentVideo.actId, content, url, currentVideo.thumbUrl);
                    break;
                case WEIXIN:
                    NavigationUtil.toShareWeiXin(getActivity(), currentVideo.actId, content, url, currentVideo.thumbUrl);
                    break;
                default:
                    NavigationUtil.toShareWeiBo(getActivity(), currentVideo.actId, content, url, currentVideo.thumbUrl);
                    break;
            }
        }
    }

    @Override
    public void onQueryRecommendWonderfulReviewResult(long videoId, List videos, boolean succeedFirst) {
        // Answers for a video other than the one now shown are ignored. After a failed first
        // attempt the old list stays, but visibility is still recomputed.
        if (currentVideo != null && videoId == currentVideo.videoID) {
            if (succeedFirst) {
                recommendAdapter.setVideos(videos);
            }

            setRecommendVisible(recommendAdapter.getCount());
        }
    }

    /**
     * INVISIBLE keeps the recommend section's space in the layout when there are no videos.
     */
    private void setRecommendVisible(int n) {
        if (n == 0) {
            findViewById(R.id.layout_recommend_videos).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.layout_recommend_videos).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists recommended reviews; videos holds OfficeVideo.Video items, and null counts as empty.
     */
    final class ReviewAdapter extends BaseAdapter {
        List videos = null;
        private Context context;
        final WonderReviewVideoActivity activity = WonderReviewVideoActivity.this;

        public ReviewAdapter(Context context) {
            this.context = context;
        }

        public final void setVideos (final List videos) {
            this.videos = videos;
            notifyDataSetChanged();
        }

        @Override
        public final int getCount () {
            return (null == videos) ? 0 : videos.size();
        }

        @Override
        public final Object getItem (int position) {
            return videos.get(position);
        }

        @Override
        public final long getItemId (int position) {
            return position;
        }

        @Override
        public final View getView (int position, View convertView, ViewGroup parent) {
            // Each row is inflated once and its child lookups are cached in a ReviewHolder tag,
            // which recycled rows reuse.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_wonder_review_video, parent, false);
                convertView.setTag(new ReviewHolder(convertView));
            }

            ReviewHolder holder = (ReviewHolder)convertView.getTag();
            OfficeVideo.Video video = (OfficeVideo.Video) videos.get(position);

            // thumbUrl must be non-null; an empty one falls back to the default snapshot drawable.
            if (!video.thumbUrl.isEmpty()) {
                Image.load2(holder.thumbView, video.thumbUrl);
            } else {
                holder.thumbView.setImageResource(R.drawable.default_video_snapshot);
            }

            holder.titleView.setText(video.title);

            // The doctor view is restyled on every bind because a recycled row may come from any
            // position.
            holder.doctorView.hidePhotoContainer();
            holder.doctorView.loadDoctor(video.author);
            holder.doctorView.setClickable(false);
            holder.doctorView.applyCompactStyle();
            holder.doctorView.findViewById(R.id.doctor_brief).setBackgroundResource(R.color.transparent);

            // The last row gets the bottom background and the others the middle one; setVideos
            // calls notifyDataSetChanged so rows rebind when the count changes.
            if (position == getCount() - 1) {
                holder.containerLayout.setBackgroundResource(R.drawable.item_department_list_bottom);
            } else {
                holder.containerLayout.setBackgroundResource(R.drawable.item_department_list_mid);
            }

            // A new listener per bind carries the current position, so a recycled row never keeps
            // an old one.
            convertView.setOnClickListener(new ReviewItemClickListener(this, position));

            return convertView;
        }

        private final class ReviewHolder {
            LinearLayout containerLayout;
            ImageView thumbView;
            TextView titleView;
            DoctorInfoItemView doctorView;

            public ReviewHolder(View itemView) {
                containerLayout = (LinearLayout) itemView.findViewById(R.id.ll_review_info_container);

                thumbView = (ImageView) itemView.findViewById(R.id.iv_wonder_review_thumb);
                titleView = (TextView) itemView.findViewById(R.id.tv_review_title);
                doctorView = (DoctorInfoItemView) itemView.findViewById(R.id.doc_info_item_view);

                TextView hospitalView = (TextView) doctorView.findViewById(R.id.hospital);
                // Hospital text is capped at 135 dp converted to pixels, set once per inflated
                // row.
                int maxW = DimensionUtil.dipToPx(context, 135);
                hospitalView.setMaxWidth(maxW);
            }
        }
    }
}
