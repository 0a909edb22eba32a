/*
 * Loads MedicalConfig from XML and checks how it picks values. The config named by configPri
 * answers first, the one named by configAlt fills in the keys the first lacks, and any other
 * config is ignored. contextServing makes every raw resource read return a given string, so the
 * first two tests run against the small CONFIG and the third against the config shipped with the
 * app. MedicalConfig is read through static calls, so each test calls init before it reads
 * anything.
 */
package com.yy.a.appmodel.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.yy.app.appmodel.http.Http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The raw config: which of its configs answer, and the URL templates the models ask for. */
@RunWith(RobolectricTestRunner.class)
public class MedicalConfigTest {

    /** Every URL key the models and screens ask the config for. */
    private static final List<String> URL_KEYS = Arrays.asList("lives", "get_labels", "android",
            "get_top_search", "validateActivity", "appPrograms", "batchedGetRveCount", "actIdsReserved",
            "reserve", "recommendVideos", "departmentVideos", "searchVideos", "doctorVideos", "videos3",
            "get_wonderful_review", "get_other_wonderful_review", "batch_get_doctor_info", "get_questions",
            "get_questions_with_uid", "praise_question", "query.do", "get_user_currency", "mobile_new",
            "yymedical.txt", "bs2", "vod");

    /**
     * Holds three configs. b is primary, with only an IM id and one URL; a is the alternative,
     * with IM, UDB and a notify filter; c lists IM and channel ids but neither attribute names it.
     */
    private static final String CONFIG = "<medical configPri=\"b\" configAlt=\"a\">"
            + "<config name=\"c\"><appids><im id=\"9\"/><channel id=\"9\"/></appids></config>"
            + "<config name=\"a\"><appids><im id=\"1\"/><udb id=\"2\"/></appids>"
            + "<filter><notify text=\"AB:CD\"/></filter></config>"
            + "<config name=\"b\"><appids><im id=\"3\"/></appids>"
            + "<urls><k url=\"http://b/%s?n=%s\" cache_mode=\"1\" expire_time=\"60\"/></urls></config>"
            + "</medical>";

    /** A context whose raw resources all read as the given XML. */
    private static Context contextServing(final String xml) {
        final Context app = RuntimeEnvironment.getApplication();
        final Resources real = app.getResources();
        // openRawResource ignores the id and returns a fresh stream on each call, so every raw
        // read starts at the beginning of the same XML.
        final Resources resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
            }
        };
        // Only getResources is replaced; every other call falls through to the real application.
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    @Test
    public void thePrimaryConfigAnswersFirstAndTheAlternativeFillsItsGaps() {
        MedicalConfig.init(contextServing(CONFIG));

        // IM comes from b (3, not a's 1), and UDB comes from a (2), the only config that has it.
        // The channel id exists only in c, which is never consulted, so it reads 0. The notify
        // text "AB:CD" is split on the colon.
        assertEquals(3, MedicalConfig.getIMAppID());
        assertEquals(2, MedicalConfig.getUDBAppID());
        assertEquals(0, MedicalConfig.getChannelAppID());
        assertEquals(Arrays.asList("AB", "CD"), MedicalConfig.getNotifyFilter());
        assertEquals("AB", MedicalConfig.getNotifyFilter1());
        assertEquals("http://b/x?n=5", MedicalConfig.buildUrlByParams("k", "x", 5));
        Http.UrlAttr attr = MedicalConfig.getUrlAttr("k");
        assertEquals(1, attr.nCacheMode);
        assertEquals(60, attr.nCacheExpireTime);
    }

    @Test
    public void aKeyNoConfigHoldsGivesNoUrlAndNoCaching() {
        MedicalConfig.init(contextServing(CONFIG));

        // An unknown key gives an empty URL and an attribute whose cache mode is 0, not null.
        assertEquals("", MedicalConfig.buildUrlByParams("missing", 1));
        assertEquals(0, MedicalConfig.getUrlAttr("missing").nCacheMode);
    }

    @Test
    public void theShippedConfigPointsEveryUrlAtThisMachineAndKeepsTheAppIdsApart() {
        MedicalConfig.init(RuntimeEnvironment.getApplication());

        for (String key : URL_KEYS) {
            assertTrue(key, MedicalConfig.buildUrlByParams(key).startsWith("http://127.0.0.1:18080/"));
        }
        assertEquals("http://127.0.0.1:18080/lives?offset=0&size=50", MedicalConfig.buildUrlByParams("lives", 0, 50));
        HashSet<Long> ids = new HashSet<Long>(Arrays.asList(MedicalConfig.getChannelAppID(),
                MedicalConfig.getSubscribeAppID(), MedicalConfig.getServiceAppID(), MedicalConfig.getIMAppID(),
                MedicalConfig.getLiveAppID(), MedicalConfig.getPropsAppID()));
        // A set of six collapses on any duplicate, so all six ids must differ; none of them, nor
        // the UDB id, may be 0.
        assertEquals(6, ids.size());
        assertTrue(!ids.contains(0L) && MedicalConfig.getUDBAppID() != 0);
    }
}
