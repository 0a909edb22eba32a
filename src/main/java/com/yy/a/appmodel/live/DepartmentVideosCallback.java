/*
 * Turns a VideoCenter HTTP answer into the center's shared officeVideoList and picks the listener.
 * The constructor without a query type serves the departments list; the other serves a query.
 */
package com.yy.a.appmodel.live;

import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.app.appmodel.http.Http;
import com.yy.base.core.notification.ConsultEventRegistry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Parses a VideoCenter answer into its office list. The departments list ("videos3", no query
 * type) starts the list and goes to MChannelCallback.VideoCallback, a query's offices to
 * DepartmentVideoCallback; an answer with no office parsed is a failure, and a failed departments
 * list is asked again next time.
 */
final class DepartmentVideosCallback implements Http.Callback {
    final VideoCenter center;
    final VideoCenter.QueryType type;

    /**
     * The one-argument form leaves type null, which selects the departments-list path below.
     */
    DepartmentVideosCallback(VideoCenter videoCenter) {
        this(videoCenter, null);
    }

    DepartmentVideosCallback(VideoCenter videoCenter, VideoCenter.QueryType queryType) {
        center = videoCenter;
        type = queryType;
    }

    @Override
    public final void onResult(String url, int code, String data) {
        // Only the departments list starts from a fresh list before parsing; a query leaves
        // whatever list is already there.
        if (type == null) {
            center.officeVideoList = new ArrayList();
        }
        try {
            center.parseVideosHttpResult(data);
        } catch (JSONException e) {
            // A parse error drops whatever was read before it, so a half-parsed answer counts as
            // empty and is reported as a failure.
            center.officeVideoList.clear();
        }
        List offices = center.officeVideoList;
        if (type != null) {
            MChannelCallback.DepartmentVideoCallback callback =
                    ConsultEventRegistry.INSTANCE.getCallback(MChannelCallback.DepartmentVideoCallback.class);
            // Success is decided only by whether any office was parsed.
            if (offices.isEmpty()) {
                callback.onFail();
            } else {
                callback.onResult(offices);
            }
        } else if (offices.isEmpty()) {
            center.officeVideoList = null;
            ConsultEventRegistry.INSTANCE.getCallback(MChannelCallback.VideoCallback.class).onFail();
        } else {
            ConsultEventRegistry.INSTANCE.getCallback(MChannelCallback.VideoCallback.class).onResult(offices);
        }
    }
}
