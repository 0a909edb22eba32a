/*
 * doctors holds the DoctorVideo list given to setData, and videos holds the flattened, filtered
 * result that the list shows. Every filter call rebuilds videos from doctors. Row creation and
 * binding are static so DepartmentAdapter can reuse the same row layout. Played times come from
 * the app's playback model: updatePlayTimes writes them into the video objects, which both
 * adapters then draw.
 */
package com.yy.medical.home.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.a.appmodel.live.VideoCenter;
import com.yy.appmodel.YYAppModel;
import com.yy.medical.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per video of a department's doctors, in the doctors' order, with its title, length and
 * played times. filter keeps the videos whose title, or whose doctor's name, holds the key.
 */
public final class OfficeVideoAdapter extends BaseAdapter {
    /**
     * doctors is empty until setData, so a filter run before then keeps nothing.
     */
    private List doctors = new ArrayList();
    private final List videos = new ArrayList();

    /** Not final: DepartmentAdapter's rows hold its own subclass, which its page casts to. */
    public static class ViewHolder {
        int videoId;
        TextView titleView;
        TextView timeView;
        TextView playCountView;
    }

    /** Takes the doctors (VideoCenter.DoctorVideo) and shows all their videos. */
    public final void setData(List doctorVideos) {
        doctors = doctorVideos;
        // A null key keeps every video, so setData always shows the full list.
        filter(null);
    }

    /** A null or empty key keeps every video. Returns true when no video is kept. */
    public final boolean filter(String key) {
        videos.clear();
        for (Object each : doctors) {
            VideoCenter.DoctorVideo doctor = (VideoCenter.DoctorVideo) each;
            for (Object video : doctor.videoList) {
                // The match is a case-sensitive substring test. For example, the key "knee" keeps
                // a video titled "knee pain", and it keeps every video of a doctor whose author
                // field contains "knee".
                if (key == null || key.isEmpty() || ((VideoCenter.Video) video).title.contains(key)
                        || doctor.author.contains(key)) {
                    videos.add(video);
                }
            }
        }
        notifyDataSetChanged();
        // A true result lets the caller show an empty state.
        return videos.isEmpty();
    }

    /** The played times the server answered for the given video ids replace those shown. */
    public final void setPlayTimes(long sn, List videoIds) {
        updatePlayTimes(videos, videoIds);
        notifyDataSetChanged();
    }

    /** Of the videos (VideoCenter.Video), those of the given ids take the played times the server answered. */
    static void updatePlayTimes(List videos, List videoIds) {
        for (Object each : videos) {
            VideoCenter.Video video = (VideoCenter.Video) each;
            // The playback model and videoIds both use the id as a string, so the id is converted
            // once and used for both.
            String id = String.valueOf(video.videoID);
            long times = YYAppModel.INSTANCE.videoPlaybackModel().getVideoPlayTimes(id);
            // A negative count is treated as no answer and leaves the old number. Otherwise the
            // count is narrowed to int.
            if (videoIds.contains(id) && times >= 0) {
                video.playTimes = (int) times;
            }
        }
    }

    @Override
    public final int getCount() {
        return videos.size();
    }

    @Override
    public final Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Only a missing view is inflated; a recycled row is simply rebound.
        return bind(view != null ? view : inflate(parent, new ViewHolder()), (VideoCenter.Video) videos.get(position));
    }

    /** A new video row, its views kept in the holder, which is its tag. */
    static View inflate(ViewGroup parent, ViewHolder holder) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_department_video, parent, false);
        holder.titleView = (TextView) view.findViewById(R.id.tv_video_title);
        holder.timeView = (TextView) view.findViewById(R.id.tv_time);
        holder.playCountView = (TextView) view.findViewById(R.id.tv_play_count);
        // bind depends on this tag being a ViewHolder.
        view.setTag(holder);
        return view;
    }

    /** Shows the video's title, length and played times in a row that inflate made. */
    static View bind(View view, VideoCenter.Video video) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The id is stored in the holder, so the holder tells which video its row shows.
        holder.videoId = video.videoID;
        holder.titleView.setText(video.title);
        holder.timeView.setText(VideoUtils.formatDurationMinutes(video.duration));
        holder.playCountView.setText(String.valueOf(video.playTimes));
        return view;
    }
}
