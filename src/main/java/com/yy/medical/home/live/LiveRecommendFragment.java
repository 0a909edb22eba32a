/*
 * Shows a recommendation list made of an optional banner carousel, rows for current lives and a
 * dated list of review videos. One adapter serves all of these rows over a single pull-to-refresh
 * list. Data is requested from the app model on first view creation, on retry and on pull-down,
 * and banners are also requested on every resume. The callback methods filter or convert each
 * answer and hand it to the adapter, which rebuilds its row layout from three lists. The banner
 * view is shared: the adapter stores it when inflating the banner row and drops it when no banner
 * row remains, and resume and pause start or stop its auto-scroll only while it exists.
 */
package com.yy.medical.home.live;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.appmodel.YYAppModel;
import com.yy.a.appmodel.live.Banner;
import com.yy.a.appmodel.live.LiveData;
import com.yy.a.appmodel.live.OfficeVideo;
import com.yy.a.appmodel.live.OfficeVideo.Video;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.notification.callback.VideoCallback;
import com.yy.a.appmodel.util.DimensionUtil;
import com.yy.ui.widget.ToastUtil;
import com.yy.a.widget.pulltorefresh.PullToRefreshBase;
import com.yy.a.widget.pulltorefresh.PullToRefreshListView;
import com.yy.base.util.log.DebugLog;
import com.yy.medical.R;
import com.yy.medical.util.Image;
import com.yy.medical.widget.DoctorInfoItemView;
import com.yy.medical.widget.ServerLoadingViewAnimator;
import com.yy.medical.widget.fragment.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LiveRecommendFragment extends BaseFragment implements
        LiveCallback.QueryBannerResult, LiveCallback.QueryLiveResult,
        VideoCallback.QueryWonderfulReviewCallback, PullToRefreshBase.OnRefreshListener2,
        ServerLoadingViewAnimator.RetryListener  {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        // The inflated tree is cached in rootView and reused on later calls, so views, adapter and
        // the first data load are set up only once per fragment instance.
        if (rootView != null) {
        } else {
            
            rootView = inflater.inflate(R.layout.fragment_live, null, false);
            View rv = rootView;
            adapter = new LiveRecommendAdapter(getActivity());

            // 初始化float header
            floatWonderLayout = (LinearLayout) rv.findViewById(R.id.ll_float_wonder);
            dateView = (TextView) floatWonderLayout.findViewById(R.id.tv_date);
            
            loadingAnimator = (ServerLoadingViewAnimator) rv.findViewById(R.id.loading_animator);
            loadingAnimator.enableTimeout();
            loadingAnimator.setRetryListener(this);
            
            View contentView = loadingAnimator.setContentView(R.layout.layout_live_content, adapter, getString(R.string.nocontent));

            listView = (PullToRefreshListView) contentView.findViewById(R.id.list_view);

            // The divider footer is added to the wrapped ListView itself, so it follows the
            // adapter rows and is not one of the adapter's positions.
            final View footerView = getActivity().getLayoutInflater().inflate(R.layout.item_list_header_divider, null);
            listView.getRefreshableView().addFooterView(footerView);

            listView.setOnRefreshListener(this);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new ReviewScrollListener());

            // Only lives and review videos are loaded here; banners are requested by onResume,
            // which runs after view creation.
            loadData();
        }
        
        // A cached view may still be attached to the container from an earlier creation, and
        // Android refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        
        if (banner != null)
            banner.startAutoScroll();
        // Banners are queried on every resume, so the carousel is refreshed whenever the fragment
        // returns to the front.
        loadBanners();
    }
    

    @Override
    public void onPause() {
        super.onPause();
        // Ends any visible pull-to-refresh indicator so it does not keep spinning while the
        // fragment is away.
        listView.onRefreshComplete();
        
        if (banner != null)
            banner.stopAutoScroll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * reviewId must be set through setReviewId before the first view creation; while it is null
     * the review callback never matches and the review section stays empty.
     */
    private void loadData() {
        YYAppModel.INSTANCE.liveModel().queryLiveList();
        YYAppModel.INSTANCE.videoModel().queryWonderfulReviewVideo(reviewId);
    }
    
    private static void loadBanners() {
         YYAppModel.INSTANCE.liveModel().queryBannerList();
    }

    public final void setReviewId(String id) {
        reviewId = id;
    }

    @Override
    public void onRetryClick() {
        loadData();
        loadBanners();
    }

    @Override
    public void onPullDownToRefresh
            (PullToRefreshBase refreshView) {
        loadData();
        loadBanners();
        // Marks this load as user-started, so a failed review query then shows an error toast; the
        // flag is cleared when the matching review result arrives.
        refreshing  = true;
    }

    @Override
    public void onPullUpToRefresh
            (PullToRefreshBase refreshView) {
    }

    @Override
    public void onQueryBannerResult(List bannerList, boolean ok) {
        if (!ok) {
            // On failure the banner row is removed, which also drops the shared banner view.
            adapter.setBannerList(null);
        } else {
            List rtList = new ArrayList<Banner>();        
            // Only banners with adPlace 0, jumpType 1 and platform 3 are kept, in a fresh list
            // each time, because setBannerList empties the list it replaces.
            for (Banner info : (List<Banner>) bannerList) {
                if (info.adPlace == 0 && info.jumpType == 1 
                        && info.platform == 3)
                    rtList.add(info);
            }
            adapter.setBannerList(rtList);
        }
    }

    @Override
    public void onQueryLiveResult(List liveList, boolean ok) {
        // On failure the current live rows stay as they are. Either way the refresh completes.
        if (ok) {
            List<Pair<Long, Long>> pairs = new ArrayList();
            for (LiveData info : (List<LiveData>) liveList) {
                // Only the (sid, ssid) keys are stored; getView looks up the current LiveData in
                // the live model by this pair each time a row is bound.
                pairs.add(new Pair(info.sid, info.ssid));
            }
            adapter.setLiveList(pairs);
        }
        listView.onRefreshComplete();
    }
    @Override
    public void onQueryWonderfulReviewResult(String id, List videos,
            boolean ok) {
        // Answers for any other review id are ignored, and so is every answer while reviewId is
        // null.
        if (id != null && reviewId != null && id.equals(reviewId) ) {
            if (ok) {
                 // Copying keeps the model's list intact, since setReviewList empties the list it
                 // replaces on the next update.
                 List<OfficeVideo.Video> list = new ArrayList<OfficeVideo.Video>();
                 for (Video video : (List<OfficeVideo.Video>) videos)
                     list.add(video);
                 adapter.setReviewList(list);
                 // Here only a successful review result ends the refresh indicator, while the live
                 // result ends it in every case.
                 listView.onRefreshComplete();
            } else if (refreshing) {
                // Failures are reported only after a pull-down, with the network message when
                // there is no connection and the load-failure message otherwise; failures of other
                // loads stay silent.
                if (!YYAppModel.INSTANCE.isNetworkConnect())
                    ToastUtil.showResource(getActivity(), R.string.network_error);
                else
                    ToastUtil.showResource(getActivity(), R.string.http_loading_fail);
            }
            refreshing = false;
        }
    }


    private final class ReviewScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // Review rows start at liveCount + 2 + bannerOffset, after the lives, the divider and
            // the title row, and above that the floating header stays hidden. Example: a banner
            // and 3 lives give a threshold of 6.
            if (firstVisibleItem < adapter.getLiveCount() + 2 + adapter.getBannerOffset()) {
                floatWonderLayout.setVisibility(View.INVISIBLE);
            } else {
                // The date comes from the adapter item one position before firstVisibleItem. With
                // the threshold of 6 above, position 6 reads item 5, the title row; getItem
                // returns null there, so the old date text stays. Position 7 reads review index 0.
                // Date rows and video rows are both Video entries, so the cast holds.
                Video video = (Video) adapter.getItem(firstVisibleItem-1);
                if (video != null) {
                    dateView.setText(new SimpleDateFormat("MM月dd日").format(video.createTime));
                }
                floatWonderLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Lays out, in order, an optional banner row, one row per live, a divider, a title row and the
     * review entries, where entries with videoID 0 are date headers and all others are videos.
     * Example: a banner, 3 lives and 4 review entries give a count of 10, laid out as 0 banner, 1
     * to 3 lives, 4 divider, 5 title, and 6 to 9 reviews 0 to 3.
     */
    final class LiveRecommendAdapter extends LiveItemViewBinder {

        private Context context;
        final LiveRecommendFragment fragment = LiveRecommendFragment.this;
        /**
         * Holds (sid, ssid) pairs; like the other two lists it is replaced by the caller's list
         * rather than copied.
         */
        private List liveList = new ArrayList <Pair<Long, Long>>();
        List reviewList = new ArrayList <Video>();
        private List bannerList = new ArrayList <Banner>();
        /**
         * 1 while a non-empty banner list is set, else 0; every position calculation shifts by it.
         */
        private int bannerOffset = 0;
        
        /**
         * -1 is the value Android treats as an ignored item view type, so banner views are not put
         * into the list's recycle pool.
         */
        private final int typeBanner = -1;

        private final int typeLive = 0;
        private final int typeWonderText = 1;
        private final int typeReviewDate = 2;
        private final int typeReviewVideo = 3;
        private final int typeDivider = 4;
        
        public LiveRecommendAdapter(Context context) {
            this.context = context;
        }
        
        public final void setBannerList(List list) {
            // A null list always resets, and an equal list leaves everything untouched. Otherwise
            // the previous list is emptied before it is replaced, so callers must not rely on a
            // list they passed in earlier.
            if (list == null || !list.equals(bannerList)) {
                bannerList.clear();
                if (list != null) {
                    bannerList = list;
                    bannerOffset = bannerList.isEmpty() ? 0 : 1;
                } else {
                    bannerOffset = 0;
                }
                // no banner row: forget the banner view
                if (bannerOffset == 0)
                    banner = null;
                // With no live or review rows the count is 0 whether or not a banner is set, so
                // there is nothing to redraw.
                if (getCount() > 0)
                    notifyDataSetChanged();
            }
        }
        
        
        public final void setLiveList(List list) {
            if (list != null) {
                liveList.clear();
                liveList = list;
                notifyDataSetChanged();
            }
        }
        
        public final void setReviewList(List list) {
            // The old list is emptied even when list is null, but the view is notified only for a
            // non-null list.
            reviewList.clear();
            if (list != null) {
                reviewList = list;
                notifyDataSetChanged();
            }
        }
        
        
        public final int getLiveCount() {
            return liveList.size();
        }
        
        private int getReviewCount() {
            return reviewList.size();
        }
        
        public final int getBannerOffset() {
            return bannerOffset;
        }

        @Override
        public final int getViewTypeCount() {
            return 5 + bannerOffset;
        }

        @Override
        public final int getItemViewType(int position) {
            
            // Checks run in order and a later match overrides an earlier one; the divider sits
            // right after the lives and the title one row after that.
            int type = -1;
            if (bannerOffset == 1 && position == 0)
                type = typeBanner;
        
            if (position >= bannerOffset && position < liveList.size()+bannerOffset)
                type = typeLive;
            
            if (position == this.liveList.size()+bannerOffset)
                type = typeDivider;
            
            if (position == this.liveList.size()+1+bannerOffset)
                type = typeWonderText;
            
            if (position > liveList.size()+1+bannerOffset) {
                // Rebases to an index in reviewList, for example position 6 with a banner and 3
                // lives gives index 0.
                int index = position - liveList.size() - 2 - bannerOffset;
                type = (((Video) reviewList.get(index)).videoID == 0) ? typeReviewDate : typeReviewVideo;
            }


            return type;
        }

        @Override
        public final Object getItem(int position) {
            
            Object rtn = null;
            // Divider and title rows carry no data and return null, which the floating-header code
            // depends on.
            if (position == this.getLiveCount()+bannerOffset 
                    || position == this.getLiveCount()+1+bannerOffset) {
                rtn = null;
            } else if (position < getLiveCount()+bannerOffset) {
                rtn = liveList.get(position);
            } else {
                int index = position - getLiveCount() - 2 - bannerOffset;
                rtn = reviewList.get(index);
            }
            return rtn;
        }


        @Override
        public final int getCount() {
            // banner row, plus divider and review title rows when there are reviews
            int i = getLiveCount() + getReviewCount();
            // Example: a banner, 3 lives and 0 reviews give 4, with no divider or title; 0 lives
            // and 0 reviews give 0, so the banner row is hidden whenever nothing else is shown.
            return i <= 0 ? i : ((getReviewCount() > 0 ? bannerOffset + 2 : bannerOffset) + i);
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {

            final int type = getItemViewType(position);

            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                
                switch (type) {
                case typeDivider:
                    view = inflater.inflate(
                            R.layout.item_list_header_divider, parent, false);
                    break;

                case typeBanner:
                    view = inflater.inflate(R.layout.banner_list_item, parent, false);
                    // The banner view is stored in the fragment field so that resume and pause can
                    // control its auto-scroll.
                    banner = (FlipperBanner) view.findViewById(R.id.banner);
                    break;

                case typeLive:
                    LiveItemHolder holder = new LiveItemHolder();
                    view = createLiveItemView(parent, holder, DoctorInfoItemView.LiveStatus.LIVE_PLAYING);
                    break;

                case typeReviewVideo:
                    view = inflater.inflate(R.layout.item_wonder_review_video,
                            parent, false);
                    Object vrHolder = new VideoReviewHolder(view);
                    view.setTag(vrHolder);
                    break;

                case typeReviewDate:
                    view = inflater.inflate(R.layout.item_wonder_review_date,
                            parent, false);
                    Object drHolder = new DateReviewHolder(view);
                    view.setTag(drHolder); 
                    break;

                case typeWonderText:
                    view = inflater.inflate(R.layout.item_wonder_review_text,
                            parent, false);
                }
            }

            switch (type) {
            case typeDivider:
                break;

            case typeBanner:
                // The carousel is rebound from the current banner list on every bind.
                banner.setBanners(bannerList);
                break;

            case typeLive:
                LiveItemHolder holder = (LiveItemHolder) view.getTag();
                updateVisibility(holder);

                /* set value for each view element now */
                Pair<Long, Long> idPair = (Pair) liveList.get(position-bannerOffset);
                if (idPair != null) {
                    // If the live is no longer in the model, the bind stops after logging and the
                    // row keeps its previous content.
                    LiveData live = YYAppModel.INSTANCE.liveModel().getLive(idPair.first, idPair.second);
                    if (live == null) {
                        DebugLog.e(this, "_setLiveItemData unknown live data");
                        break;
                    }
                    
                    holder.playingTitle.setText(live.name());
                    holder.playingUserCount.setText(live.getOnlineUsers());
                    holder.playingTime.setText(live.getLiveHowLongString());
                    
                    if (live.thumb.isEmpty()) {
                        holder.playingShortcut.setImageResource(R.drawable.default_live_thumb);
                    } else {
                        Image.loadLive(holder.playingShortcut, live.thumb);
                    }

                    holder.playingHeader.setOnClickListener(new RecommendLiveClickListener(this, parent, live));

                    // Without a host uid the doctor photo falls back to the live thumbnail.
                    if (live.liveUid != 0L) {
                        holder.doctorInfoView.loadDoctor(live.liveUid);
                    } else {
                        Image.loadLive(holder.doctorInfoView.getPhotoView(), live.thumb);
                    }

                    holder.itemView.setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.setVisibility(View.INVISIBLE);
                    break;
                }
                break;

            case typeReviewVideo:
                VideoReviewHolder videoReviewHolder = (VideoReviewHolder) view.getTag();
                // From here on position is the review index, used for the lookup, the bottom check
                // and the click listener.
                position = position - getLiveCount() - 2 - bannerOffset;
                 OfficeVideo.Video video = (OfficeVideo.Video) reviewList.get(position);

                if (!video.thumbUrl.isEmpty()) {
                    Image.load2(videoReviewHolder.thumb, video.thumbUrl);
                } else {
                    videoReviewHolder.thumb.setImageResource(R.drawable.default_video_snapshot);
                }

                videoReviewHolder.title.setText(video.title);
                videoReviewHolder.doctorInfo.hidePhotoContainer();
                videoReviewHolder.doctorInfo.loadDoctor(video.author);
                videoReviewHolder.doctorInfo.setClickable(false);
                videoReviewHolder.doctorInfo.applyCompactStyle();
                videoReviewHolder.doctorInfo.findViewById(R.id.doctor_brief).setBackgroundResource(R.color.transparent);

                // set bg
                boolean isBottom = (position == getReviewCount()-1) ? true : ((Video) reviewList.get(position+1)).videoID == 0;
                // A video gets the bottom background when it is the last entry or the next entry
                // is a date header, so each date group ends with a bottom-styled row; for entries
                // date, video, video, date, index 1 is mid and index 2 is bottom.
                if (isBottom) {
                    videoReviewHolder.container.setBackgroundResource(R.drawable.item_department_list_bottom);
                } else {
                    videoReviewHolder.container.setBackgroundResource(R.drawable.item_department_list_mid);
                }
                
                view.setOnClickListener(new RecommendVideoClickListener(this, position));
                break;

            case typeReviewDate:
                DateReviewHolder dateReviewHolder = (DateReviewHolder) view.getTag();
                // Same rebasing as for video rows; the date is shown as month and day.
                position = position - liveList.size() - 2 - bannerOffset;
                Video v = (Video) reviewList.get(position);
                dateReviewHolder.dateText.setText(new SimpleDateFormat("MM月dd日").format(v.createTime));
                break;

            case typeWonderText:
                break;
            }
            return  view;
        }
        
        private final class VideoReviewHolder {
   
            LinearLayout container;
            ImageView thumb;
            TextView title;
            DoctorInfoItemView doctorInfo;
            
            public VideoReviewHolder(View view) {
                container = (LinearLayout) view.findViewById(R.id.ll_review_info_container);
                thumb = (ImageView) view.findViewById(R.id.iv_wonder_review_thumb);
                title = (TextView) view.findViewById(R.id.tv_review_title);
                doctorInfo = (DoctorInfoItemView) view.findViewById(R.id.doc_info_item_view);
                TextView tv = (TextView) doctorInfo.findViewById(R.id.hospital);
                // Caps the hospital text at 135dp, converted to pixels for this context.
                tv.setMaxWidth(DimensionUtil.dipToPx(context, 135f));
            }
            
        }
        
        private final class DateReviewHolder {
            TextView dateText;
            
            public DateReviewHolder(View view) {
                dateText = (TextView) view.findViewById(R.id.tv_wonder_review_date);
            }
        }
    }

    private ServerLoadingViewAnimator loadingAnimator;
    private PullToRefreshListView listView;
    /**
     * Shared with the adapter: set when the banner row is inflated, cleared when no banner row
     * remains, and null-checked on resume and pause.
     */
    private FlipperBanner banner;

    private View rootView;

    private LiveRecommendAdapter adapter;

    private LinearLayout floatWonderLayout; 
    private TextView dateView; 
    private String reviewId;

    private boolean refreshing = false;

}
