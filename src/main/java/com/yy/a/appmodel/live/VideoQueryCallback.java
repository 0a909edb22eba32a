/*
 * Starts a VideoParseTask for each reply, passing the body paired with this query's type. The URL
 * and status are not forwarded. The task later reads query and args from this object.
 */
package com.yy.a.appmodel.live;

import android.util.Pair;

import com.yy.app.appmodel.http.Http;

final class VideoQueryCallback implements Http.Callback {
        @Override
        public final void onResult(String s, int i, String s1) {
            (new VideoParseTask(this)).execute(new Pair[] { new Pair(s1, type) });
        }

        final VideoQuery query;
        final Object args[];
        final VideoQuery.QueryType type;

        VideoQueryCallback(VideoQuery videoquery, Object aobj[], VideoQuery.QueryType querytype) {
            query = videoquery;
            args = aobj;
            type = querytype;
        }
    }
