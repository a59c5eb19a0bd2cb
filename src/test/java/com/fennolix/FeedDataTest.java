/*
 * Drives the feed SDK's data calls against one shared local server and checks both what the
 * callbacks return and what the server recorded. The calls covered are sign-in, batches from the
 * in-memory cache, watch records, hot comments, push and stats upload. Each test first waits for
 * earlier background work to end, through settle in init and in the @After hook. It then signs in
 * with its own user id and blocks on a latch or condition while pumping Robolectric's main looper,
 * where the SDK delivers its results. The server's request log, held as "METHOD path?query"
 * strings, and StatHandler's received batches are shared by every test, so assertions filter them
 * by user id or by event url.
 */
package com.fennolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fennolix.data.cache.CacheManager;
import com.fennolix.data.cache.MemoryCache;
import com.fennolix.data.model.Comment;
import com.fennolix.data.model.FeedItem;
import com.fennolix.data.model.Result;
import com.fennolix.data.model.VPInitResponse;
import com.fennolix.frog.log.LogDatabase;
import com.fennolix.util.StatManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import retrofit2.HttpException;
import stubserver.LocalServer;
import stubserver.StatHandler;

/**
 * The feed SDK's data side against the local feed and stats servers. The SDK keeps its state in
 * statics (client, cache, cursor per user on the server), so the server lives for the whole class
 * and each test signs in with its own user id.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedDataTest {

    /**
     * App id the server accepts; the stats test also expects it as the appId of every uploaded
     * entry.
     */
    private static final String APP = "demo_app";
    /**
     * Signing secret that matches APP on the server; the refusal test signs with a different one
     * to get a 403.
     */
    private static final String SECRET = "demo_secret";
    private static final int FROM_APP = 1; // VPFeed.FROM_APP
    /**
     * The one server every test talks to; assertions and settle read its requests list.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.shared();
    }

    @Test
    public void initFetchesTheAdIdsAndFillsTheCacheFromTheFeed() throws Exception {
        init("init-user");

        // Both ad ids come from the init reply and are left in static fields of VPFeedData.
        assertEquals("ca-app-pub-demo~1001", VPFeedData.ADMOB_APP_ID);
        assertEquals("ca-app-pub-demo/2001", VPFeedData.ADMOB_UNIT_ID);
        // The cache fill runs in the background after init reports success, so the test waits for
        // it before reading the request log.
        awaitCacheFilled("init-user");
        // The trailing & keeps init-user from also matching a longer id that starts with the same
        // text.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST /v1/feeds/init?") && r.contains("user_id=init-user&")));
    }

    @Test
    public void loadHandsOutTheFirstCachedBatchInTheServersOrder() throws Exception {
        init("cache-user");
        awaitCacheFilled("cache-user");

        // With no video id, load takes the first batch of eight from the cache, in the order the
        // server paged them.
        assertEquals(Arrays.asList("v01", "v02", "v03", "v04", "v05", "v06", "v07", "v08"), ids(load(null)));
    }

    @Test
    public void successiveLoadsPageThroughTheFeedWithoutRepeats() throws Exception {
        init("paging-user");
        awaitCacheFilled("paging-user");

        List<String> seen = new ArrayList<>();
        // Four loads of eight draw 32 items; the set being as large as the list means no id came
        // twice.
        for (int i = 0; i < 4; i++) {
            seen.addAll(ids(load(null)));
        }
        assertEquals(seen.size(), new HashSet<>(seen).size());
        // v21 lies past the 20 items fetched before the first load, so seeing it shows the cache
        // was refilled from a later page.
        assertTrue(seen.contains("v21"));
    }

    @Test
    public void watchRecordsAreCountedIntoThePlays() throws Exception {
        init("record-user");
        // Each record is acknowledged before the next is sent, so the server has counted both
        // before the load below.
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AtomicReference<Boolean> ok = new AtomicReference<>();
            VPFeedData.sendRecord("v05", (isSuccess, e) -> { ok.set(isSuccess); done.countDown(); });
            await(done);
            assertTrue(ok.get());
        }

        // Loading with v05 as the id puts that video first in the reply, so the first item is the
        // one just recorded.
        FeedItem item = load("v05").get(0);
        assertEquals("v05", item.getId());
        // The server's starting play count for v05 plus the two records sent above.
        assertEquals(540 + 2, item.getView_count());
    }

    @Test
    public void hotCommentsComeMostLikedFirst() throws Exception {
        init("comment-user");

        // Expected order is by like count, highest first, not the order the comments were posted
        // in.
        assertEquals(Arrays.asList("Ben", "Chloe", "Ana"), names(hotComments("v01")));
    }

    @Test
    public void pushDeliversTheNewestVideo() throws Exception {
        init("push-user");
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Result<List<FeedItem>>> got = new AtomicReference<>();
        VPFeedData.getPushVideo(new IVPFeedCallback() {
            @Override public void onFeedLoad(Result<List<FeedItem>> result) { got.set(result); done.countDown(); }
            // onError also releases the latch, so a failed push ends in a failed assertion below
            // rather than a timeout.
            @Override public void onError(Throwable throwable) { done.countDown(); }
        });
        await(done);

        // The push reply carries just one video, the newest on the server.
        assertEquals(Collections.singletonList("v30"), ids(got.get().getData()));
        assertEquals("Funny fail", got.get().getData().get(0).getTitle());
    }

    @Test
    public void statsAreStoredThenUploadedAsOneGzipBatch() throws Exception {
        init("stat-user");
        Application app = RuntimeEnvironment.getApplication();
        LogDatabase rows = new LogDatabase(app);
        // The table is made here first: two helpers opening a new database at once would each
        // create it, and the second would drop the row the first had stored.
        rows.getWritableDatabase();
        StatManager.init(app, System.getProperty("stat.upload.url")); // as VPFeed.init does
        // track only stores the event, so one row and no upload is the expected state here.
        StatManager.track("/event/init");
        awaitTrue(() -> rows.count() == 1);

        // sendEvent with true flushes the store, so the init event stored above goes up in the
        // same batch as this one.
        StatManager.sendEvent("/event/land/exit", true, "duration", "5");
        JsonObject batch = awaitBatchWith("/event/land/exit");
        // Compared as sets because the order of entries within a batch is not checked.
        assertEquals(new HashSet<>(Arrays.asList("/event/init", "/event/land/exit")), new HashSet<>(urls(batch)));
        for (JsonElement entry : batch.getAsJsonArray("entries")) {
            assertEquals(APP, entry.getAsJsonObject().get("appId").getAsString());
        }
        // Finds the exit entry by the index of its url rather than assuming it comes second.
        JsonObject exit = batch.getAsJsonArray("entries").get(urls(batch).indexOf("/event/land/exit")).getAsJsonObject();
        assertEquals("5", exit.getAsJsonObject("extensions").get("duration").getAsString());
        assertEquals("2.0.0", batch.getAsJsonObject("head").getAsJsonObject("extensions").get("frogVersion").getAsString());
        // Rows are removed once the upload has been accepted, so an empty table marks the end of
        // the flush.
        awaitTrue(() -> rows.count() == 0);
        rows.close();
    }

    // ---- rules ----

    @Test
    public void aRequestSignedWithAnotherSecretIsRefused() throws Exception {
        // Only settles here: this test signs in by itself, with a secret the server rejects.
        settle();
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> error = new AtomicReference<>();
        VPFeedData.init(RuntimeEnvironment.getApplication(), APP, "not-the-secret", "sign-user", false, new IVPInitCallback() {
            @Override public void onSuccess() { done.countDown(); }
            @Override public void onError(int code, Throwable throwable) { error.set(throwable); done.countDown(); }
        }, FROM_APP);
        await(done);

        // A refused sign-in reaches onError with retrofit's HttpException, whose code is the
        // server's HTTP status.
        assertEquals(403, ((HttpException) error.get()).code());
        // Since settle waited for earlier traffic to stop, the refused init is the last request
        // logged.
        String request = server.requests.get(server.requests.size() - 1);
        // Parameters ending in = check only that the name is sent, since their values change with
        // device and time.
        for (String param : new String[]{"app_id=demo_app", "device_id=", "user_id=sign-user", "timestamp=", "data_sdk_version=2.0.1", "sign="}) {
            assertTrue(request, request.contains(param));
        }
    }

    @Test
    public void cacheHandsOutOnlyFullBatchesAndRefusesOverflow() {
        MemoryCache<String> cache = new MemoryCache<>();
        List<Boolean> answers = new ArrayList<>();
        // Seven items fit, but seven is fewer than one batch of eight, so isFull answers false and
        // takeBatch gives no items and an error.
        cache.putItems(Arrays.asList("1", "2", "3", "4", "5", "6", "7"), (ok, e) -> answers.add(ok));
        cache.isFull((full, e) -> answers.add(full));
        cache.takeBatch((items, e) -> answers.add(items == null && e != null));
        // 34 more would make 41, over the 20-item capacity, and are refused whole; 13 more make
        // exactly 20, after which hasSpace is false and isFull true.
        cache.putItems(Collections.nCopies(34, "x"), (ok, e) -> answers.add(ok));
        cache.putItems(Collections.nCopies(13, "y"), (ok, e) -> answers.add(ok));
        cache.hasSpace((space, e) -> answers.add(space));
        cache.isFull((full, e) -> answers.add(full));
        assertEquals(Arrays.asList(true, false, true, false, true, false, true), answers);

        FeedItem item = new FeedItem();
        item.setSrc("https://cdn.feedsdk.example/video/v01.mp4");
        assertTrue(item.isSrcValid());
        // 3600001 ms is one hour plus one ms, so a source set that long ago counts as expired.
        item.setUpdateSrcTime(System.currentTimeMillis() - 3600001L);
        assertFalse(item.isSrcValid());
    }

    @Test
    public void anInitReplyWithoutAdConfigGivesNoAdAppId() {
        // A reply with no ad config yields an empty string rather than null.
        assertEquals("", new VPInitResponse().getAdmobAppId());
    }

    @Test
    public void aVideoWithoutCommentsReportsNoData() throws Exception {
        init("nocomment-user");
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> error = new AtomicReference<>();
        AtomicReference<List<Comment>> got = new AtomicReference<>();
        VPFeedData.getHotComment("v30", (comments, e) -> { got.set(comments); error.set(e); done.countDown(); });
        await(done);

        // v30 has no comments on the server, so the callback gets a null list and an error whose
        // message is "no data".
        assertNull(got.get());
        assertEquals("no data", error.get().getMessage());
    }

    @Test
    public void aRefusedUploadKeepsItsRecordsForTheNextFlush() throws Exception {
        init("retry-user");
        Application app = RuntimeEnvironment.getApplication();
        // Points uploads at a path the stats handler does not accept, so the batch is refused.
        StatManager.init(app, server.url() + "2/events/elsewhere");
        StatManager.sendEvent("/event/first", true);
        // The PUT reaching the server shows a flush was tried; the row still being there
        // afterwards shows the refused record was kept.
        awaitTrue(() -> server.requests.contains("PUT /2/events/elsewhere"));
        LogDatabase rows = new LogDatabase(app);
        assertEquals(1, rows.count());
        rows.close();

        // Back to the real upload url; the next flush carries the kept event along with the new
        // one.
        StatManager.init(app, System.getProperty("stat.upload.url"));
        StatManager.sendEvent("/event/second", true);
        JsonObject batch = awaitBatchWith("/event/second");
        assertEquals(new HashSet<>(Arrays.asList("/event/first", "/event/second")), new HashSet<>(urls(batch)));
    }

    // ---- helpers ----

    /** Waits for the SDK's background cache fill of an earlier test to finish, then signs in as user. */
    private static void init(String user) throws Exception {
        settle();
        CountDownLatch done = new CountDownLatch(1);
        VPFeedData.init(RuntimeEnvironment.getApplication(), APP, SECRET, user, false, new IVPInitCallback() {
            @Override public void onSuccess() { done.countDown(); }
            // A failed sign-in throws instead of releasing the latch, so the test fails rather
            // than going on without a session.
            @Override public void onError(int code, Throwable throwable) { throw new AssertionError(throwable); }
        }, FROM_APP);
        await(done);
    }

    /** The cache is full (20 items) once two pages for this user have been fetched and stored. */
    private static void awaitCacheFilled(String user) throws Exception {
        // Two page requests alone are not enough, since the second page may still be in flight;
        // the cache must also report no space.
        awaitTrue(() -> feedRequests(user) >= 2 && !hasSpace());
    }

    private static boolean hasSpace() {
        AtomicReference<Boolean> space = new AtomicReference<>();
        // hasSpace answers through a callback; reading the value right after the call relies on
        // that callback having run by then.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).getCache().hasSpace((s, e) -> space.set((Boolean) s));
        return space.get();
    }

    private static long feedRequests(String user) {
        // Counts this user's feed page requests; the & after the id keeps a longer id with the
        // same prefix from being counted.
        return server.requests.stream().filter(r -> r.startsWith("GET /v1/feeds?") && r.contains("user_id=" + user + "&")).count();
    }

    private static List<FeedItem> load(String videoId) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<List<FeedItem>> got = new AtomicReference<>();
        // A null id hands out the next cached batch; a video id asks the server for that video
        // first.
        new FeedDataModel().load(null, videoId, new IVPFeedCallback() {
            @Override public void onFeedLoad(Result<List<FeedItem>> result) { got.set(result.getData()); done.countDown(); }
            @Override public void onError(Throwable throwable) { throw new AssertionError(throwable); }
        });
        await(done);
        return got.get();
    }

    private static List<Comment> hotComments(String videoId) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<List<Comment>> got = new AtomicReference<>();
        VPFeedData.getHotComment(videoId, (comments, e) -> { got.set(comments); done.countDown(); });
        await(done);
        return got.get();
    }

    private static JsonObject awaitBatchWith(String url) throws Exception {
        AtomicReference<JsonObject> found = new AtomicReference<>();
        awaitTrue(() -> {
            // Scans every batch received so far, including earlier tests' batches, so each test
            // waits on an event url that only it sends.
            for (JsonObject batch : StatHandler.batches) {
                if (urls(batch).contains(url)) {
                    found.set(batch);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    private static List<String> ids(List<FeedItem> items) {
        List<String> ids = new ArrayList<>();
        for (FeedItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    private static List<String> names(List<Comment> comments) {
        List<String> names = new ArrayList<>();
        for (Comment comment : comments) {
            names.add(comment.getName());
        }
        return names;
    }

    private static List<String> urls(JsonObject batch) {
        List<String> urls = new ArrayList<>();
        for (JsonElement entry : batch.getAsJsonArray("entries")) {
            urls.add(entry.getAsJsonObject().get("url").getAsString());
        }
        return urls;
    }

    /**
     * Lets the SDK's background cache fill end within the test that started it: Robolectric drops
     * the main looper's pending work between tests, and a dropped feed response would leave the
     * fill marked running for the rest of the class.
     */
    @After
    public void finishCacheFill() throws Exception {
        settle();
    }

    /**
     * Waits, for up to 60 s, until the server has had no request for 1.2 s (the SDK spaces its feed
     * requests 501 ms apart) and the main looper has no response left to deliver.
     */
    private static void settle() throws Exception {
        long end = System.currentTimeMillis() + 60000;
        int seen;
        do {
            assertTrue("requests never settled", System.currentTimeMillis() < end);
            seen = server.requests.size();
            idle(1200);
        } while (seen != server.requests.size() || !shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static void await(CountDownLatch latch) throws Exception {
        // Polls rather than blocking on the latch, because the callbacks run only while the main
        // looper is being idled.
        awaitTrue(() -> latch.getCount() == 0);
    }

    /** Runs the main looper (the SDK posts delayed work to it) while waiting, for up to 60 s. */
    private static void awaitTrue(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(50);
        }
    }

    private static void idle(long millis) throws InterruptedException {
        // Moves the paused main looper's clock forward for posted and delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Also sleeps in real time, so the network threads get the same span to answer.
        Thread.sleep(millis);
    }
}
