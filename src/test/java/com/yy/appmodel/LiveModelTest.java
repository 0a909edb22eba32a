/*
 * Checks the shared live model's server queries after the helper login. The live list, one user's
 * detail and the hot consultations are requested together, and the test polls until all three have
 * arrived. The followed list is requested afterwards and awaited separately. One inner listener
 * implements all three callback interfaces and copies each result into a field. The polling
 * conditions read those fields and the model's cached live list.
 */
package com.yy.appmodel;

import static com.yy.medical.home.live.LiveTabTest.login;
import static com.yy.medical.home.live.LiveTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yy.a.appmodel.live.LiveCallback;
import com.yy.a.appmodel.live.LiveData;
import com.yy.a.appmodel.live.PersonalDetail;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live model's queries for the screens of other tabs: followed lives, a user's detail, hot consultations. */
@RunWith(RobolectricTestRunner.class)
public class LiveModelTest {
    /**
     * Raw type because onFollowListResult hands over a raw List; the asserts cast its items to
     * LiveData.
     */
    private List followed;
    private PersonalDetail detail;
    private List<LiveCallback.ConsultingHotItem> hot;

    /**
     * Held as Object because registration needs only the instance; the registry reaches it through
     * the callback interfaces Listener implements.
     */
    private final Object listener = new Listener();

    private final class Listener implements LiveCallback.FollowList, LiveCallback.PersonalDetails, LiveCallback.ConsultingHot {
        @Override
        public void onFollowListResult(List lives) {
            followed = lives;
        }

        @Override
        public void onFollowListFail() {
        }

        /**
         * The two onResult overloads are told apart by parameter type: PersonalDetail comes from
         * PersonalDetails and the list from ConsultingHot.
         */
        @Override
        public void onResult(PersonalDetail personalDetail) {
            detail = personalDetail;
        }

        @Override
        public void onResult(List<LiveCallback.ConsultingHotItem> hotList) {
            hot = hotList;
        }

        @Override
        public void onFail() {
        }
    }

    @Test
    public void theUsersFollowedLivesADoctorsDetailAndTheHotConsultationsComeFromTheServers() throws Exception {
        login();
        DoctorCallbackRegistry.INSTANCE.register(listener);
        final LiveModel model = YYAppModel.INSTANCE.liveModel();
        model.queryLiveList();
        model.queryPersonalDetail(60001);
        model.queryConsultingHot();
        // The live list is read from the model's own cache, while detail and hot come through the
        // listener; all three must be non-null before the test goes on.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return model.getLiveList() != null && detail != null && hot != null;
            }
        });
        // Asked only after the first batch has arrived, and awaited on its own condition.
        model.queryFollowLiveList();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return followed != null;
            }
        });
        // Unregistered before the asserts, so a failing assert still leaves the shared registry
        // without this listener.
        DoctorCallbackRegistry.INSTANCE.unregister(listener);

        assertEquals(1, followed.size());
        // followed holds raw elements, so the first one is cast to LiveData to read its name.
        assertEquals("小儿发热怎么办", ((LiveData) followed.get(0)).liveName);
        assertTrue(detail.isFollow);
        assertTrue(detail.isLiving);
        assertEquals(80011, detail.ssid);
        assertEquals(2, detail.fansCount);
        assertEquals(60001, hot.get(0).docId);
        assertEquals("宝宝夜里咳嗽怎么办？", hot.get(0).strTitle);
    }
}
