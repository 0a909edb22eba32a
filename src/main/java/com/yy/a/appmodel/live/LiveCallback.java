/*
 * Groups the listener interfaces for live-related queries. Each interface pairs a result method
 * with a failure method where one exists, and callers obtain them as notifiers by interface class,
 * as ScheduleCategory does for ScheduleList.
 */
package com.yy.a.appmodel.live;

import java.util.List;

public interface LiveCallback {

	/*专家*/
	interface PersonalDetails {
		/**
		 * Delivers the parsed detail of one expert.
		 */
		void onResult(PersonalDetail personalDetails);
		void onFail();
	}
	
	interface Tabs {
		void onTabs(List tabList);
	}
	
	/*直播列表*/
	interface LiveList {
		/**
		 * Unlike most lists here, this one is typed as a List of Live.
		 */
		void onLiveList(List<Live> liveList);
		void onFail();
	}

	/*搜索*/
	interface SearchLive {
		/**
		 * Echoes the searched keyword so a listener can match results to the query that produced
		 * them.
		 */
		void onResult(String Keyword, List liveList);
		void onFail();
	}
	
	//视听积分
	interface ShiTingJifen {
		void onResult(int jifen);
	}
	
	//hot list
	interface HotKeyList {
		void onResult(List hotKeyList);
		void onFail();
	}
	
	interface DeleteRecordVideo {
		/**
		 * Reports the outcome for the record video identified by rvId.
		 */
		void onResult(boolean ok, String rvId);
	}
	
	//video list
	interface RecordVideoList {
		void onRecordVideoListResult(List recordVideoList);
		void onRecordVideoListFail();
	}
	
	//Follow list
	interface FollowList {
		void onFollowListResult(List recordVideoList);
		void onFollowListFail();
	}
	
	interface FollowLive {
		void onFollowLiveResult(Follow follow);
		/**
		 * Passes back the uid and the follow direction that failed, so the caller can restore its
		 * state.
		 */
		void onFollowLiveFail(long uid, boolean isFollow);
	}
	
	//schedule list
	interface ScheduleList {
		/**
		 * Receives the whole ScheduleCategory, which ScheduleCategory.changeSubscribeStatus sends
		 * after every local change.
		 */
		void onResult(ScheduleCategory scheduleCategory);
		void onFail();
	}

	interface BannerInfo {
		void onResult(List bannerInfoList);
		void onFail();
	}
	
	interface ConsultingHot {
		void onResult(List<ConsultingHotItem> hotList);
		void onFail();
	}
	
	/**
	 * Plain data holder for one hot-consulting entry, filled by whoever builds the list passed to
	 * ConsultingHot.onResult.
	 */
	class ConsultingHotItem {
		public long docId;
		public long consultid;
		public String strTitle;
		public String strLastAnswer;
	}

}
