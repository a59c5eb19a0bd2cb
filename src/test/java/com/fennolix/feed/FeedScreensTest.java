/*
 * Exercises the SDK's screens against the shared local server: the landing list fragment, the
 * full-screen feed, the video detail page with comments and related videos, and the player
 * controls for play, like, dislike and full screen. Each test calls host to sign in with its own
 * user, and may fetch a FeedItem through video() the way the SDK loads it. It then builds the
 * activity with Robolectric from an intent carrying that item and pumps the main looper until the
 * server's replies are shown. Before a video is played, its source is given ShadowMediaPlayer info
 * so the shadow player can prepare it. Likes and play listeners are global to the SDK, so tests
 * that change them end with likes taken back and added listeners removed.
 */
package com.fennolix.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennolix.FeedDataModel;
import com.fennolix.IVPFeedCallback;
import com.fennolix.IVPInitCallback;
import com.fennolix.VPFeed;
import com.fennolix.data.cache.CacheManager;
import com.fennolix.data.model.FeedItem;
import com.fennolix.data.model.Result;
import com.fennolix.feed.full.aty.VPFullActivity;
import com.fennolix.feed.full.aty.VPVideoDetailActivity;
import com.fennolix.feed.image.ImageLoader;
import com.syrelia.playerfree.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.LocalServer;

/**
 * The short-video feed screens and the video player, against the local feed server. Each test
 * starts the SDK as a host app would (VPFeed.init with its own user, an image loader) and opens
 * the screen from the intent the app's code builds. Play counts grow with the watch records the
 * screens send, so tests check their form only.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest {

    /**
     * The one server all tests talk to; assertions and settle read its requests list.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.shared();
    }

    @Test
    public void landingListFillsFromTheServerAndATapOpensTheVideoFullScreen() throws Exception {
        host("land-user", "demo_secret");
        // Waits until the cache is full, so the fragment's first load can be served from it.
        awaitTrue(() -> !cacheHasSpace());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist for the lookups that follow.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VPFeed.getLandSupportFragment()).commitNow();

        RecyclerView list = activity.findViewById(R.id.vp_recyclerView);
        // The list is shown and binds its first card only after the data has arrived.
        awaitTrue(() -> list.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(0) != null);
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Street piano in one take", text(card, R.id.vp_tv_land_item_desc));
        // The pattern accepts any count from 100 to 199 followed by " plays", e.g. "142 plays".
        assertTrue(text(card, R.id.vp_tv_land_item_play_times).matches("1\\d\\d plays"));
        assertEquals("13", text(card, R.id.vp_tv_land_item_likes));

        card.performClick();
        // The shadow records the intent from the tap instead of launching the activity, so the
        // test reads it from there.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VPFullActivity.class.getName(), started.getComponent().getClassName());
        // The tapped item travels whole as a serializable extra under the key feed_item_id.
        assertEquals("v01", ((FeedItem) started.getSerializableExtra("feed_item_id")).getId());
    }

    @Test
    public void fullScreenFeedShowsTheVideoThenItsRelatedVideosWithoutAds() throws Exception {
        host("full-user", "demo_secret");
        // The activity reads v01 from the feed_item_id extra of the intent fullIntent builds.
        VPFullActivity activity = Robolectric.buildActivity(VPFullActivity.class, fullIntent(video("v01"))).setup().get();
        RecyclerView list = activity.findViewById(R.id.vp_iRecyclerView);

        // More than two items means the related videos have joined the opened video and the
        // footer.
        awaitTrue(() -> list.getAdapter().getItemCount() > 2);
        assertEquals("Street piano in one take", text(item(list, 0), R.id.vp_tv_full_item_desc));
        assertTrue(text(item(list, 0), R.id.vp_tv_full_item_play_counts).matches("1\\d\\d plays"));
        // v01's related videos (same author or category, English), then the load-more footer
        assertEquals(1 + 10 + 1, list.getAdapter().getItemCount());
        list.scrollToPosition(1);
        // scrollToPosition only requests a layout; the holder exists once the looper has run it.
        awaitTrue(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Drum solo in one take", text(item(list, 1), R.id.vp_tv_full_item_desc));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("GET /v1/feeds/related?author_id=u1&category_id=c1&language=en&video_id=v01")));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST /v1/feeds/record?"))); // the watch record
    }

    @Test
    public void theTopVideoPlaysAndItsButtonPausesIt() throws Exception {
        host("play-user", "demo_secret");
        FeedItem video = video("v02");
        // Registers a 60 s duration and no preparation delay for this source, so the shadow player
        // can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getSrc()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<String> heard = new ArrayList<>();
        VPFeed.VideoPlayListener musicPauser = new VPFeed.VideoPlayListener() {
            @Override public void onPlay() { heard.add("play"); }
            @Override public void onPause() { heard.add("pause"); }
        };
        // The listener is added to a list held by VPFeed, which is why it has to be removed at the
        // end.
        VPFeed.setVideoPlayListener(musicPauser);
        VPFullActivity activity = Robolectric.buildActivity(VPFullActivity.class, fullIntent(video)).setup().get();
        RecyclerView list = activity.findViewById(R.id.vp_iRecyclerView);

        // A selected play button marks a playing video; waiting on it shows the top item started
        // playing without a tap.
        awaitTrue(() -> list.findViewHolderForAdapterPosition(0) != null
                && item(list, 0).findViewById(R.id.vp_iv_play).isSelected());
        // Gives the screen time to hide the cover once playback has started.
        idle(400);
        assertEquals(View.GONE, item(list, 0).findViewById(R.id.vp_thumb).getVisibility());

        // Each tap toggles: the first pauses and the second resumes, and the listener hears both
        // after the first start.
        item(list, 0).findViewById(R.id.vp_iv_play).performClick();
        assertFalse(item(list, 0).findViewById(R.id.vp_iv_play).isSelected());
        item(list, 0).findViewById(R.id.vp_iv_play).performClick();
        assertTrue(item(list, 0).findViewById(R.id.vp_iv_play).isSelected());
        assertEquals(List.of("play", "pause", "play"), heard);
        // Removes the listener so playback in later tests does not add to this list.
        VPFeed.getVideoPlayListener().remove(musicPauser);
    }

    @Test
    public void likeCountsTheTapAndDislikeTakesTheVideoOut() throws Exception {
        host("like-user", "demo_secret");
        FeedItem video = video("v01");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getSrc()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VPFullActivity activity = Robolectric.buildActivity(VPFullActivity.class, fullIntent(video)).setup().get();
        RecyclerView list = activity.findViewById(R.id.vp_iRecyclerView);
        awaitTrue(() -> list.getAdapter().getItemCount() > 2 && list.findViewHolderForAdapterPosition(0) != null);
        idle(400); // playing: the cover is gone

        // First tap likes, taking 13 to 14 with the icon selected, and the second takes it back to
        // 13.
        item(list, 0).findViewById(R.id.vp_iv_full_item_like).performClick();
        assertEquals("14", text(item(list, 0), R.id.vp_tv_full_item_like));
        assertTrue(item(list, 0).findViewById(R.id.vp_iv_full_item_like).isSelected());
        item(list, 0).findViewById(R.id.vp_iv_full_item_like).performClick();
        assertEquals("13", text(item(list, 0), R.id.vp_tv_full_item_like));
        // A third tap likes again, so the dislike below takes out a video that is liked.
        item(list, 0).findViewById(R.id.vp_iv_full_item_like).performClick();

        // a long press on the video opens "not interested"
        View controller = (View) item(list, 0).findViewById(R.id.vp_iv_play).getParent();
        long down = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no up, so 1000 ms of looper time lets the long press
        // fire.
        controller.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        idle(1000);
        // The popup is reached through the application shadow, as the latest popup shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Choosing not interested removes the video: ten related items and the footer remain, and
        // the next video moves to the top.
        popup.getContentView().findViewById(R.id.vp_dislike_center).performClick();
        // Gives the popup time to close before its state is checked.
        idle(600);
        assertFalse(popup.isShowing());
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        assertEquals("Drum solo in one take", text(item(list, 0), R.id.vp_tv_full_item_desc));
        // The liked video that was taken out is unliked; the next one keeps its likes.
        assertFalse(VPFeed.hasLike(video.getId()));
        assertEquals("43", text(item(list, 0), R.id.vp_tv_full_item_like));
        assertFalse(item(list, 0).findViewById(R.id.vp_iv_full_item_like).isSelected());
    }

    @Test
    public void commentIconOpensTheHotCommentsMostLikedFirst() throws Exception {
        host("comment-user", "demo_secret");
        VPFullActivity full = Robolectric.buildActivity(VPFullActivity.class, fullIntent(video("v01"))).setup().get();
        RecyclerView feed = full.findViewById(R.id.vp_iRecyclerView);
        awaitTrue(() -> feed.findViewHolderForAdapterPosition(0) != null);
        // The comment icon starts the detail activity for a result, with tocomment set so that it
        // opens on the comments.
        item(feed, 0).findViewById(R.id.vp_iv_full_item_comment).performClick();
        Intent toComments = shadowOf(full).getNextStartedActivityForResult().intent;
        assertTrue(toComments.getBooleanExtra("tocomment", false));

        // The detail screen is built from the very intent the feed sent.
        VPVideoDetailActivity detail = Robolectric.buildActivity(VPVideoDetailActivity.class, toComments).setup().get();
        RecyclerView comments = detail.findViewById(R.id.vp_recyclerView_comment);
        // v01 has three hot comments on the server.
        awaitTrue(() -> comments.getAdapter().getItemCount() == 3);
        // The loading text is hidden once the comments have arrived.
        assertEquals(View.GONE, detail.findViewById(R.id.vp_tv_hot_loading).getVisibility());
        // Each row joins the commenter's name and the text with a space, in like order.
        assertEquals("Ben Play it again", text(row(comments, 0), R.id.vp_tv_comment_content));
        assertEquals("Chloe Where is this?", text(row(comments, 1), R.id.vp_tv_comment_content));
        assertEquals("Ana Lovely tune", text(row(comments, 2), R.id.vp_tv_comment_content));
    }

    @Test
    public void detailPageListsRelatedVideosAndATapOpensOne() throws Exception {
        host("related-user", "demo_secret");
        // The detail page reads its item from the feedItem extra, not from feed_item_id as the
        // full-screen feed does.
        VPVideoDetailActivity detail = Robolectric.buildActivity(VPVideoDetailActivity.class, detailIntent(video("v01"))).setup().get();
        // Title and date are shown straight from the item, before any server reply.
        assertEquals("Street piano", ((TextView) detail.findViewById(R.id.vp_tv_detail_title)).getText().toString());
        assertEquals("2019-03-01", ((TextView) detail.findViewById(R.id.vp_tv_detail_time)).getText().toString());
        RecyclerView related = detail.findViewById(R.id.vp_recyclerView_related_video);

        // getChildCount counts laid-out rows, so all ten related videos must be bound.
        awaitTrue(() -> related.getChildCount() == 10);
        assertEquals("Drum solo", text(related.getChildAt(0), R.id.vp_tv_related_title));
        // Tapping a related row opens the full-screen feed with that row's video, v04 here.
        related.getChildAt(0).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(VPFullActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("v04", ((FeedItem) started.getSerializableExtra("feed_item_id")).getId());
    }

    @Test
    public void backLeavesThePlayersFullScreenBeforeThePage() throws Exception {
        host("back-user", "demo_secret");
        FeedItem video = video("v03");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getSrc()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VPVideoDetailActivity detail = Robolectric.buildActivity(VPVideoDetailActivity.class, detailIntent(video)).setup().get();
        // The detail player is started by tapping play, after which the button is selected.
        detail.findViewById(R.id.vp_iv_play).performClick();
        idle(100);
        assertTrue(detail.findViewById(R.id.vp_iv_play).isSelected());

        // Full screen selects the button and asks for landscape.
        detail.findViewById(R.id.vp_fullscreen).performClick();
        assertTrue(detail.findViewById(R.id.vp_fullscreen).isSelected());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        // The first back only leaves full screen and goes back to portrait; the second back
        // finishes the page.
        detail.onBackPressed();
        assertFalse(detail.isFinishing());
        assertFalse(detail.findViewById(R.id.vp_fullscreen).isSelected());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void fullScreenRefitsTheVideoToTheLargerPlayer() throws Exception {
        host("fit-user", "demo_secret");
        FeedItem video = video("v03");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getSrc()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer that gets created, so the test can reach the first one's size
        // listener.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        VPVideoDetailActivity detail = Robolectric.buildActivity(VPVideoDetailActivity.class, detailIntent(video)).setup().get();
        detail.findViewById(R.id.vp_iv_play).performClick();
        idle(100);
        // The player reports a portrait video (9:16), as a decoder does once it knows the size.
        MediaPlayer.OnVideoSizeChangedListener sizeListener = ReflectionHelpers.getField(players.get(0), "mOnVideoSizeChangedListener");
        // Reports a 360 x 640 picture; the player view should then keep that ratio when resized.
        sizeListener.onVideoSizeChanged(players.get(0), 360, 640);
        idle(100);

        ViewGroup player = detail.findViewById(R.id.vp_videoView_detail);
        // Height of the player on the page, before full screen.
        int pageHeight = player.getHeight();
        detail.findViewById(R.id.vp_fullscreen).performClick();
        idle(50);
        // The video picture is the player layout's second child.
        View picture = player.getChildAt(1);
        assertTrue(player.getHeight() > pageHeight);
        assertEquals(player.getHeight(), picture.getHeight());
        // Full screen fits by height: the width is height x 360 / 640, e.g. a 1080 px high player
        // gives a 607 px wide picture.
        assertEquals(player.getHeight() * 360 / 640, picture.getWidth());
    }

    // ---- rules ----

    @Test
    public void aCommentLikeAddsOneToTheServersCountUntilTakenBack() throws Exception {
        host("comment-like-user", "demo_secret");
        VPVideoDetailActivity detail = Robolectric.buildActivity(VPVideoDetailActivity.class,
                detailIntent(video("v01")).putExtra("tocomment", true)).setup().get();
        RecyclerView comments = detail.findViewById(R.id.vp_recyclerView_comment);
        awaitTrue(() -> comments.getAdapter().getItemCount() == 3);
        View ben = row(comments, 0);
        // Ben's comment starts at the server's count of 17; a tap adds one and a second tap takes
        // it back.
        assertEquals("17", text(ben, R.id.vp_tv_comment_like_count));

        ben.findViewById(R.id.vp_iv_comment_like).performClick();
        assertEquals("18", text(ben, R.id.vp_tv_comment_like_count));
        ben.findViewById(R.id.vp_iv_comment_like).performClick();
        assertEquals("17", text(ben, R.id.vp_tv_comment_like_count));
    }

    @Test
    public void aFailedFirstLoadShowsTheErrorViewInsteadOfTheList() throws Exception {
        host("refused-user", "not-the-secret");
        // Emptying the cache leaves the fragment with only the refused server request to try.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).getCache().clear(null); // a first start: nothing cached
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VPFeed.getLandSupportFragment()).commitNow();

        View error = activity.findViewById(R.id.vp_view_load_error);
        // The error view is shown once the first load fails and there is nothing cached to fall
        // back to.
        awaitTrue(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Could not load videos. Tap to try again", ((TextView) error).getText().toString());
        // The list is made INVISIBLE rather than GONE, and the loading view is hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.vp_recyclerView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vp_view_loading).getVisibility());
    }

    @Test
    public void aVideoAddedOnTopLeavesTheLikeOnTheVideoTapped() throws Exception {
        host("top-user", "demo_secret");
        // The controller is kept so that newIntent can deliver a second intent to the same
        // activity.
        ActivityController<VPFullActivity> full = Robolectric.buildActivity(VPFullActivity.class, fullIntent(video("v01"))).setup();
        RecyclerView list = full.get().findViewById(R.id.vp_iRecyclerView);
        awaitTrue(() -> list.findViewHolderForAdapterPosition(0) != null);
        // A new intent with v02 puts that video on top and pushes v01 down to position 1.
        full.newIntent(fullIntent(video("v02")));
        awaitTrue(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Street piano in one take", text(item(list, 1), R.id.vp_tv_full_item_desc));

        // The like on row 1 goes to v01, the video shown there, not to the newly added top video.
        item(list, 1).findViewById(R.id.vp_iv_full_item_like).performClick();
        assertTrue(VPFeed.hasLike("v01"));
        assertFalse(VPFeed.hasLike("v02"));
        item(list, 1).findViewById(R.id.vp_iv_full_item_like).performClick(); // taken back for the other tests
    }

    @Test
    public void theFullScreenFeedOpenedWithoutAVideoCloses() {
        // start with a null item still starts the activity; the test then creates it from that
        // intent.
        VPFullActivity.start(RuntimeEnvironment.getApplication(), null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With no item in the intent, the activity finishes itself during create.
        assertTrue(Robolectric.buildActivity(VPFullActivity.class, started).create().get().isFinishing());
    }

    @Test
    public void aRefreshKeepsAtMostTwentyVideos() {
        com.fennolix.feed.land.FeedAdapter adapter = new com.fennolix.feed.land.FeedAdapter(RuntimeEnvironment.getApplication());
        List<FeedItem> older = new ArrayList<>();
        List<FeedItem> newer = new ArrayList<>();
        // Fifteen older and fifteen newer would be 30; the adapter keeps 20.
        for (int i = 0; i < 15; i++) {
            older.add(new FeedItem());
            newer.add(new FeedItem());
        }
        adapter.appendItems(older);
        adapter.prependItems(newer);
        assertEquals(20, adapter.getItemCount());
    }

    @Test
    public void withoutAShareLauncherFromTheHostSharingOnlyExplains() {
        // No share launcher was set by the host, so the SDK shows a toast instead of sharing.
        VPFeed.toShareVideo(RuntimeEnvironment.getApplication(), "v01", "v01", "Street piano", "", 0);
        assertEquals("The app do not support share,Sorry。", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** Starts the SDK as a host app does; a bad secret makes the server refuse every request. */
    private static void host(String user, String secret) throws Exception {
        settle();
        // Installs the image loader the screens use for pictures.
        VPFeed.setVpLoadImage(new ImageLoader());
        CountDownLatch done = new CountDownLatch(1);
        VPFeed.init(RuntimeEnvironment.getApplication(), "demo_app", secret, user, false, new IVPInitCallback() {
            @Override public void onSuccess() { done.countDown(); }
            // Errors also release the latch: a refused sign-in is the setup
            // aFailedFirstLoadShowsTheErrorViewInsteadOfTheList needs.
            @Override public void onError(int code, Throwable throwable) { done.countDown(); }
        }, VPFeed.FROM_APP);
        awaitTrue(() -> done.getCount() == 0);
    }

    /** The video as the SDK loads it from the server (feeds?push_id= puts it first). */
    private static FeedItem video(String id) throws Exception {
        AtomicReference<FeedItem> got = new AtomicReference<>();
        // Nothing pumps the looper inside load, so the result is awaited by polling got.
        new FeedDataModel().load(null, id, new IVPFeedCallback() {
            @Override public void onFeedLoad(Result<List<FeedItem>> result) { got.set(result.getData().get(0)); }
            @Override public void onError(Throwable throwable) { throw new AssertionError(throwable); }
        });
        awaitTrue(() -> got.get() != null);
        return got.get();
    }

    private static Intent detailIntent(FeedItem item) {
        // Puts the whole item into the intent as the detail page's feedItem extra.
        return new Intent(RuntimeEnvironment.getApplication(), VPVideoDetailActivity.class).putExtra("feedItem", item);
    }

    private static Intent fullIntent(FeedItem item) {
        return new Intent(RuntimeEnvironment.getApplication(), VPFullActivity.class).putExtra("feed_item_id", item);
    }

    private static View item(RecyclerView list, int position) {
        // Only for positions already laid out; for any other, the view holder lookup gives null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row at position, scrolled into view. */
    private static View row(RecyclerView list, int position) throws Exception {
        // Scrolls first, because a row off the screen has no view holder yet.
        list.scrollToPosition(position);
        awaitTrue(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static boolean cacheHasSpace() {
        AtomicReference<Boolean> space = new AtomicReference<>();
        // Reads the cache's answer through its callback, in the same way the data tests do.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).getCache().hasSpace((s, e) -> space.set((Boolean) s));
        return space.get();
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
            // A 1200 ms pass is longer than the 501 ms spacing, so an unchanged count means no
            // further page is coming.
            idle(1200);
        } while (seen != server.requests.size() || !shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper (the SDK and the screens post work to it) while waiting, for up to 60 s. */
    private static void awaitTrue(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(50);
        }
    }

    private static void idle(long millis) throws InterruptedException {
        // Moves the paused main looper's clock forward for the posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Also sleeps in real time, so the network threads get the same span to answer.
        Thread.sleep(millis);
    }
}
