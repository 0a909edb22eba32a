/*
 * Front for a VideoCache and a VideoQuery that init creates, with the query built around the same
 * cache. Each query method starts a fetch through VideoQuery for a department, a review tab,
 * recommendations or a search key. The matching get method reads that category from VideoCache.
 * Both objects exist only after init, and init gives VideoQuery the Http set so far, so setHttp
 * must come first.
 */
package com.yy.appmodel;

import android.app.Application;
import android.os.Handler;

import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.live.OfficeVideo;
import com.yy.a.appmodel.live.VideoCache;
import com.yy.a.appmodel.live.VideoQuery;
import com.yy.base.core.notification.Registry;

import java.util.List;

public class VideoModel extends Model {

	private Http http;

	private VideoCache videoCache;
	private VideoQuery videoQuery;

	@Override
	public void init(Application application, Handler handler) {
		super.init(application, handler);
		Registry.INSTANCE.register(this);
		videoCache = new VideoCache();
		videoQuery = new VideoQuery(videoCache);
		// The Http is handed over once, here; calling setHttp after init changes only this model's
		// field.
		videoQuery.setHttp(http);
	}

	@Override
	public void unInit() {
		Registry.INSTANCE.unregister(this);
	}

	public void setHttp(Http http) {
		this.http = http;
	}

	@Override
	public void clear() {

	}

	// 获取科室的视频列表
	public List getDepartmentVideo(String key) {
		// Paired with queryDepartmentVideo for the same key.
		return videoCache.getDepartmentVideo(key);
	}

	// 查询科室的视频列表
	public void queryDepartmentVideo(String key) {
		videoQuery.queryDepartmentVideos(key);
	}

	// 获取tab 精彩回顾视频列表
	public List getWonderfulReviewVideo(String key) {
		// Paired with queryWonderfulReviewVideo for the same key.
		return videoCache.getWonderReviewVideo(key);
	}

	// 查询tab 精彩回顾视频列表
	public void queryWonderfulReviewVideo(String key) {
		videoQuery.queryWonderfulReviewVideos(key);
	}

	// 获取推荐视频回顾视频列表
	public List getRecommendWonderfulReviewVideo(Long id) {
		// The lookup uses only id; the contextID given to the query is not part of it.
		return videoCache.getRecommendWonderReviewVideo(id);
	}

	// 查询推荐视频的回顾视频列表
	public void queryRecommendWonderfulReviewVideo(Long id, Long contextID) {
		videoQuery.queryRecommendWonderfulReviewVideos(id, contextID);
	}

	// 获取推荐视频列表
	public List getRecommendVideo() {
		return videoCache.getRecommendVideo();
	}

	// 查询推荐视频列表
	public void queryRecommendVideo() {
		videoQuery.queryRecommendVideos();
	}

	// 获取搜索视频列表
	public List getVideoByKey(String key) {
		// Reads the search results that queryVideoByKey asks for with the same key.
		return videoCache.getSearchVideo(key);
	}

	public OfficeVideo.Video getVideoData(long id) {
		// Looks up one video by id in the shared cache.
		return videoCache.getData(id);
	}

	public void queryVideoByKey(String key) {
		videoQuery.querySearchVideos(key);
	}

}
