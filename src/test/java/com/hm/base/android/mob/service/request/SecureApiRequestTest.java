/*
 * Tests SecureApiRequest against a local HttpServer that echoes the request path and its "rts"
 * header. "/missing" answers 404, and "/slow" waits 1500 ms before replying. request() builds a
 * request whose service URL is the server's base address. params() sets a path plus the rts
 * header, so each reply shows both which URL was hit and that extra headers were sent.
 */
package com.hm.base.android.mob.service.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.AppTest;
import com.hm.base.android.mob.service.ApiException;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SecureApiRequestTest extends AppTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/slow")) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException ignored) {
                }
            }
            // For "/config" with the header set, the body is "/config 1500".
            byte[] body = (path + " " + exchange.getRequestHeaders().getFirst("rts")).getBytes("UTF-8");
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Overriding getUrl is all it takes to point the request at the local server.
     */
    private SecureApiRequest request() {
        return new SecureApiRequest(AMApplication.getInstance(), new LatestAppRequestFactory()) {
            @Override
            protected String getUrl() {
                return base;
            }
        };
    }

    private RequestParams params(String path) {
        RequestParams params = new RequestParams();
        params.setPath(path);
        params.setExtraHeaders(Collections.singletonMap("rts", "1500"));
        return params;
    }

    @Test
    public void returnsBodyOfPathUnderServiceUrl() throws Exception {
        assertEquals("/config 1500", new String(request().executeRequest(params("/config")), "UTF-8"));
    }

    @Test
    public void fullUrlWinsOverServiceUrl() throws Exception {
        RequestParams params = params("/ignored");
        // With a full URL set, the path "/ignored" is dropped and the server sees "/stat/install".
        params.setFullUrl(base + "/stat/install");
        assertEquals("/stat/install 1500", new String(request().executeRequest(params), "UTF-8"));
    }

    @Test
    public void failuresBecomeApiExceptions() {
        try {
            request().executeRequest(params("/missing"));
            fail();
        } catch (ApiException e) {
            // The HTTP status 404 is carried over as the exception code.
            assertEquals(404, e.getCode());
        }
        RequestParams slow = params("/slow");
        // A 200 ms read timeout ends well before the server's 1500 ms sleep, and that timeout
        // surfaces as code 1.
        slow.setReadTimeout(200);
        try {
            request().executeRequest(slow);
            fail();
        } catch (ApiException e) {
            assertEquals(1, e.getCode());
        }
    }
}
