/*
 * Live-broadcast listeners plus one plain data holder. LiveEvent signals a live starting with its
 * ids and extra text, and ending with no arguments.
 */
package com.yy.a.appmodel.notification.callback;

import java.util.List;

/**
 * App Model Layer
 *
 */
public interface LiveCallback {

    public interface LiveEvent {
        public void onStartLive(long liveId, long channelId,String extraInfo);

        public void onEndLive();
    }

    /**
     * Public mutable fields with no constructor, so creators fill each field directly.
     */
    public static class ConsultingHotItem{
		public String strTitle;
		public String strLastAnswer;
		public long consultid;
		public long docId;
	}

    /**
     * Splits success and failure into onResult and onFail instead of passing a flag.
     */
    public interface HotKeyList{
		public void onResult(List<String> hotKeyList);
		public void onFail();
	}
    
    // implements QueryLiveLabelsResult callback
    public interface QueryLiveLabelsResult {

        /**
         * Like the other Query and Subscribe interfaces here, success comes as a trailing bsuc
         * flag next to the raw result List.
         */
        public void onQueryLiveLabelsResult(List label, boolean bsuc);
    }

    // implements QueryBannerResult callback
    public interface QueryBannerResult {

        public void onQueryBannerResult(List banners, boolean bsuc);
    }

    // implements QueryScheduleResult callback
    public interface QueryScheduleResult {

        public void onQueryScheduleResult(List schedules, boolean bsuc);
    }

    public interface QueryLiveResult {

        public void onQueryLiveResult(List lives, boolean bsuc);
    }

    public interface SubscribeScheduleResult {

        /**
         * Reports which subscription id was acted on, whether it was a subscribe or an
         * unsubscribe, and whether it succeeded.
         */
        public void onSubscribeScheduleResult(int subscribeId, boolean bSubscribe, boolean bsuc);
    }
}
