/*
 * Tests HttpDownloadTask and ADownloadPart against an in-process HttpServer serving 20000 fixed
 * random bytes. The server answers a "bytes=N-" Range with 206 and the bytes from N. With no Range
 * header, or on "/whole", it answers 200 with the whole file. Requests to "/hold" block on the
 * release latch until a test lets them go, and each one bumps held. The part tests use this to
 * check that at most three downloads run at once, that queued ones start as slots free up, and how
 * cancelling affects queued and running downloads.
 */
package com.hm.base.android.mob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hm.base.android.mob.model.DownloadRequest;
import com.hm.base.android.mob.task.DownloadTask;
import com.hm.base.android.mob.task.HttpDownloadTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The file served by every path; 20000 bytes, so a 5000-byte partial leaves 15000 to send.
     */
    private final byte[] content = new byte[20000];
    /**
     * Each request's Range header as text, "null" when absent. It is synchronized because handlers
     * run on pool threads.
     */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    /**
     * One-shot latch; once counted down, every later "/hold" request also passes straight through.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Counts the "/hold" requests that reached the server, which is how the tests see how many
     * downloads are in flight.
     */
    private final AtomicInteger held = new AtomicInteger();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Seed 1 gives the same content on every run.
        new Random(1).nextBytes(content);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets several held requests block at once; the default executor runs
        // handlers on the server's single dispatcher thread, so one held request would stall the
        // rest.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().startsWith("/hold")) {
                held.incrementAndGet();
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            // "/whole" serves the whole file whatever range is asked for
            String range = exchange.getRequestURI().getPath().startsWith("/whole") ? null
                    : exchange.getRequestHeaders().getFirst("RANGE");
            ranges.add(String.valueOf(range));
            // Stripping non-digits turns "bytes=5000-" into 5000; this only works for open-ended
            // ranges.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            if (range != null) {
                exchange.getResponseHeaders().add("Content-Range",
                        "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
            }
            // The body length is what remains after the offset, 20000 - 5000 = 15000 for a resumed
            // file.
            exchange.sendResponseHeaders(range == null ? 200 : 206, content.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content, from, content.length - from);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // The latch is released before stopping so no handler is left waiting out its 10-second
        // timeout.
        release.countDown();
        server.stop(0);
    }

    /**
     * Keeps the last reported byte count and whether onEnd arrived.
     */
    static class Progress implements DownloadTask.DownloadListener<DownloadRequest> {
        long last;
        boolean ended;

        public void onStart(DownloadRequest request) {
        }

        public void onEnd(DownloadRequest request) {
            ended = true;
        }

        public void onProgress(DownloadRequest request, long downloaded) {
            last = downloaded;
        }
    }

    @Test
    public void downloadsWholeFile() throws Exception {
        File file = new File(folder.getRoot(), "a.bin");
        Progress progress = new Progress();
        new HttpDownloadTask(AMApplication.getInstance(), progress)
                .execute(new DownloadRequest(1, base + "/file", file.getPath(), 0));
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        assertEquals(content.length, progress.last);
        assertTrue(progress.ended);
        // A file that does not exist yet is fetched without a Range header.
        assertEquals("null", ranges.get(0));
    }

    @Test
    public void resumesPartialFileWithRange() throws Exception {
        File file = new File(folder.getRoot(), "b.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content, 0, 5000);
        }
        DownloadRequest request = new DownloadRequest(2, base + "/file", file.getPath(), 0);
        new HttpDownloadTask(AMApplication.getInstance(), new Progress()).execute(request);
        // An existing 5000-byte file makes the task ask for the rest, and the total size still
        // comes out as the full 20000.
        assertEquals("bytes=5000-", ranges.get(0));
        assertEquals(content.length, request.getTotalSize());
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));

        // a server that ignores the range sends the whole file, which is written from the start
        File whole = new File(folder.getRoot(), "c.bin");
        Files.write(whole.toPath(), java.util.Arrays.copyOf(content, 5000));
        DownloadRequest again = new DownloadRequest(3, base + "/whole", whole.getPath(), 0);
        new HttpDownloadTask(AMApplication.getInstance(), new Progress()).execute(again);
        assertEquals(content.length, again.getTotalSize());
        // The file must equal content and not be 25000 bytes long, so on a 200 reply the existing
        // 5000 bytes are overwritten rather than appended to.
        assertArrayEquals(content, Files.readAllBytes(whole.toPath()));
    }

    /** Reports each finished request; the rest of the part's hooks do nothing. */
    class Part extends ADownloadPart<DownloadRequest> {
        /**
         * Ids in the order their downloads ended, which can differ from the order they were added.
         */
        final List<Long> finished = new ArrayList<Long>();

        Part() {
            super(AMApplication.getInstance());
        }

        public void handlePostExecute(int result, DownloadRequest item) {
            finished.add(item.getId());
        }

        public void handleDownloadRequest(DownloadRequest request) {
        }

        public void handleDownloadCancel(DownloadRequest request) {
        }

        public void handleDownloadLater(DownloadRequest request) {
        }

        public void handleDownloadRetry(DownloadRequest request) {
        }

        public void handleDownloadDelete(DownloadRequest request) {
        }

        public void handleDownloadPause(DownloadRequest request) {
        }

        public void handleDownloadRestore(DownloadRequest request) {
        }

        public void prepareAddDownloadTask(DownloadRequest item) {
        }

        public void onStart(DownloadRequest request) {
        }

        public void onEnd(DownloadRequest request) {
        }

        public void onProgress(DownloadRequest request, long downloaded) {
        }
    }

    /** A part given downloads 1 to count, once the first three are in flight at the server. */
    private Part partRunningThreeOf(int count) throws Exception {
        // Every download goes to "/hold". held must then reach exactly 3: if a fourth had started,
        // held would pass 3 and the wait would time out.
        Part part = new Part();
        for (long id = 1; id <= count; id++) {
            part.handleAddDownloadTask(new DownloadRequest(id, base + "/hold",
                    new File(folder.getRoot(), id + ".bin").getPath(), 10));
        }
        Wait.until(() -> held.get() == 3);
        return part;
    }

    /** Lets the held downloads go and waits until this many have ended and nothing more follows. */
    private void releaseUntilFinished(Part part, int count) throws Exception {
        // Once released, the held downloads finish, and the queued ones start and pass straight
        // through.
        release.countDown();
        Wait.until(() -> part.finished.size() == count);
        // The pause and the looper run give any extra download or late result time to show before
        // the caller's assertions.
        Thread.sleep(300);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void runsThreeAtOnceAndStartsWaitingOnesAsOthersFinish() throws Exception {
        // 1 to 3 run side by side, 4 and 5 wait: cancelling 5 only drops it from the queue
        final Part part = partRunningThreeOf(5);
        // Download 5 is still queued, so cancelling it only removes it; four ids are reported and
        // 5 is never fetched.
        part.handleCancelDownloadTask(new DownloadRequest(5, null, null, 0));
        releaseUntilFinished(part, 4);
        Collections.sort(part.finished);
        assertEquals(java.util.Arrays.asList(1L, 2L, 3L, 4L), part.finished);
        for (long id = 1; id <= 4; id++) {
            assertArrayEquals(content, Files.readAllBytes(new File(folder.getRoot(), id + ".bin").toPath()));
        }
    }

    @Test
    public void aCancelledDownloadGivesItsSlotAwayAndIsNotStartedAgain() throws Exception {
        final Part part = partRunningThreeOf(4);
        // Download 1 is already running. Cancelling it frees its slot, so 4 starts and held
        // reaches 4 while the other two are still blocked.
        part.handleCancelDownloadTask(new DownloadRequest(1, null, null, 0));
        Wait.until(() -> held.get() == 4);
        releaseUntilFinished(part, 4);
        // held staying at 4 shows the cancelled download was not requested again.
        assertEquals(4, held.get());
    }
}
