/*
 * Shows up to two live video streams of users on the mic in a big and a small GL surface, with a
 * mic card image and a loading spinner as placeholders. Mic-state and video callbacks call
 * refreshVideoStreams. That method picks the first two mic users who have streams and closes
 * tracked streams that are no longer picked. It opens any new streams and links them to the
 * surfaces. The ids of the linked streams are kept in static fields, so every instance sees the
 * same values. Clicking the small surface swaps which stream shows in the big one.
 */
package com.yy.medical.home.live.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.duowan.media.YYMediaGLSurfaceView;
import com.duowan.mobile.utils.Logger;
import com.duowan.mobile.utils.StringUtils;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.medical.R;
import com.yy.medical.widget.fragment.BaseFragment;
import com.yy.medical.util.Image;
import com.yy.sdk.ChannelModel;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.ChannelCallback;

import java.util.ArrayList;
import java.util.List;

public class MediaGLSurfaceFragment extends BaseFragment implements MChannelCallback.MicState,
        ChannelCallback.Video {

    YYMediaGLSurfaceView surfaceView1;
    YYMediaGLSurfaceView surfaceView2;

    /**
     * Group and stream ids of the first and second shown streams; a pair with both parts non-zero
     * counts as linked. They are static, so they outlive the fragment and are shared by all
     * instances.
     */
    static long userGroupId1 = 0;
    static long streamId1 = 0;
    static long userGroupId2 = 0;
    static long streamId2 = 0;
    
    /**
     * Static, so it carries over between fragment instances; setLayoutMode only stores it.
     */
    static int displayMode = 1;

    private ImageView micCardImage;

    private View noLiveTipsView;

    private ProgressBar loadingProgress;

    boolean modeChanged = false;
    /**
     * When false, refreshVideoStreams still handles an empty stream list but otherwise leaves the
     * current streams untouched.
     */
    public boolean autoSwitch = true;
    boolean active = true;
    final BigPlayer bigVideoPlayer = new BigPlayer();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_mediasurfaceview,
                container, false);

        surfaceView1 = (YYMediaGLSurfaceView) v
                .findViewById(R.id.MGL_surfaceview1);
        surfaceView2 = (YYMediaGLSurfaceView) v
                .findViewById(R.id.MGL_surfaceview2);
        surfaceView2.setClickable(true);
        surfaceView2.setOnClickListener(new MediaSurfaceClickListener(this));

        micCardImage = (ImageView) v.findViewById(R.id.iv_mic_card);
        
        noLiveTipsView = v.findViewById(R.id.tv_no_live_tips);
        
        loadingProgress = (ProgressBar) v.findViewById(R.id.pb_video_loading);

        setLayoutMode(1);

        setMicCardVisible(true);

        return v;
    }

    @Override
    public void onDestroyView() {
        // A null keep list closes every opened stream matching the tracked ids and unlinks both
        // surfaces before the views go away.
        closeUnusedStreams(null);
        super.onDestroyView();
    }

    public final void setLayoutMode(int mode) {
        modeChanged = false;
        if (displayMode != mode) {
            displayMode = mode;
        }
    }
    
    public final void refreshVideoStreams() {
        int count = ChannelModel.videoStreamsCount();
        Logger.debug(this, "VideoStream onVideoStreamChanged count=%d", count);
        // No streams at all: close and unlink everything and run the placeholder runnable instead
        // of linking.
        if (count == 0) {
            closeUnusedStreams(null);
            setLayoutMode(displayMode);
            new MediaPlaceholderRunnable(this).run();
            return;
        }

        if (!autoSwitch)
            return;

        List<Long> micSids = ChannelModel.micQueueUids();
        List<TypeInfo.VideoStream> streams = null;
        // With no mic users streams stays null, so the closeUnusedStreams call below closes every
        // tracked stream.
        if (micSids == null || micSids.size() == 0) {
        } else if (ChannelModel.videoStreamsCount() != 0) {
            // Collect the streams of at most the first two users on the mic
            streams = new ArrayList<TypeInfo.VideoStream>();
            // Mic order decides which stream is first: for mic users A, B, C where only A and C
            // have streams, A goes to the first surface and C to the second.
            for (Long micSid : micSids) {
                TypeInfo.VideoStream vStream = findStreamByUid(micSid);
                if (vStream != null) {
                    streams.add(vStream);
                    if (streams.size() >= 2) {
                        break;
                    }
                }
            }
        }

        // Always unlinks both surfaces and zeroes the tracked ids, even for kept streams; the code
        // below re-links whatever was picked.
        closeUnusedStreams(streams);
        
        if (streams == null || streams.size() == 0) {
            setLayoutMode(displayMode);
            return;
        }

        int size = streams.size();
        boolean bPlayOneNewStream = false;
        YYMediaGLSurfaceView vFirst = surfaceView1;
        YYMediaGLSurfaceView vSecond = surfaceView2;
        boolean isSwapped = swapped;

        // Swapping only takes effect with two streams; a single stream always goes to
        // surfaceView1.
        if (isSwapped && size > 1) {
            vFirst = surfaceView2;
            vSecond = surfaceView1;
        }

        TypeInfo.VideoStream st1 = null;
        if (size > 0) {
            st1 = streams.get(0);
            userGroupId1 = st1.userGroupId;
            streamId1 = st1.streamId;
            // A stream is opened only once; an already open one is just relinked, so it does not
            // turn the loading spinner on.
            if (!ChannelModel.isVideoStreamOpened(st1)) {
                ChannelModel.openVideo(st1);
                bPlayOneNewStream = true;
            }
            vFirst.linkToStream(userGroupId1, streamId1);
        }
        if (size > 1) {
            st1 = streams.get(1);
            userGroupId2 = st1.userGroupId;
            streamId2 = st1.streamId;
            if (!ChannelModel.isVideoStreamOpened(st1)) {
                ChannelModel.openVideo(st1);
                bPlayOneNewStream = true;
            }
            vSecond.linkToStream(userGroupId2, streamId2);
            // The second surface is drawn as a media overlay so it stays above the first GL
            // surface.
            vSecond.setZOrderMediaOverlay(true);
            vSecond.setVisibility(View.VISIBLE);
        } else {
            vSecond.setVisibility(View.GONE);
        }

        setLoadingVisible(bPlayOneNewStream);
        
        // The mic card is hidden here only when every stream was already open; for a newly opened
        // stream it stays until onVideoStart reports video.
        if (size > 0 && !bPlayOneNewStream) {
            setMicCardVisible(false);
        }

        setLayoutMode(displayMode);
    }

    private void closeUnusedStreams(List<TypeInfo.VideoStream> keepStreams) {
        List<TypeInfo.VideoStream> allStreams = ChannelModel.videoStreams();
        for (TypeInfo.VideoStream st : allStreams) {
            // Only streams matching the currently tracked ids are candidates; of those, opened
            // ones missing from keepStreams (or all, when it is null) are closed.
            if ((st.userGroupId == userGroupId1 && st.streamId == streamId1)
                    || (st.userGroupId == userGroupId2 && st.streamId == streamId2)) {
                if ((keepStreams == null || !containsStream(keepStreams, st))
                        && ChannelModel.isVideoStreamOpened(st)) {
                    ChannelModel.closeVideo(st);
                }
            }
        }

        if (userGroupId1 != 0 && streamId1 != 0) {
            surfaceView1.unlinkFromStream();
            userGroupId1 = 0;
            streamId1 = 0;
        }
        if (userGroupId2 != 0 && streamId2 != 0) {
            surfaceView2.unlinkFromStream();
            userGroupId2 = 0;
            streamId2 = 0;
        }
    }

    /**
     * Pauses both GL surfaces and the model's video playback; resumeVideos reverses it in the same
     * order.
     */
    public final void pauseVideos() {
        surfaceView1.onPause();
        surfaceView2.onPause();
        ChannelModel.pauseVideo();
    }

    public final void resumeVideos() {
        surfaceView1.onResume();
        surfaceView2.onResume();
        ChannelModel.resumeVideo();
    }

    @Override
    public void onVideoStart(TypeInfo.VideoStream vs) {
        Logger.debug(this, "VideoStream onVideoStart %d", vs.streamId);
        setMicCardVisible(false);
        setLoadingVisible(false);
    }

    @Override
    public void onVideoStop(List stoppedStreams) {
        for (Object vs : stoppedStreams) {
            Logger.debug(this, "VideoStream onVideoStop %d", ((TypeInfo.VideoStream) vs).streamId);
        }
        // The mic card returns only when neither id pair is set.
        if (userGroupId1 == 0 && streamId1 == 0 && userGroupId2 == 0
                && streamId2 == 0) {
            setMicCardVisible(true);
        }
    }

    @Override
    public void onVideoStreamChange(long userId) {
        // Only refresh when the current sub-channel changed
        if (ChannelModel.subSid() == userId) {
            refreshVideoStreams();
        }
    }

    @Override
    public void onVideoInfo(TypeInfo.VideoStream arg0) {

    }

    @Override
    public void onMicStateChanged(boolean hasFull, int micQueueIndex) {
        refreshVideoStreams();
    }

    private static TypeInfo.VideoStream findStreamByUid(long uid) {
        List<TypeInfo.VideoStream> allStreams = ChannelModel.videoStreams();
        for (TypeInfo.VideoStream stream : allStreams) {
            // A stream belongs to the user whose id equals the upper 32 bits of its streamId; the
            // first match in the model's list wins.
            if (stream.streamId >> 32 == uid) {
                return stream;
            }
        }

        return null;
    }

    /**
     * Streams are compared by their ids: each call of videoStreams() unpacks new objects.
     */
    private static boolean containsStream(List<TypeInfo.VideoStream> streams, TypeInfo.VideoStream st) {
        for (TypeInfo.VideoStream stream : streams) {
            if (stream.userGroupId == st.userGroupId && stream.streamId == st.streamId) {
                return true;
            }
        }
        return false;
    }

    private void setMicCardVisible(boolean visible) {
        micCardImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void loadMicCardImage(String imageUrl) {
        if (!StringUtils.isEmpty(imageUrl)) {
            Image.load(micCardImage, imageUrl);
        }
    }

    public final void setDefaultMicCard() {
        micCardImage.setImageResource(R.drawable.bg_mic_card_default);
    }
    
    private void setLoadingVisible(boolean visible) {
        loadingProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final View getBigPlayer() {
        return surfaceView1;
    }

    public final View getSmallPlayer() {
        return surfaceView2;
    }
    
    boolean swapped = false;
    
    public final void swapPlayers() {
        // Swapping needs the small surface visible and both id pairs set, i.e. two linked streams;
        // the refresh then relinks them into the opposite surfaces.
        if(surfaceView2.getVisibility()==View.VISIBLE && userGroupId1 != 0 && streamId1 != 0 && userGroupId2 != 0 && streamId2 != 0) {
            swapped = !swapped;
            Logger.debug("this", "view2 have been clicked, swift=%b", swapped);
            refreshVideoStreams();
        }
    }

    /**
     * The small player lies over the big one; a click on it swaps the two.
     */
    public final View getOverlayView() {
        return surfaceView2;
    }

    public final void onOverlayClick() {
        swapPlayers();
    }

    /**
     * The big player's placeholder is the mic card that covers it while it shows no video.
     */
    final class BigPlayer {
        /**
         * True while the first stream pair is linked, whichever surface is showing it.
         */
        boolean hasVideo() {
            return userGroupId1 != 0 && streamId1 != 0;
        }

        void setPlaceholder(int resId) {
            micCardImage.setImageResource(resId);
        }

        void showPlaceholder() {
            setMicCardVisible(true);
        }
    }
}
