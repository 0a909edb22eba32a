package com.yy.app.appmodel.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.yy.a.appmodel.config.MedicalConfig;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** A model's GET through the config's URL, the async client and the cache its config names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpTest {

    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private final List<Object[]> results = new ArrayList<Object[]>();
    private final Http.Callback callback = new Http.Callback() {
        @Override
        public void onResult(String url, int code, String data) {
            results.add(new Object[] {code, data});
        }
    };

    @Before
    public void setUp() throws Exception {
        // Binds the fixed port the config's URLs use; tearDown stops the server so the next test
        // can bind it again.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] body = "[\"内科\"]".getBytes(StandardCharsets.UTF_8);
            // Only /lives/labels, the path behind get_labels, gets 200 and the JSON. Any other
            // path gets 404 with no body, which the -1 length requests.
            boolean known = exchange.getRequestURI().getPath().equals("/lives/labels");
            exchange.sendResponseHeaders(known ? 200 : 404, known ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (known) {
                    out.write(body);
                }
            }
        });
        server.start();
        MedicalConfig.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void awaitResults(int count) throws InterruptedException {
        // Gives up after about 5 s without failing; the callers' assertions then report any
        // shortfall.
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anAnswerIsCachedAsItsConfigSaysAndTheRepeatNeedsNoServer() throws Exception {
        Http http = new Http();
        HttpHelper.get(http, "get_labels", callback);
        awaitResults(1);
        // The repeat is not awaited. The cached answer arrives within the call, with code 0 and
        // the same body, and the server sees only one request.
        HttpHelper.get(http, "get_labels", callback);

        assertEquals(2, results.size());
        assertEquals(200, results.get(0)[0]);
        assertEquals("[\"内科\"]", results.get(0)[1]);
        assertEquals(0, results.get(1)[0]);
        assertEquals("[\"内科\"]", results.get(1)[1]);
        assertEquals(1, hits.get());
    }

    @Test
    public void aFailedAnswerBringsItsStatusAndNoData() throws Exception {
        // get_questions maps to a path the server does not know, so the callback brings 404 and
        // null data.
        HttpHelper.get(new Http(), "get_questions", callback, 7);
        awaitResults(1);

        assertEquals(404, results.get(0)[0]);
        assertNull(results.get(0)[1]);
    }
}
