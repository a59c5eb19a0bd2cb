/*
 * Robolectric tests for the like centre, its downloaded and downloading tabs, the like manager,
 * the "like all" picker, the download engine's notifications and the announcement of new audio on
 * the device. setUp binds PlayService, sets the network to Wi-Fi, notes how many requests the
 * shared local server has seen and ends any download batch an earlier test left running. Songs are
 * seeded straight into the database through a chain of helpers: storedSong, then listedSong, then
 * downloadedSong, each building on the one before. Screens are opened through open(), which
 * records each controller so tearDown can close it. Because downloads run on their own threads
 * while the UI runs on the paused main looper, most checks go through waitFor, which advances the
 * looper and sleeps in turns until a condition holds.
 */
package com.syrelia.playerfree.like;

import static com.syrelia.playerfree.TestSupport.apart;
import static com.syrelia.playerfree.TestSupport.bindPlayService;
import static com.syrelia.playerfree.TestSupport.tap;
import static com.syrelia.playerfree.TestSupport.tapBack;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.like.activity.LikeActivity;
import com.syrelia.playerfree.like.activity.LikeManagerActivity;
import com.syrelia.playerfree.like.activity.PlayListLikeAllActivity;
import com.syrelia.playerfree.like.fragment.LocalSearchActivity;
import com.syrelia.playerfree.musicstore.fragment.LocalMusicActivity;
import com.syrelia.playerfree.musicstore.fragment.PlayListFragment;
import com.syrelia.playerfree.musicstore.fragment.PlayListSelectFragment;
import com.syrelia.playerfree.net.onlinemodel.OnlineMusicBean;
import com.syrelia.playerfree.onlinemusic.ytmodule.YouTubeListActivity;
import com.syrelia.playerfree.play.PlayActivity;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.LocalServer;
import stubserver.SongFileHandler;

/**
 * Likes and downloads: the like centre and its two tabs, the download engine against song files
 * served by the local server, the like manager, the "like all" picker and the notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class LikeJobsTest {

    /**
     * One server shared by every test class; its request log keeps growing across tests, so each
     * test reads it only from requestsBefore onward.
     */
    private static LocalServer server;
    private Application app;
    /**
     * The bound service; the play-all test reads its current song and queue to see what the screen
     * handed it.
     */
    private PlayService service;
    /**
     * Size of server.requests when this test began; requested() and the request-count check slice
     * from here, so requests made by earlier tests never count.
     */
    private int requestsBefore;
    /**
     * Every controller made by open(), kept so tearDown can pause, stop and destroy each one after
     * the last idle.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.shared();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Screens bind PlayService; Android would create it and hand over its binder.
        service = bindPlayService(app);
        // Each test starts on Wi-Fi; the Wi-Fi-only test moves to mobile data itself through
        // network().
        network(ConnectivityManager.TYPE_WIFI);
        requestsBefore = server.requests.size();
        // The engine lives as long as the process: end any batch an earlier test left behind, as
        // "pause all" and the summary a second later would.
        DownloadManager.getInstance().cancelAll(false);
        // Advancing the looper 1100 ms runs that delayed summary here, so it cannot appear as
        // notification 5 in this test.
        idleFor(1100);
    }

    @After
    public void tearDown() {
        // Ends the hold on each song a test may have held back, so no download stays under way
        // into the next test, even one that failed before its own release.
        for (String name : new String[]{"alpha.mp3", "bravo.mp3"}) {
            SongFileHandler.release(name);
        }
        // The download engine's summary, due a second after the last change, ends its batch.
        idleFor(1100);
        // Closes screens only after the looper has run the summary, so the engine's last posted
        // work still finds them open.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }


    @Test
    public void likeCentreOpensOnTheTabItIsAskedForAndSearchesLocally() {
        // The "downloading" extra picks the second tab, index 1, which both the tab strip and the
        // pager must agree on.
        LikeActivity activity = open(LikeActivity.class, "extra_download_activity", "downloading");
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        // The search button starts LocalSearchActivity; assertStarted takes that intent off the
        // shadow's queue of started activities.
        activity.findViewById(R.id.search_button).performClick();
        assertStarted(activity, LocalSearchActivity.class);
        tapBack(activity);
    }


    @Test
    public void downloadedTabPlaysDeletesAndRecommends() throws Exception {
        // Gson parses the JSON into the same OnlineTypeData list type Prefs stores: two
        // categories, the first with two entries and the second with one.
        Prefs.saveOnlineTypes(new Gson().<List<OnlineMusicBean.OnlineTypeData>>fromJson(
                "[{\"title\":\"Charts\",\"contents\":[{\"title\":\"Hot\"},{\"title\":\"New\"}]},"
                        + "{\"title\":\"Genres\",\"contents\":[{\"title\":\"Pop\"}]}]",
                new TypeToken<List<OnlineMusicBean.OnlineTypeData>>() {}.getType()));
        Music alpha = downloadedSong("alpha");
        Music bravo = downloadedSong("bravo");
        LikeActivity activity = open(LikeActivity.class, "extra_download_activity", "downloaded");
        // page() climbs from the play-all button to the pager's child, so texts(page) reads the
        // downloaded tab alone and never the other tab.
        View page = page(activity.findViewById(R.id.iv_play_all));
        // Rows arrive after setup, so the test waits for bravo, inserted second, before checking
        // the "2 songs" count.
        waitFor("downloaded rows", () -> texts(page).contains("bravo"));
        assertTrue(texts(page).contains("2 songs"));

        activity.findViewById(R.id.iv_play_all).performClick();
        assertStarted(activity, PlayActivity.class);
        // Play all starts with the first song of the list, alpha, and queues both songs.
        assertEquals("alpha", service.getCurrentMusic().getTitle());
        assertEquals(2, service.getQueue().size());

        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The row's menu button opens a dialog; idle lets it show before clickText searches its
        // decor view for "Delete".
        rowWith(list, "bravo").findViewById(R.id.ivMenu).performClick();
        idle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete");
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the row and the count must change before the test goes on, so a list that drops the
        // row without recounting still fails.
        waitFor("bravo deleted", () -> !texts(page).contains("bravo") && texts(page).contains("1 songs"));
        // Deleting removes bravo's file and its list entry and leaves alpha's file in place.
        assertFalse(new File(bravo.getDownloadPath(app)).exists());
        assertEquals(1, downloadList().size());
        assertTrue(new File(alpha.getDownloadPath(app)).exists());

        activity.findViewById(R.id.iv_manager).performClick();
        // The manager is started with the name of the tab it came from.
        assertEquals("downloaded", assertStarted(activity, LikeManagerActivity.class).getStringExtra("extra_download_manager"));
        activity.findViewById(R.id.hot_song_card).performClick();
        assertStarted(activity, YouTubeListActivity.class);
    }


    @Test
    public void downloadingTabDownloadsAllPausesAndResumes() throws Exception {
        // Three songs in the DOWNLOAD list, none downloaded yet; clip is then made a video and
        // written back, so its row carries the video mark.
        Music alpha = listedSong("alpha");
        Music bravo = listedSong("bravo");
        Music clip = listedSong("clip");
        clip.setMusicType(Music.MusicType.VIDEO);
        DaoManager.getInstance().getDaoSession().getMusicDao().update(clip);
        LikeActivity activity = open(LikeActivity.class, "extra_download_activity", "downloading");
        View page = page(activity.findViewById(R.id.iv_download));
        RecyclerView list = page.findViewById(R.id.recycler_view);
        waitFor("pending rows", () -> texts(page).contains("clip"));
        assertTrue(texts(page).contains("3 songs"));

        // The video's row shows its mark; a finger on its more button offers Delete, which takes it off the list.
        View clipRow = rowWith(list, "clip");
        apart(clipRow.findViewById(R.id.title), clipRow.findViewById(R.id.video_icon), clipRow.findViewById(R.id.more_button));
        // isShown is false for the mark on an audio row, so only the video row shows it.
        assertFalse(rowWith(list, "alpha").findViewById(R.id.video_icon).isShown());
        tap(clipRow.findViewById(R.id.more_button));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete");
        // Deleting from the pending list takes clip off it without a confirmation step, unlike the
        // downloaded tab's delete.
        waitFor("clip deleted", () -> !texts(page).contains("clip") && texts(page).contains("2 songs"));

        // Holding alpha keeps its transfer from finishing, so the test can see its progress and
        // pause it mid-way.
        SongFileHandler.hold("alpha.mp3");
        View downloadAll = activity.findViewById(R.id.iv_download);
        downloadAll.performClick();
        assertEquals("All downloads started", ShadowToast.getTextOfLatestToast());
        // The row reads bytes received over the file's full length, both run through
        // Formatter.formatFileSize; while alpha is held, the received part is expected to read
        // 4096 bytes.
        waitFor("alpha under way", () -> texts(rowWith(list, "alpha")).contains(
                Formatter.formatFileSize(app, 4096) + "/" + Formatter.formatFileSize(app, SongFileHandler.bytes("alpha.mp3").length)));
        // The download-all button is selected while a batch runs and cleared once it ends.
        waitFor("download all shown busy", downloadAll::isSelected);
        // Bravo queues behind the held alpha as Waiting, so the engine is not running both at once
        // here.
        waitFor("bravo waiting", () -> texts(rowWith(list, "bravo")).contains("Waiting"));
        // A tap on a waiting row pauses that song alone.
        rowWith(list, "bravo").performClick();
        waitFor("bravo paused", () -> texts(rowWith(list, "bravo")).contains("Paused"));
        // A second click on download all pauses everything else, and the toast now says so.
        downloadAll.performClick();
        assertEquals("All downloads paused", ShadowToast.getTextOfLatestToast());
        // Releasing alpha after the pause lets its held request end; the song then shows Paused
        // and leaves no finished file behind.
        SongFileHandler.release("alpha.mp3");
        waitFor("alpha paused", () -> texts(rowWith(list, "alpha")).contains("Paused"));
        waitFor("download all shown idle", () -> !downloadAll.isSelected());
        assertFalse(new File(alpha.getDownloadPath(app)).exists());
        // Bravo was paused before its turn came, so it was never requested.
        assertFalse(requested("bravo.mp3"));

        // Each resumes on a tap; alpha goes on from where it stopped.
        rowWith(list, "alpha").performClick();
        // Bravo resumes from Paused the same way alpha does.
        rowWith(list, "bravo").performClick();
        // "0 songs" on the downloading tab means both songs have finished and left it.
        waitFor("both downloaded", () -> texts(page).contains("0 songs"));
        assertDownloaded(alpha);
        assertDownloaded(bravo);
        // At least three requests: alpha's first, alpha's resumed one and bravo's.
        assertTrue(server.requests.subList(requestsBefore, server.requests.size()).size() >= 3);
    }


    @Test
    public void engineDownloadsLikedSongsAndNotifiesProgressThenSummary() throws Exception {
        // Stored songs are in no list yet; addToDownloadPlaylist puts them in the DOWNLOAD list,
        // which the later size check of 2 shows.
        Music alpha = storedSong("alpha");
        Music bravo = storedSong("bravo");
        Activity activity = open(LikeActivity.class, "extra_download_activity", "downloading");
        // Both stay under way until released, whichever of the two the engine starts first.
        SongFileHandler.hold("alpha.mp3");
        SongFileHandler.hold("bravo.mp3");
        // Each call lists the song and queues it, and answers with the "Added to downloads" toast.
        DownloadManager.getInstance().addToDownloadPlaylist(activity, alpha);
        DownloadManager.getInstance().addToDownloadPlaylist(activity, bravo);
        // Notification 6 is the progress one: "0 of 2" while both songs are held and neither has
        // finished.
        waitFor("progress notification", () -> notification(6) != null
                && notificationText(notification(6), R.id.common_notify_title_txt).equals("Downloads: 0 of 2"));
        assertEquals("Added to downloads", ShadowToast.getTextOfLatestToast());
        assertEquals(2, downloadList().size());

        Notification progress = notification(6);
        String current = notificationText(progress, R.id.common_notify_content_txt);
        // Either song may be the one under way, so both texts are accepted.
        assertTrue(current, current.equals("Downloading alpha") || current.equals("Downloading bravo"));
        // The progress notification is ongoing, so it cannot be swiped away while the batch runs.
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Tapping the progress notification opens the like centre on its downloading tab.
        assertEquals("downloading", shadowOf(progress.contentIntent).getSavedIntent().getStringExtra("extra_download_activity"));

        SongFileHandler.release("alpha.mp3");
        SongFileHandler.release("bravo.mp3");
        waitFor("both downloaded", () -> new File(alpha.getDownloadPath(app)).exists()
                && new File(bravo.getDownloadPath(app)).exists());
        assertDownloaded(alpha);
        assertDownloaded(bravo);
        // The request line is the stored path with the client_id query added, and it matches
        // exactly.
        assertTrue(server.requests.subList(requestsBefore, server.requests.size())
                .contains("GET /files/alpha.mp3?client_id=YOUR_CLIENT_ID"));
        // Once both songs finish, summary notification 5 appears and progress notification 6 is
        // cancelled.
        waitFor("summary", () -> notification(5) != null);
        assertNull(notification(6));
        Notification summary = notification(5);
        assertEquals("2 songs downloaded", notificationText(summary, R.id.common_notify_title_txt));
        Intent tap = shadowOf(summary.contentIntent).getSavedIntent();
        assertEquals(LikeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("downloaded", tap.getStringExtra("extra_download_activity"));

        // The finished downloads reach the downloaded tab when it shows.
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(0);
        // The downloaded tab is read through its own play-all button, which sits only on that
        // page.
        View downloaded = page(activity.findViewById(R.id.iv_play_all));
        waitFor("downloaded tab", () -> texts(downloaded).contains("bravo"));
        assertTrue(texts(downloaded).contains("2 songs"));
    }


    @Test
    public void likeManagerSelectsAllAddsToAPlaylistAndDeletes() throws Exception {
        Music alpha = downloadedSong("alpha");
        Music bravo = downloadedSong("bravo");
        LikeManagerActivity activity = open(LikeManagerActivity.class, "extra_download_manager", "downloaded");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Seeded songs load after setup, so the test waits for both rows before tapping.
        waitFor("rows", () -> list.getAdapter().getItemCount() == 2);

        // A tap selects the row; the info text gives the count and the formatted total size of the
        // selected files.
        rowWith(list, "alpha").performClick();
        TextView info = activity.findViewById(R.id.selected_info_text);
        long alphaSize = SongFileHandler.bytes("alpha.mp3").length;
        assertEquals("1 selected, " + Formatter.formatFileSize(app, alphaSize), info.getText().toString());
        activity.findViewById(R.id.select_all).performClick();
        // After select all the sizes add up: alpha's bytes plus bravo's, formatted once as a
        // single total.
        assertEquals("2 selected, " + Formatter.formatFileSize(app, alphaSize + SongFileHandler.bytes("bravo.mp3").length),
                info.getText().toString());

        // Add to playlist starts PlayListSelectFragment with every selected song in the MUSIC_KEY
        // extra.
        activity.findViewById(R.id.add_playlist_btn).performClick();
        // That start is waited for, because it may come later than the click.
        waitFor("playlist picker", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(2, assertStarted(activity, PlayListSelectFragment.class)
                .getParcelableArrayListExtra("MUSIC_KEY").size());

        // Delete selected asks first; after confirmation the manager finishes with result code
        // 1001.
        activity.findViewById(R.id.delete_selected).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("deleted", activity::isFinishing);
        assertEquals(1001, shadowOf(activity).getResultCode());
        assertFalse(new File(alpha.getDownloadPath(app)).exists());
        assertFalse(new File(bravo.getDownloadPath(app)).exists());
        // Both files and both list entries are gone, leaving the DOWNLOAD list empty.
        assertEquals(0, downloadList().size());
    }


    @Test
    public void likeAllPickerDownloadsTheSelectedSongs() throws Exception {
        Music alpha = storedSong("alpha");
        Music bravo = storedSong("bravo");
        Activity from = open(LikeActivity.class, "extra_download_activity", "downloading");
        ArrayList<Music> songs = new ArrayList<>();
        songs.add(alpha);
        songs.add(bravo);
        // start() only queues the intent; the test takes it from the shadow and opens the picker
        // itself, twice, with the same intent.
        PlayListLikeAllActivity.start(from, songs);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The back arrow leaves the picker; opened again, it downloads what is picked.
        tapBack(open(PlayListLikeAllActivity.class, intent));
        // The second opening is the one that gets used; the first was closed with the back arrow.
        PlayListLikeAllActivity activity = open(PlayListLikeAllActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor("rows", () -> list.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.select_all).performClick();
        // Select all updates the action bar title with the count.
        assertEquals("2 songs selected", activity.getSupportActionBar().getTitle().toString());
        activity.findViewById(R.id.ok_btn).performClick();
        // OK finishes the picker at once, while the downloads go on after it.
        assertTrue(activity.isFinishing());
        // The wait covers bravo's file only; assertDownloaded then checks both files byte for
        // byte.
        waitFor("both downloaded", () -> new File(bravo.getDownloadPath(app)).exists());
        assertEquals("Added to downloads", ShadowToast.getTextOfLatestToast());
        assertDownloaded(alpha);
        assertDownloaded(bravo);
        assertEquals(2, downloadList().size());
    }

    // ---- reads of the download list while the music-store tab holds it ----

    @Test
    public void likingADownloadedSongAgainWithTheMusicStoreTabOpenFindsItInDownloads() throws Exception {
        // The music-store tab is open first, so its cards hold the download list while the engine
        // reads it.
        musicStoreTab();
        Music alpha = storedSong("alpha");
        Activity activity = open(LikeActivity.class, "extra_download_activity", "downloaded");
        DownloadManager.getInstance().addToDownloadPlaylist(activity, alpha);
        // isDownloaded is polled with the app context until the file exists.
        waitFor("downloaded", () -> alpha.isDownloaded(app));

        // The toast count is reset, so the wait below sees only the answer to the second add.
        ShadowToast.reset();
        DownloadManager.getInstance().addToDownloadPlaylist(activity, alpha);
        waitFor("answer", () -> ShadowToast.shownToastCount() > 0);
        assertEquals("Already in downloads", ShadowToast.getTextOfLatestToast());
        // The second add leaves a single entry, so the song is not listed twice.
        assertEquals(1, downloadList().size());
    }

    @Test
    public void likeManagerWithTheMusicStoreTabOpenListsNoSongItJustDeleted() throws Exception {
        listedSong("alpha");
        listedSong("bravo");
        listedSong("charlie");
        musicStoreTab();
        // The manager opened on "downloading" lists the three pending songs.
        LikeManagerActivity manager = open(LikeManagerActivity.class, "extra_download_manager", "downloading");
        RecyclerView rows = manager.findViewById(R.id.recycler_view);
        waitFor("rows", () -> rows.getAdapter().getItemCount() == 3);
        // Only charlie is selected before the delete, so alpha and bravo must remain.
        rowWith(rows, "charlie").performClick();
        manager.findViewById(R.id.delete_selected).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("deleted", manager::isFinishing);

        LikeManagerActivity again = open(LikeManagerActivity.class, "extra_download_manager", "downloading");
        RecyclerView left = again.findViewById(R.id.recycler_view);
        // The test waits for any rows and then demands exactly two, so a stale charlie would show
        // as three.
        waitFor("rows left", () -> left.getAdapter().getItemCount() > 0);
        assertEquals(2, left.getAdapter().getItemCount());
        again.findViewById(R.id.select_all).performClick();
        // For songs not yet downloaded the selection text gives the count alone, with no size.
        assertEquals("2 selected", ((TextView) again.findViewById(R.id.selected_info_text)).getText().toString());
        tapBack(again);
    }


    @Test
    public void newAudioOnTheDeviceIsAnnounced() throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), "Recordings/voice.mp3");
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), new byte[]{1, 2, 3});
        MediaStoreStandIn.path = song.getPath();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);

        // PlayService, created in setUp, watches the audio table.
        app.getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
        // Notification 4 carries the announcement of new audio.
        waitFor("announcement", () -> notification(4) != null);
        Notification added = notification(4);
        assertEquals("1 new songs on your device", notificationText(added, R.id.common_notify_title_txt));
        // The tap sends a broadcast, with the action and the "extra" value checked below, rather
        // than starting a screen directly.
        assertTrue(shadowOf(added.contentIntent).isBroadcast());
        Intent tap = shadowOf(added.contentIntent).getSavedIntent();
        assertEquals("com.syrelia.playerfree.NOTIFICATION_CLICK", tap.getAction());
        assertEquals("audio_added", tap.getStringExtra("extra"));

        // A tap opens the local songs.
        app.sendBroadcast(tap);
        // The receiver runs on the main looper, so the looper must idle before the started screen
        // can be read.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is started from the application context, so the application's shadow records
        // it.
        assertEquals(LocalMusicActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The songs announced have been seen: one more new file is announced as one.
        File next = new File(song.getParentFile(), "memo.mp3");
        Files.write(next.toPath(), new byte[]{4, 5, 6});
        MediaStoreStandIn.path = next.getPath();
        // The first announcement is cancelled, so the wait below cannot be met by the old
        // notification.
        app.getSystemService(NotificationManager.class).cancel(4);
        app.getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
        waitFor("second announcement", () -> notification(4) != null);
        // The count is one again, not two: the song announced before is not counted again.
        assertEquals("1 new songs on your device", notificationText(notification(4), R.id.common_notify_title_txt));
    }

    /** The device's audio table, holding one file added just now. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static because Robolectric builds the provider itself; the test sets the path before
         * registering it and before each change.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "artist", "artist_id", "album",
                    "album_id", "_data", "_display_name", "_size", "duration", "date_added", "date_modified"});
            // MediaStore's date columns are in seconds, hence the division by 1000.
            long now = System.currentTimeMillis() / 1000;
            // The size of 3 matches the three bytes the test writes into each file.
            cursor.addRow(new Object[]{7L, "voice", "me", 1L, "notes", 1L, path, "voice.mp3", 3L, 60000L, now, now});
            return cursor;
        }

        /**
         * Returning true lets the provider count as loaded; the remaining calls do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    // ---- rules: Wi-Fi only, download status ----

    @Test
    public void wifiOnlyAsksFirstOnMobileDataAndHoldsBackQueuedDownloads() throws Exception {
        // On mobile data the first add asks first: nothing is listed or requested until the dialog
        // is confirmed.
        network(ConnectivityManager.TYPE_MOBILE);
        Music alpha = storedSong("alpha");
        Activity activity = open(LikeActivity.class, "extra_download_activity", "downloading");
        DownloadManager.getInstance().addToDownloadPlaylist(activity, alpha);
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("You are not on Wi-Fi. Download with mobile data?"));
        assertEquals(0, downloadList().size());
        assertFalse(requested("alpha.mp3"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("alpha downloaded on mobile data", () -> new File(alpha.getDownloadPath(app)).exists());
        assertDownloaded(alpha);
        assertEquals(1, downloadList().size());

        // Wi-Fi only again; the network drops to mobile data while the first song downloads.
        Prefs.putBoolean("WIFI_DOWNLOAD_ONLY", true);
        // The batch starts on Wi-Fi, so the Wi-Fi-only rule does not hold it back at first.
        network(ConnectivityManager.TYPE_WIFI);
        Music bravo = listedSong("bravo");
        Music charlie = listedSong("charlie");
        Music ghost = listedSong("ghost");
        // Ghost's path points at the files/ folder itself rather than a song, and its download is
        // expected to end as Failed.
        ghost.setPath(server.url() + "files/");
        DaoManager.getInstance().getDaoSession().getMusicDao().update(ghost);
        LikeActivity tabs = open(LikeActivity.class, "extra_download_activity", "downloading");
        View page = page(tabs.findViewById(R.id.iv_download));
        RecyclerView list = page.findViewById(R.id.recycler_view);
        waitFor("rows", () -> texts(page).contains("charlie"));
        // A listed song that was never started shows Paused.
        assertTrue(texts(rowWith(list, "ghost")).contains("Paused"));
        // Tapping ghost starts it alone, before the batch.
        rowWith(list, "ghost").performClick();
        waitFor("ghost failed", () -> texts(rowWith(list, "ghost")).contains("Failed"));

        // Holding bravo keeps it in flight while the network drops.
        SongFileHandler.hold("bravo.mp3");
        // Download all starts the remaining songs; the test waits for bravo's request before
        // switching networks.
        tabs.findViewById(R.id.iv_download).performClick();
        waitFor("bravo requested", () -> requested("bravo.mp3"));
        // The switch to mobile comes mid-transfer; bravo still finishes, while charlie is never
        // requested.
        network(ConnectivityManager.TYPE_MOBILE);
        SongFileHandler.release("bravo.mp3");
        waitFor("summary", () -> notification(5) != null
                && notificationText(notification(5), R.id.common_notify_title_txt).equals("1 songs downloaded, 2 failed"));
        assertDownloaded(bravo);
        assertFalse(requested("charlie.mp3"));
        assertFalse(new File(charlie.getDownloadPath(app)).exists());
        assertTrue(texts(rowWith(list, "charlie")).contains("Downloads paused: Wi-Fi only"));
    }

    // ---- helpers ----

    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // The shadow makes a connected network of the given type the active one, which the engine
        // reads when deciding whether to ask first.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** An online song whose stream the local server holds; stored, in no list. */
    private Music storedSong(String title) {
        // The stream path uses the local server's files/ route, which requested() and the
        // client_id check both match.
        Music music = new Music(Music.MusicType.ONLINE, null, title, 0, 0, 180000, server.url() + "files/" + title + ".mp3",
                title + ".mp3", 0, 0, 0, null, false, 0);
        // The insert gives the song its music id, which listedSong needs for the join row.
        DaoManager.getInstance().getDaoSession().getMusicDao().insert(music);
        return music;
    }

    /** A song in the DOWNLOAD list, not downloaded yet. */
    private Music listedSong(String title) {
        Music music = storedSong(title);
        // A PlayMusicTable row joins the song to the one DOWNLOAD playlist that downloadPlayList()
        // finds.
        DaoManager.getInstance().getDaoSession().getPlayMusicTableDao().insert(new PlayMusicTable(null,
                downloadPlayList().getPlayListId(), 0L, System.currentTimeMillis(), music.getMusicId()));
        return music;
    }

    /** A song in the DOWNLOAD list whose file a finished download left on the device. */
    private Music downloadedSong(String title) throws IOException {
        Music music = listedSong(title);
        File file = new File(music.getDownloadPath(app));
        // Writes the very bytes the server serves, so assertDownloaded and the manager's size text
        // both match.
        Files.write(file.toPath(), SongFileHandler.bytes(title + ".mp3"));
        // Registers the file with ShadowMediaPlayer, with a 1000 ms duration and no preparation
        // delay, so a player can prepare it during play all.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Copies the song's temporary download id into its download id and saves the row.
        music.setDownloadId(music.getTempDownloadId(app));
        DaoManager.getInstance().getDaoSession().getMusicDao().update(music);
        return music;
    }

    private PlayList downloadPlayList() {
        // greenDAO's unique() returns null when no row matches and throws when more than one does,
        // so exactly one DOWNLOAD list is expected.
        return DaoManager.getInstance().getDaoSession(false).getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.DOWNLOAD.ordinal())).unique();
    }

    private List<Music> downloadList() {
        return downloadPlayList().getMusics();
    }

    private void assertDownloaded(Music music) throws IOException {
        File file = new File(music.getDownloadPath(app));
        assertTrue(file + " exists", file.exists());
        // Compares the saved file byte for byte with what the server serves for that title.
        assertArrayEquals(SongFileHandler.bytes(music.getTitle() + ".mp3"), Files.readAllBytes(file.toPath()));
    }

    private boolean requested(String file) {
        // Only this test's requests are searched; startsWith lets a request line with a query
        // string still match.
        for (String request : server.requests.subList(requestsBefore, server.requests.size())) {
            if (request.startsWith("GET /files/" + file)) {
                return true;
            }
        }
        return false;
    }

    /** The music-store tab, hosted as MainActivity hosts it: its cards hold the download list. */
    private void musicStoreTab() throws InterruptedException {
        // A plain AppCompatActivity with a null intent is enough to host the fragment.
        AppCompatActivity host = open(AppCompatActivity.class, (Intent) null);
        PlayListFragment tab = new PlayListFragment();
        // commitNow makes the fragment's view exist by the time it returns, so getView() below is
        // not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView cards = tab.getView().findViewById(R.id.recycler_view);
        // Cards on screen mean the tab has read the download list.
        waitFor("music-store cards", () -> cards.getChildCount() > 0);
    }

    private <T extends Activity> T open(Class<T> type, String extra, String value) {
        return open(type, new Intent(app, type).putExtra(extra, value));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible; idle
        // then runs what those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    private Intent assertStarted(Activity activity, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next start
        // in turn.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private Notification notification(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(NotificationManager.class);
        return shadowOf(manager).getNotification(id);
    }

    private String notificationText(Notification notification, int id) {
        // The RemoteViews are inflated into a throwaway FrameLayout, so the shown text can be read
        // like any view.
        View view = notification.contentView.apply(app, new android.widget.FrameLayout(app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The tab page of the like centre that holds the view. */
    private static View page(View view) {
        // The pager's direct child that contains the view is the tab page; the view must sit
        // inside a ViewPager.
        while (!(view.getParent() instanceof ViewPager)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private View rowWith(RecyclerView list, String title) {
        // Only attached children are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        // The failure message gathers the list's text, counts, height and page text to show why
        // the row was missing.
        throw new AssertionError("no row " + title + " in " + texts(list) + " children=" + list.getChildCount()
                + " items=" + list.getAdapter().getItemCount() + " h=" + list.getHeight() + " vis=" + list.isShown()
                + " page=" + texts((View) list.getParent()));
    }

    private static void clickText(View root, String text) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        assertFalse("no " + text, found.isEmpty());
        // Clicks the first match, in depth-first order from the root.
        found.get(0).performClick();
    }

    private static void find(View view, String text, List<View> found) {
        // Matches the whole text exactly, unlike texts(...).contains, which matches whole entries
        // in a list.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Views that are not VISIBLE are skipped along with their whole subtree, so hidden text
        // cannot satisfy a wait.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out of the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        // Moves the looper's clock forward and runs every task that falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper in 100 ms steps while the downloads go on their own threads. */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds: 20 s of looper time in all, and at least 4 s of real sleep.
        for (int i = 0; i < 200; i++) {
            idleFor(100);
            if (condition.getAsBoolean()) {
                return;
            }
            // The real sleep gives the download threads time to progress, since idling the looper
            // passes no real time.
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
