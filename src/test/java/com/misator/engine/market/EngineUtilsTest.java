/*
 * Checks where EngineUtils sends POST requests. A JDK HttpServer on a free local port records each
 * request's path, Authorization header and body, and answers 200 "OK". With the megaflux.server
 * system property set, a request to any host goes to that server with its path and query kept.
 * Without the property, the request takes the SSL client path and fails before it reaches the
 * server.
 */
package com.misator.engine.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EngineUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicReference<String> received = new AtomicReference<String>();
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which the tests read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            final InputStream in = exchange.getRequestBody();
            // The path, the header and the body are joined with single spaces into one string, and
            // the tests compare that string whole.
            received.set(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Authorization") + " "
                    + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            final byte[] body = "OK".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // The property is cleared so it cannot leak into the next test, where its absence matters.
        System.clearProperty("megaflux.server");
    }

    @Test
    public void basicAuthPostReachesTheServerSettingWithPathAndParameters() throws Exception {
        System.setProperty("megaflux.server", "http://127.0.0.1:" + server.getAddress().getPort());

        // The credentials go in through CodecUtils.encode, yet the test expects the header to
        // carry Base64 of the plain "player:s3cret", as HTTP Basic auth uses.
        final HttpResponse lResponse = EngineUtils.executePostWithBasicAuth(context, "https://community.example/api/levels.php?v=2",
                Arrays.asList(new BasicNameValuePair("request", "list_levels")), null,
                CodecUtils.encode("player"), CodecUtils.encode("s3cret"));

        assertEquals("OK", EntityUtils.toString(lResponse.getEntity()));
        final String lBasic = Base64.getEncoder().encodeToString("player:s3cret".getBytes(StandardCharsets.UTF_8));
        assertEquals("/api/levels.php?v=2 Basic " + lBasic + " request=list_levels", received.get());
    }

    @Test
    public void withoutTheSettingTheRequestGoesThroughTheSslClientWhichNeedsItsKeyStores() {
        try {
            // Even though the URL is plain http to the local server, the request fails with an
            // IOException about the undefined trustStore, and the server records nothing.
            EngineUtils.executePost(context, "http://127.0.0.1:" + server.getAddress().getPort() + "/x", null, null);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof IOException);
            assertTrue(e.getMessage().contains("trustStore is undefined"));
        }
        assertEquals(null, received.get());
    }
}
