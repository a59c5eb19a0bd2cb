/*
 * Tests the local music library end to end under Robolectric: fake device audio is put into a
 * MediaStore content provider (with ShadowMediaPlayer info), MusicHelper scans it into the app
 * database, and screens are started and tapped to check lists, playback and deletion. waitFor
 * pumps the main looper frame by frame while rx io threads and image loading finish, and
 * texts/row/chooseAction/confirm read and tap the view tree. setUp binds PlayService so tests can
 * ask what is playing, and every screen started through open() is destroyed in closeScreens after
 * the test. A LocalServer started once per class answers Last.fm look-ups and records each request
 * for lastFmRequests to filter.
 */
package com.syrelia.playerfree.musicstore;

import static com.syrelia.playerfree.TestSupport.apart;
import static com.syrelia.playerfree.TestSupport.bindPlayService;
import static com.syrelia.playerfree.TestSupport.tapBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.TestSupport.AudioProvider;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Album;
import com.syrelia.playerfree.dao.entity.Artist;
import com.syrelia.playerfree.dao.entity.ArtistDao;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.like.fragment.LocalSearchActivity;
import com.syrelia.playerfree.musicstore.activity.ArtistEditActivity;
import com.syrelia.playerfree.search.SearchActivity;
import com.syrelia.playerfree.musicstore.activity.LocalDetailActivity;
import com.syrelia.playerfree.musicstore.fragment.ArtistFragment;
import com.syrelia.playerfree.musicstore.fragment.LocalMusicActivity;
import com.syrelia.playerfree.musicstore.fragment.LocalScanActivity;
import com.syrelia.playerfree.musicstore.fragment.LocalSongsFragment;
import com.syrelia.playerfree.net.model.YouTubeVideo;
import com.syrelia.playerfree.play.PlayActivity;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.simplecropview.CropImageActivity;
import com.syrelia.playerfree.util.MusicHelper;
import com.syrelia.playerfree.util.SearchHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LocalLibraryJobsTest {

    /**
     * Shared by all tests of the class, so its request list keeps growing; a test that counts
     * requests first notes the list's size and reads only what follows.
     */
    private static LocalServer server;
    private Application app;
    private PlayService playService;
    /**
     * Controllers of the screens open() started in this test, in start order; JUnit makes a new
     * instance per test, so the list starts empty each time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        server = LocalServer.shared();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers the test AudioProvider under the MediaStore authority, so both addAudio's
        // inserts and the app's queries of the audio table reach it.
        Robolectric.setupContentProvider(AudioProvider.class, MediaStore.AUTHORITY);
        // Screens bind PlayService and get the service's own binder.
        playService = bindPlayService(app);
    }

    /** An audio file on the device and its MediaStore row. */
    private File addAudio(long id, String title, String artist, long artistId, String album, long duration)
            throws IOException {
        // The file is named after the title, so titles must differ within a test; the delete tests
        // check this exact file afterwards.
        File file = new File(app.getExternalFilesDir(null), title + ".mp3");
        file.createNewFile();
        // Gives the shadow player a 1000 ms duration and no preparation delay for this path, so
        // PlayService can prepare and play the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.AudioColumns._ID, id);
        values.put(MediaStore.Audio.AudioColumns.TITLE, title);
        // A title_key column is filled with the lowercase title, so it holds a value for any query
        // that reads or sorts by it.
        values.put(MediaStore.Audio.AudioColumns.TITLE + "_key", title.toLowerCase());
        values.put(MediaStore.Audio.AudioColumns.ARTIST, artist);
        values.put(MediaStore.Audio.AudioColumns.ARTIST_ID, artistId);
        values.put(MediaStore.Audio.AudioColumns.ALBUM, album);
        // Album id is ten times the artist id (artist 1 gives album 10, artist 2 gives 20), so
        // each artist's songs share one album.
        values.put(MediaStore.Audio.AudioColumns.ALBUM_ID, artistId * 10);
        values.put(MediaStore.Audio.AudioColumns.DATA, file.getPath());
        values.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Audio.AudioColumns.SIZE, 1000);
        values.put(MediaStore.Audio.AudioColumns.DURATION, duration);
        values.put(MediaStore.Audio.AudioColumns.DATE_ADDED, 1);
        values.put(MediaStore.Audio.AudioColumns.DATE_MODIFIED, 1);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Three songs by two artists, and a 5-second clip, on the device. */
    private void addLibrary() throws IOException {
        // The scan stores Alpha, Bravo and Charlie only (see the "3 songs" check), so Ding's 5,000
        // ms clip is too short to keep; the rescan test shows 9,999 ms is also left out while
        // 60,000 ms is kept.
        addAudio(1, "Alpha", "Ann", 1, "First", 200_000);
        addAudio(2, "Bravo", "Ann", 1, "First", 180_000);
        addAudio(3, "Charlie", "Bob", 2, "Second", 240_000);
        addAudio(4, "Ding", "Bob", 2, "Second", 5_000);
    }

    /** The library on the device, scanned into the database. */
    private void scannedLibrary() throws IOException {
        addLibrary();
        // Reads the provider's rows and writes the kept songs and their artists into the database.
        MusicHelper.scanLocalMusic(app);
    }

    private static DaoSession db() {
        return DaoManager.getInstance().getDaoSession(true);
    }

    private static Artist artist(String name) {
        // unique() gives null when no artist has the name, which the rename test waits for after
        // an artist is renamed away.
        return db().getArtistDao().queryBuilder().where(ArtistDao.Properties.Artist.eq(name)).unique();
    }

    private static List<String> titles(List<Music> songs) {
        List<String> titles = new ArrayList<>();
        for (Music music : songs) {
            titles.add(music.getTitle());
        }
        return titles;
    }

    private static List<String> artistNames() {
        List<String> names = new ArrayList<>();
        for (Artist artist : db().getArtistDao().loadAll()) {
            names.add(artist.getArtist());
        }
        return names;
    }

    /** Runs the main looper until done holds, while background threads (rx io, Glide) work. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Twenty seconds of wall time before the loop fails.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // One frame at a time, so lists lay out their new rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (done.getAsBoolean()) return;
            // Fails with "timed out" only after a check has been made past the deadline, so a
            // condition that holds late still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeps in real time so background threads can progress between looper passes; idling
            // alone would not let them run.
            Thread.sleep(20);
        }
    }

    /** The texts shown under root, in screen order. */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view contributes nothing, nor do its children, so empty views and
        // collapsed headers stay out of the list.
        if (root.getVisibility() != View.VISIBLE) return texts;
        // Text views with empty text are skipped, so a blank label never shows up as an empty
        // string.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        // Depth-first in child order, which for vertical lists is top to bottom, e.g. the songs
        // page yields the count header, then title and artist per row.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The list row under root that shows text. */
    private static View row(View root, String text) {
        // Needs an exact match of the whole text, not a prefix.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View row = root;
            while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
            return row;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                // Returns the first match in depth-first order, so when a text appears on several
                // rows (such as "Ann" under two songs) the topmost row is chosen.
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the item of the open action sheet. */
    private static void chooseAction(FragmentActivity activity, String item) {
        // The sheet must already be shown under the "ActionDialog" tag; callers idle the looper
        // after the tap that opens it.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ActionDialog");
        ViewGroup items = sheet.getView().findViewById(R.id.action_dialog_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(item)) {
                items.getChildAt(i).performClick();
                // Runs what the chosen item posts to the main looper, such as the delete
                // confirmation dialog.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Lists the missing label so a renamed action shows up plainly in the failure.
        throw new AssertionError("no action " + item);
    }

    /**
     * Presses the positive button of the most recent AlertDialog, which in the songs tab is the
     * delete confirmation.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Starts the screen the intent names; @After destroys it, so it leaves the service and the EventBus. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) {
        try {
            // The class comes from the intent's component, so intents caught from
            // getNextStartedActivity (such as the crop request) can be opened as they are; setup()
            // takes the screen through create, start and resume.
            ActivityController<T> controller = Robolectric.buildActivity(
                    (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            // Recorded so closeScreens can destroy the screen even when the test fails.
            opened.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void closeScreens() {
        // Pause, stop, destroy in order, so each screen unbinds and unregisters the way it would
        // on a device.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    private LocalMusicActivity openLocalMusic(int tab) {
        // The extra selects which page the pager starts on: 0 songs, 1 artists.
        return open(new Intent(app, LocalMusicActivity.class).putExtra("music_store_tab_key", tab));
    }

    /** The view of the tab's page: 0 songs, 1 artists. */
    private static View page(LocalMusicActivity activity, int tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Picks the page by fragment class rather than pager position, so it works whichever
            // tab is showing.
            if ((tab == 0 ? LocalSongsFragment.class : ArtistFragment.class).isInstance(fragment)) return fragment.getView();
        }
        return null;
    }

    private static String startedScreen(Activity activity) {
        // Takes the next intent off the shadow's queue; each call consumes one, so two calls in a
        // row see two different starts.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The Last.fm look-ups of an artist that the server got since request number from. */
    private static List<String> lastFmRequests(int from, String artist) {
        List<String> found = new ArrayList<>();
        for (String request : server.requests.subList(from, server.requests.size())) {
            // The artist parameter must be followed by another one, so "Ann" does not match a
            // longer name that starts with it.
            if (request.startsWith("GET /lastfm/2.0?") && request.contains("&artist=" + artist + "&")) found.add(request);
        }
        return found;
    }

    @Test
    public void scanStoresTheDevicesSongsAndShowsTheCount() throws Exception {
        addLibrary();
        LocalScanActivity scan = open(new Intent(app, LocalScanActivity.class));
        TextView count = scan.findViewById(R.id.scan_count_text);
        waitFor(() -> count.getVisibility() == View.VISIBLE);
        // Four files are on the device but the 5-second clip is not counted.
        assertEquals("3 songs", count.getText().toString());
        assertEquals("[Alpha, Bravo, Charlie]", titles(db().getMusicDao().loadAll()).toString());
        assertEquals("[Ann, Bob]", artistNames().toString());
        // The scan's picture stands above the count, and the back arrow leaves.
        apart(scan.findViewById(R.id.scan_icon), count);
        assertNotNull(((ImageView) scan.findViewById(R.id.scan_icon)).getDrawable());
        tapBack(scan);
    }

    @Test
    public void localMusicShowsTheSongsAndArtistsTabs() throws Exception {
        scannedLibrary();
        // While the artists load, their tab shows its loading wheel.
        TestScheduler held = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> held);
        LocalMusicActivity activity = openLocalMusic(1);
        ProgressBar loading = page(activity, 1).findViewById(R.id.loading_view);
        apart(loading);
        assertNotNull(loading.getIndeterminateDrawable());
        // The hook is removed before the queued work is released, so later io work runs on real
        // threads.
        RxJavaHooks.reset();
        held.triggerActions();
        waitFor(() -> texts(page(activity, 0)).contains("Charlie") && texts(page(activity, 1)).contains("Bob"));
        assertTrue(texts(activity).containsAll(List.of("Songs", "Artists")));
        assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        // A count header, then each song's title followed by its artist.
        assertEquals(List.of("3 songs", "Alpha", "Ann", "Bravo", "Ann", "Charlie", "Bob"), texts(page(activity, 0)));
        // Each artist row shows its name, then its stored song count: Bob has only Charlie once
        // Ding is left out.
        assertEquals(List.of("Ann", "2 songs", "Bob", "1 songs"), texts(page(activity, 1)));
        tapBack(activity);
    }

    @Test
    public void tappingASongPlaysFromThatRowAndDeleteRemovesItsFileAndRows() throws Exception {
        scannedLibrary();
        LocalMusicActivity activity = openLocalMusic(0);
        View songs = page(activity, 0);
        waitFor(() -> texts(songs).contains("Charlie"));

        // Tapping a row's body starts playback at that song and opens the player screen.
        row(songs, "Bravo").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayActivity.class.getName(), startedScreen(activity));
        assertEquals("Bravo", playService.getCurrentMusic().getTitle());

        // The row's menu icon opens the action sheet; Delete then asks for confirmation.
        row(songs, "Charlie").findViewById(R.id.ivMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        chooseAction(activity, "Delete");
        confirm();
        waitFor(() -> !texts(songs).contains("Charlie"));
        assertEquals(List.of("2 songs", "Alpha", "Ann", "Bravo", "Ann"), texts(songs));
        assertFalse(new File(app.getExternalFilesDir(null), "Charlie.mp3").exists());
        assertEquals("[Alpha, Bravo]", titles(db().getMusicDao().loadAll()).toString());
        // Bob disappears because Charlie was his only stored song.
        assertEquals("[Ann]", artistNames().toString());
    }

    @Test
    public void artistsWithoutAPictureGetTheirLastFmAvatarAndOpenTheirSongs() throws Exception {
        // Requests made by earlier tests are ignored from here on.
        int from = server.requests.size();
        scannedLibrary();
        ArtistDao artists = DaoManager.getInstance().getDaoSession().getArtistDao();
        Artist bob = artists.queryBuilder().where(ArtistDao.Properties.Artist.eq("Bob")).unique();
        // Bob gets a picture path, so the Artists tab should skip his Last.fm look-up.
        bob.setAvatarPath(new File(app.getFilesDir(), "bob.png").getPath());
        artists.update(bob);

        LocalMusicActivity activity = openLocalMusic(1);
        waitFor(() -> artist("Ann").getAvatarPath() != null);
        // The third of Last.fm's five images is kept; an artist with a picture is not looked up.
        assertEquals(server.url() + "lastfm/i/large/Ann.png", artist("Ann").getAvatarPath());
        assertTrue(lastFmRequests(from, "Ann").contains(
                "GET /lastfm/2.0?method=artist.getinfo&api_key=YOUR_LASTFM_API_KEY&artist=Ann&format=json"));
        assertEquals(List.of(), lastFmRequests(from, "Bob"));

        row(page(activity, 1), "Ann").performClick();
        // A tap on an artist row opens the detail screen with the Artist under "PLAY_LIST_DATA".
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Ann", ((Artist) detail.getParcelableExtra("PLAY_LIST_DATA")).getArtist());

        // Long-press: "Play" queues the artist's songs, "Edit" opens the editor.
        row(page(activity, 1), "Bob").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        chooseAction(activity, "Play");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Charlie", playService.getCurrentMusic().getTitle());
        row(page(activity, 1), "Bob").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        chooseAction(activity, "Edit");
        assertEquals(ArtistEditActivity.class.getName(), startedScreen(activity));
    }

    @Test
    public void artistDetailPlaysAllAndDeletesASong() throws Exception {
        scannedLibrary();
        LocalDetailActivity detail = open(new Intent(app, LocalDetailActivity.class).putExtra("PLAY_LIST_DATA", artist("Ann")));
        waitFor(() -> texts(detail).contains("Bravo"));
        assertEquals("Ann", detail.getSupportActionBar().getTitle());
        assertTrue(texts(detail).containsAll(List.of("2 songs", "Alpha", "Bravo")));

        // The floating bar plays the artist's songs from the first, Alpha, and opens the player.
        detail.findViewById(R.id.floating_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayActivity.class.getName(), startedScreen(detail));
        assertEquals("Alpha", playService.getCurrentMusic().getTitle());

        row(detail.findViewById(R.id.recyclerView), "Bravo").findViewById(R.id.ivMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike the songs tab, no confirm() follows: the detail screen deletes once Delete is
        // chosen.
        chooseAction(detail, "Delete");
        // The count header dropping to one song marks the delete as done.
        waitFor(() -> texts(detail).contains("1 songs"));
        assertFalse(texts(detail).contains("Bravo"));
        assertFalse(new File(app.getExternalFilesDir(null), "Bravo.mp3").exists());
        // Charlie, by the other artist, remains.
        assertEquals("[Alpha, Charlie]", titles(db().getMusicDao().loadAll()).toString());
    }

    private static void rename(Activity edit, String name) {
        // The name button opens a dialog whose text box and OK button are reached through the
        // latest dialog.
        edit.findViewById(R.id.edit_name).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.create_playlist_et)).setText(name);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void renamingAnArtistToAnotherMergesThemAndACroppedPictureIsSaved() throws Exception {
        scannedLibrary();
        ArtistEditActivity edit = open(new Intent(app, ArtistEditActivity.class).putExtra("PLAY_LIST_DATA", artist("Bob")));
        assertEquals("Bob", ((TextView) edit.findViewById(R.id.name_text)).getText().toString());

        // The same name keeps the artist; a new name renames it; the name of another artist merges the two.
        rename(edit, "Bob");
        // Keeping the same name leaves nothing to wait for, so one second of real time passes
        // before checking that Bob still has his song.
        long settled = System.currentTimeMillis() + 1_000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals("[Charlie]", titles(artist("Bob").getMusicList()).toString());
        rename(edit, "Bobby");
        // A new name renames the existing row, so the lookup by the old name becomes null.
        waitFor(() -> artist("Bob") == null);
        assertEquals("Bobby", ((TextView) edit.findViewById(R.id.name_text)).getText().toString());
        assertEquals("[Charlie]", titles(artist("Bobby").getMusicList()).toString());
        // Ann already exists, so Bobby's songs move to Ann and Bobby's row goes away: Ann ends
        // with all three songs.
        rename(edit, "Ann");
        waitFor(() -> artist("Bobby") == null);
        assertEquals("Ann", ((TextView) edit.findViewById(R.id.name_text)).getText().toString());
        assertEquals("[Alpha, Bravo, Charlie]", titles(artist("Ann").getMusicList()).toString());

        // The picture button first starts a pick intent; the test answers it with a 40x40 PNG
        // written to app files.
        edit.findViewById(R.id.edit_pic).performClick();
        ShadowActivity shadow = shadowOf(edit);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(app.getFilesDir(), "picked.png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The picked image is then sent on to the crop screen, which is opened from the captured
        // intent.
        Intent cropRequest = shadow.getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), cropRequest.getComponent().getClassName());
        CropImageActivity crop = open(cropRequest);
        // The done button only gets its listener once the crop view is ready, so the test waits
        // for it before tapping.
        waitFor(crop.findViewById(R.id.crop_done)::hasOnClickListeners);
        crop.findViewById(R.id.crop_done).performClick();
        waitFor(crop::isFinishing);
        Intent cropped = shadowOf(crop).getResultIntent();
        // The crop result is handed back to the edit screen, which then stores the cropped file as
        // the artist's picture.
        shadow.receiveResult(cropRequest, 2001, cropped);
        waitFor(() -> cropped.getData().getPath().equals(artist("Ann").getAvatarPath()));
    }

    /** A downloaded (or still downloading) song in the Download list. */
    private void storeDownload(String title, String artistName, String albumName, boolean done) throws IOException {
        DaoSession session = DaoManager.getInstance().getDaoSession();
        // Each call inserts its own artist and album row, even for a name used before.
        long artistId = session.getArtistDao().insert(new Artist(null, artistName, null));
        long albumId = session.getAlbumDao().insert(new Album(null, albumName, ""));
        Music music = new Music(Music.MusicType.ONLINE, null, title, artistId, albumId, 200_000,
                "http://songs.example/" + title, title + ".mp3", 0, 0, 0, null, false, 7);
        long musicId = session.getMusicDao().insert(music);
        // Only finished downloads get a file at their download path; the search test shows those
        // without one are not listed.
        if (done) new File(music.getDownloadPath(app)).createNewFile();
        PlayList downloads = session.getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.DOWNLOAD.ordinal())).unique();
        session.getPlayMusicTableDao().insert(new PlayMusicTable(null, downloads.getPlayListId(), musicId, 0, musicId));
    }

    @Test
    public void localSearchFiltersTheDownloadsAsYouType() throws Exception {
        storeDownload("Moonlight", "Dana", "Night", true);
        storeDownload("Sunrise", "Eli", "Moon Days", true);
        storeDownload("Moonwalk", "Dana", "Night", false);
        // As the app finds them at its next start: the session's cached Download list is dropped.
        DaoManager.getInstance().getDaoSession().clear();
        LocalSearchActivity search = open(new Intent(app, LocalSearchActivity.class));
        TextView box = search.findViewById(R.id.search_et);
        View list = search.findViewById(R.id.recycler_view);

        // "MOON" matches Moonlight by title and Sunrise by its album "Moon Days", ignoring case;
        // Moonwalk has no file and is not shown.
        box.setText("MOON");
        waitFor(() -> texts(list).contains("Sunrise"));
        assertEquals(List.of("Moonlight", "Dana", "Sunrise", "Eli"), texts(list));
        assertEquals("2 songs", ((TextView) search.findViewById(R.id.song_count_text)).getText().toString());

        // "dana" now matches by artist, leaving only Moonlight.
        box.setText("dana");
        waitFor(() -> !texts(list).contains("Sunrise"));
        assertEquals(List.of("Moonlight", "Dana"), texts(list));

        // No song contains "zz", so the list is hidden and the empty text shows.
        box.setText("zz");
        waitFor(() -> texts(search).contains("No songs found"));
        assertEquals(View.INVISIBLE, list.getVisibility());
        // The empty text offers the online search.
        search.findViewById(R.id.content).performClick();
        assertEquals(SearchActivity.class.getName(), startedScreen(search));
        tapBack(search);
    }

    @Test
    public void emptyLibraryShowsNoSongsAndOffersTheScan() throws Exception {
        // Nothing was added to the device, so the scan finds no songs.
        LocalScanActivity scan = open(new Intent(app, LocalScanActivity.class));
        TextView count = scan.findViewById(R.id.scan_count_text);
        waitFor(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("0 songs", count.getText().toString());

        // Both tabs show their empty view, whose button opens the scan.
        LocalMusicActivity activity = openLocalMusic(0);
        // Waits until the songs page shows its scan button and the artists page has finished
        // loading.
        waitFor(() -> page(activity, 0).findViewById(R.id.scan_audio_btn) != null
                && page(activity, 1).findViewById(R.id.loading_view).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page(activity, 1).findViewById(R.id.scan_audio_btn).getVisibility());
        // Each tab's scan button starts the scan screen; each startedScreen call consumes one
        // start.
        page(activity, 0).findViewById(R.id.scan_audio_btn).performClick();
        assertEquals(LocalScanActivity.class.getName(), startedScreen(activity));
        page(activity, 1).findViewById(R.id.scan_audio_btn).performClick();
        assertEquals(LocalScanActivity.class.getName(), startedScreen(activity));
    }

    @Test
    public void aRescanAddsOnlyNewLongEnoughFilesAndReusesTheirArtist() throws Exception {
        scannedLibrary();
        // Delta is long enough and joins the existing Bob; Echo's 9,999 ms is too short.
        addAudio(5, "Delta", "Bob", 2, "Second", 60_000);
        addAudio(6, "Echo", "Cleo", 3, "Third", 9_999);
        // The scan returns only the songs it newly stored.
        assertEquals("[Delta]", titles(MusicHelper.scanLocalMusic(app)).toString());
        assertEquals("[Alpha, Bravo, Charlie, Delta]", titles(db().getMusicDao().loadAll()).toString());
        assertEquals("[Charlie, Delta]", titles(artist("Bob").getMusicList()).toString());
        // No artist is added: Delta reuses Bob and Echo was skipped, so Cleo never appears.
        assertEquals("[Ann, Bob]", artistNames().toString());
        // A scan with nothing new returns an empty list.
        assertEquals(0, MusicHelper.scanLocalMusic(app).size());
    }

    @Test
    public void aScanKeepsASavedVideoWhoseIdIsALocalSongsMediaStoreId() throws Exception {
        YouTubeVideo video = new YouTubeVideo();
        video.setVideoId("v1");
        // The "Zed- Clip" title is split into artist Zed and title Clip, as the checks below show.
        video.setSimpleTitle("Zed- Clip");
        Music saved = MusicHelper.createVideoMusic(video);
        MusicHelper.saveMusicIfAbsent(saved);
        // The song's MediaStore id and artist id are the ones the database gave the video and its artist.
        File file = addAudio(saved.getMusicId(), "Alpha", "Ann", saved.getArtistId(), "First", 200_000);
        addAudio(saved.getMusicId() + 1, "Bravo", "Ann", saved.getArtistId(), "First", 200_000);
        MusicHelper.scanLocalMusic(app);
        DaoSession fresh = DaoManager.getInstance().getDaoSession(false);
        // The row under the shared id is still the video, so the scan did not overwrite it.
        Music kept = fresh.getMusicDao().load(saved.getMusicId());
        assertEquals("Clip", kept.getTitle());
        assertEquals("Zed", kept.getArtistName());
        // Alpha is stored under a fresh id, after Bravo's.
        assertEquals("[Clip, Bravo, Alpha]", titles(fresh.getMusicDao().loadAll()).toString());
        assertEquals("[Bravo, Alpha]", titles(fresh.getArtistDao().queryBuilder()
                .where(ArtistDao.Properties.Artist.eq("Ann")).unique().getMusicList()).toString());
        // A file opened from another app finds the stored song, not the video.
        Music opened = MusicHelper.loadMusicFromCursor(fresh, MusicHelper.queryAudioMedia(app, "_data = ?", new String[]{file.getPath()}));
        assertEquals("Alpha", opened.getTitle());
    }

    @Test
    public void searchMatchesTitleArtistOrAlbumIgnoringCaseAndSpaces() throws Exception {
        // Spaces are dropped before comparing: "LO wo" becomes "lowo", found inside "helloworld".
        assertTrue(SearchHelper.containsIgnoreCase("Hello World", "LO wo"));
        assertFalse(SearchHelper.containsIgnoreCase("Hello", "help"));
        // An empty text matches nothing, and neither does an empty query.
        assertFalse(SearchHelper.containsIgnoreCase("", "a"));
        assertFalse(SearchHelper.containsIgnoreCase("Hello", ""));
        scannedLibrary();
        List<Music> songs = db().getMusicDao().loadAll();
        // Songs are in stored order: Alpha, Bravo, Charlie.
        assertTrue(songs.get(0).contain("alp"));
        assertTrue(songs.get(2).contain("BOB"));
        // Charlie's album "Second" matches "sec ond" once the space is dropped.
        assertTrue(songs.get(2).contain("sec ond"));
        // Alpha is by Ann, so an artist query for bob misses it.
        assertFalse(songs.get(0).contain("bob"));
    }

    @Test
    public void deletingASongDropsItsPlaylistRowsAndItsArtistOnceNoSongIsLeft() throws Exception {
        scannedLibrary();
        DaoSession session = DaoManager.getInstance().getDaoSession();
        List<Music> songs = session.getMusicDao().loadAll();
        for (Music song : songs) {
            // Links every stored song into playlist 1, so deletion has playlist rows to drop.
            session.getPlayMusicTableDao().insert(new PlayMusicTable(null, 1, 0, 0, song.getMusicId()));
        }
        // Ann keeps Bravo, so both artists remain after Alpha goes.
        MusicHelper.deleteMusic(songs.get(0));
        assertEquals("[Ann, Bob]", artistNames().toString());
        // Bob's songs were read before (as the Artists tab does); the check reads them afresh.
        assertEquals(1, songs.get(2).getArtist().getMusicList().size());
        // Charlie was Bob's only song, so Bob's artist row is removed with it.
        MusicHelper.deleteMusic(songs.get(2));
        assertEquals("[Ann]", artistNames().toString());
        // Playlist 1 loses the rows of both deleted songs and keeps Bravo.
        assertEquals("[Bravo]", titles(db().getPlayListDao().load(1L).getMusics()).toString());
        // A missing file counts as deleted; an existing one is removed.
        File file = new File(songs.get(1).getPath());
        // Bravo's file exists and is removed, returning true.
        assertTrue(MusicHelper.deleteMusicFile(app, songs.get(1)));
        assertFalse(file.exists());
        // The second call finds no file and still returns true.
        assertTrue(MusicHelper.deleteMusicFile(app, songs.get(1)));
    }
}
