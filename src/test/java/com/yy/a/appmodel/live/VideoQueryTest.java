/*
 * Runs a department video query through VideoQuery over a real Http client. It checks the callback
 * that DoctorCallbackRegistry delivers: the department name, a success flag, and the doctors, each
 * with the videos under them. Core gets a main-looper Handler, and Http caches under the app's
 * cache directory. The test starts no server of its own, so the expected doctor and videos are
 * whatever the queried server returns.
 */
package com.yy.a.appmodel.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.yy.a.appmodel.notification.callback.VideoCallback;
import com.yy.app.appmodel.http.Http;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.sdk.Core;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A department's videos come from the server the config names, parsed into doctors and their videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoQueryTest {
    /**
     * Each entry holds the department, the video list and the success flag, in the order the
     * callback passes them.
     */
    private final List<Object[]> results = new ArrayList<Object[]>();
    private final VideoCallback.QueryDepartmentCallback listener = new VideoCallback.QueryDepartmentCallback() {
        @Override
        public void onQueryDepartmentResult(String department, List videos, boolean succeeded) {
            results.add(new Object[] {department, videos, succeeded});
        }
    };

    @After
    public void tearDown() {
        // The registry is global, so the listener is removed to keep it from hearing later tests.
        DoctorCallbackRegistry.INSTANCE.unregister(listener);
    }

    @Test
    public void aDepartmentsVideosArriveAsItsDoctorsWithTheirVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Core.init(app, new Handler(Looper.getMainLooper()));
        Http http = new Http();
        http.init(app.getCacheDir().getPath());
        VideoQuery query = new VideoQuery(new VideoCache());
        query.setHttp(http);
        DoctorCallbackRegistry.INSTANCE.register(listener);

        query.queryDepartmentVideos("儿科");
        // Waits up to about 5 s (500 passes of 10 ms), idling the main looper so the posted
        // callback can run. If nothing arrives, results.get(0) below fails with an index error.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("儿科", results.get(0)[0]);
        assertTrue((Boolean) results.get(0)[2]);
        List doctors = (List) results.get(0)[1];
        assertEquals(1, doctors.size());
        OfficeVideo.DoctorVideo doctor = (OfficeVideo.DoctorVideo) doctors.get(0);
        assertEquals(60001, doctor.doctorID);
        assertEquals("王医生", doctor.author);
        assertEquals(2, doctor.videoList.size());
        OfficeVideo.Video first = (OfficeVideo.Video) doctor.videoList.get(0);
        assertEquals("小儿发热的家庭护理", first.title);
        assertEquals(7001, first.actId);
    }
}
