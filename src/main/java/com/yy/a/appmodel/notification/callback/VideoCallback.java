/*
 * Video result listeners, each delivering a raw List with a bsuc flag. Search, department and
 * review results also echo a String, recommended reviews echo a long, and plain recommendations
 * echo nothing.
 */
package com.yy.a.appmodel.notification.callback;

import java.util.List;

/**
 * App Model Layer
 * 
 */
public interface VideoCallback {

    public interface SearchCallback {
        public void onSearchResult(String strKeyword, List videoContent, boolean bsuc);
    }

    // implements QueryDepartmentCallback callback
    public interface QueryDepartmentCallback {

        /**
         * Distinct from MChannelCallback.VideoCallback despite the shared outer name.
         */
        public void onQueryDepartmentResult(String saveDepartment, List videoContent, boolean bsuc);
    }

    public interface QueryWonderfulReviewCallback {

        public void onQueryWonderfulReviewResult(String saveWonderfulReviewd, List videoContent, boolean bsuc);
    }

    public interface QueryRecommendWonderfulReviewCallback {

        public void onQueryRecommendWonderfulReviewResult(long savedDoclor, List videoContent, boolean bsuc);
    }

    public interface QueryRecommendCallback {
        public void onQueryRecommendResult(List videoContent, boolean bsuc);
    }
}
