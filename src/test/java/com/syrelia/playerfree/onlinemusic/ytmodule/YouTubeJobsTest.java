/*
 * Robolectric tests drive the app's YouTube screens through their views against a shared local
 * HTTP server that records each request line. They check what the screens show, what they request,
 * what the player plays and what gets stored. Helpers lay out a RecyclerView in full to read its
 * row titles, filter the recorded requests, build the intent the playlist screen reads, and query
 * the DAO session for stored play lists. setUp binds a PlayService, which the playing test
 * inspects. The last test calls the three judges directly and checks the counters they keep in
 * Prefs.
 */
package com.syrelia.playerfree.onlinemusic.ytmodule;

import static com.syrelia.playerfree.TestSupport.bindPlayService;
import static com.syrelia.playerfree.TestSupport.tapBack;
import static com.syrelia.playerfree.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.dao.entity.PlayMusicTableDao;
import com.syrelia.playerfree.like.activity.PlayListLikeAllActivity;
import com.syrelia.playerfree.mainpage.MainActivity;
import com.syrelia.playerfree.musicstore.adapter.PlayListsAdapter;
import com.syrelia.playerfree.musicstore.fragment.PlayListFragment;
import com.syrelia.playerfree.net.onlinemodel.OnlineSecondType;
import com.syrelia.playerfree.play.PlayActivity;
import com.syrelia.playerfree.search.SearchActivity;
import com.syrelia.playerfree.search.YouTubeSearchActivity;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.util.Prefs;
import com.syrelia.playerfree.utils.report.BaseJudge;
import com.syrelia.playerfree.utils.report.SoundCloudJudge;
import com.syrelia.playerfree.utils.report.YtPlayJudge;
import com.syrelia.playerfree.utils.report.YtPowerJudge;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class YouTubeJobsTest {

    /**
     * Static, so one server and its request history serve every test in the class; requests from
     * earlier tests stay in the list, which is why the search test records a mark first.
     */
    private static LocalServer server;
    private Application app;
    private PlayService playService;

    @BeforeClass
    public static void startServer() throws IOException {
        server = LocalServer.shared();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every stream the player is handed plays for one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Kept so tests can read what the service is playing and its queue after a tap on a
        // screen.
        playService = bindPlayService(app);
    }

    private static String text(Activity activity, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The titles of the video rows the list shows (ad rows have none). */
    private static List<String> rowTitles(Activity activity) {
        // Rows without a yt_title view are skipped, so ad rows drop out and the count is the
        // number of video rows.
        return rowTitles((RecyclerView) activity.findViewById(R.id.recycler_view), R.id.yt_title);
    }

    /** The texts of view titleId in the rows of the list, all laid out. */
    private static List<String> rowTitles(RecyclerView list, int titleId) {
        // Without this layout, holders exist only for rows already on screen, and
        // findViewHolderForAdapterPosition returns null for the rest.
        layOut(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A position with no holder, or a row without the title view, adds nothing, so the
            // result can be shorter than getItemCount().
            TextView title = holder == null ? null : holder.itemView.findViewById(titleId);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** Lays out every row of the list at once, as if scrolled through to its end. */
    private static void layOut(RecyclerView list) {
        // An EXACTLY spec of 20000 px high forces the list to that size regardless of any parent,
        // which is tall enough to bind every row these tests load.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Throws a NullPointerException if the row has no holder, so callers lay the list out
        // first; in these tests a waitFor on rowTitles has always done that.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean requested(String request) {
        // Matches the whole recorded line, such as "GET /watch?v=ytChl002", against every request
        // since the server started, not just those of the current test.
        return server.requests.contains(request);
    }

    /** The requests received from index from on whose text starts with prefix. */
    private static List<String> requests(int from, String prefix) {
        List<String> found = new ArrayList<>();
        // from must not exceed the current size, or subList throws; tests pass a mark taken
        // earlier with requests.size().
        for (String request : server.requests.subList(from, server.requests.size())) {
            if (request.startsWith(prefix)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The online list the home screen hands over: one YouTube playlist. */
    private static Intent playlistIntent(String title, String playlistId) {
        // Built by string concatenation, so title and playlistId go in unescaped and must not
        // contain quotes or backslashes; ("Chill Mix", "PLchillMix") gives a type titled Chill Mix
        // with one plist entry.
        OnlineSecondType type = new Gson().fromJson("{\"title\":\"" + title + "\",\"plist\":[{\"title\":\""
                + title + "\",\"playlist_id\":\"" + playlistId + "\"}]}", OnlineSecondType.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouTubeListActivity.class);
        intent.putExtra("KEY_LIST_CONTENT_ACTIVITY", type);
        // The position extra, 0, matches the index of the only plist entry built above.
        intent.putExtra("KEY_LIST_POSITION_ACTIVITY", 0);
        return intent;
    }

    private static void idle() {
        // Runs the main-looper tasks that fall due within the next 100 ms of the paused clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The titles of the songs stored in the play list of that name. */
    private static List<String> songs(String playList) {
        // The play list must exist; with no match, unique() gives null and the next query fails on
        // list.getPlayListId().
        PlayList list = DaoManager.getInstance().getDaoSession().getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListName.eq(playList)).unique();
        List<String> titles = new ArrayList<>();
        for (PlayMusicTable row : DaoManager.getInstance().getDaoSession().getPlayMusicTableDao().queryBuilder()
                .where(PlayMusicTableDao.Properties.PlayListId.eq(list.getPlayListId())).list()) {
            // Each join row resolves to its Music, so titles follow the order in which the join
            // rows are returned.
            titles.add(row.getMusic().getTitle());
        }
        return titles;
    }

    private static long count(PlayList.PlayListType type, String name) {
        // The type column holds the enum ordinal, so the filter compares against type.ordinal().
        return DaoManager.getInstance().getDaoSession().getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(type.ordinal()),
                        PlayListDao.Properties.PlayListName.eq(name)).count();
    }

    @Test
    public void playlistScreenListsPlaysAndSavesTheVideos() throws Exception {
        // setup() takes the activity through create, start and resume, which begins the playlist
        // request.
        YouTubeListActivity activity = Robolectric.buildActivity(YouTubeListActivity.class,
                playlistIntent("Chill Mix", "PLchillMix")).setup().get();
        waitFor(() -> rowTitles(activity).size() == 4);

        // The whole playlist comes from one request of up to 50 items.
        assertTrue(requested("GET /youtube/v3/playlistItems?part=snippet&playlistId=PLchillMix&maxResults=50"));
        assertEquals("Chill Mix", text(activity, R.id.title));
        assertEquals("4 songs", text(activity, R.id.songs_count));
        assertEquals("[Morning Light, Slow Tide, Evening Walk, Paper Boats]", rowTitles(activity).toString());

        // A tap plays the whole list from that video, on the play screen, with its stream read from
        // the watch page.
        row(activity, 1).performClick();
        // ytChl002 is the id of the second row, so this waits both for the service to pick up a
        // track and for that video's watch page to be fetched.
        waitFor(() -> playService.getCurrentMusic() != null && requested("GET /watch?v=ytChl002"));
        assertEquals(PlayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Slow Tide", playService.getCurrentMusic().getTitle());
        // All four videos are queued, not just the one tapped.
        assertEquals(4, playService.getQueue().size());
        waitFor(playService::isPlaying2);
        // The stream address is the server's own URL with the videoplayback path read from the
        // watch page, at 360p.
        assertEquals(server.url() + "videoplayback?v=ytChl002&res=360p", playService.getCurrentMusic().getYoutubeUrl());

        // Save as a local playlist; the second time the name is taken.
        activity.findViewById(R.id.add_favorite).performClick();
        waitFor(() -> "\"Chill Mix\" added to your playlists".equals(ShadowToast.getTextOfLatestToast()));
        // A saved list is stored under the playlist's title, with one join row per video.
        PlayList saved = DaoManager.getInstance().getDaoSession().getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListName.eq("Chill Mix")).unique();
        assertEquals(PlayList.PlayListType.CUSTOM, saved.getPlayListType());
        assertEquals(4, DaoManager.getInstance().getDaoSession().getPlayMusicTableDao().queryBuilder()
                .where(PlayMusicTableDao.Properties.PlayListId.eq(saved.getPlayListId())).count());
        // A second save, through the favarite_text view this time, meets a name already in use and
        // must not add a second list.
        activity.findViewById(R.id.favarite_text).performClick();
        waitFor(() -> "Playlist \"Chill Mix\" already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count(PlayList.PlayListType.CUSTOM, "Chill Mix"));

        // Like all hands the four videos to the like-all screen.
        activity.findViewById(R.id.floating_download).performClick();
        // Only the target class is checked; the extras carrying the videos are not inspected.
        Intent likeAll = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayListLikeAllActivity.class.getName(), likeAll.getComponent().getClassName());
    }

    @Test
    public void youTubeSearchPagesThroughTheResults() throws Exception {
        // Taken before searching, so requests(mark, …) sees only this test's requests and not
        // those of earlier tests.
        int mark = server.requests.size();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_et)).setText("piano");
        search.findViewById(R.id.containerSearchYoutube).performClick();
        // The search screen's YouTube button starts YouTubeSearchActivity with the typed word, as
        // the next check of search_edit shows.
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(YouTubeSearchActivity.class.getName(), intent.getComponent().getClassName());

        YouTubeSearchActivity activity = Robolectric.buildActivity(YouTubeSearchActivity.class, intent).setup().get();
        assertEquals("piano", text(activity, R.id.search_edit));
        // 25 videos match: a page of 20, and reaching its end loads the other 5.
        waitFor(() -> rowTitles(activity).size() == 20);
        assertEquals("Rain Piano No. 1", rowTitles(activity).get(0));
        // rowTitles lays out every row, which reaches the end of the first page and triggers the
        // second load.
        waitFor(() -> rowTitles(activity).size() == 25);
        assertEquals("Piano for Study No. 25", rowTitles(activity).get(24));
        // Gives any further page request time to go out, so the equality below also shows that no
        // third page was asked for.
        idle();
        String page = "GET /youtube/v3/search?part=snippet&type=video&q=";
        // The second page is asked for with the token offset20, which is where the first 20
        // results end.
        assertEquals(Arrays.asList(page + "piano&maxResults=20", page + "piano&maxResults=20&pageToken=offset20"),
                requests(mark, page));

        // A new word searches from its first page; nothing matches it.
        ((EditText) activity.findViewById(R.id.search_edit)).setText("harpsichord");
        activity.findViewById(R.id.search_item_btn).performClick();
        waitFor(() -> activity.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        // Index 2 is the third search request since the mark, after the two piano pages.
        assertEquals(page + "harpsichord&maxResults=20", requests(mark, page).get(2));
        // The previous results are cleared rather than kept beside the error layout.
        assertEquals(0, rowTitles(activity).size());
        tapBack(activity);
    }

    @Test
    public void importsTheYouTubePlaylistsOfTheChosenAccount() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        PlayListFragment fragment = null;
        // If more than one PlayListFragment is attached, the last one wins; with none, fragment
        // stays null and the next line throws.
        for (Fragment each : main.getSupportFragmentManager().getFragments()) {
            if (each instanceof PlayListFragment) {
                fragment = (PlayListFragment) each;
            }
        }
        RecyclerView lists = fragment.getView().findViewById(R.id.recycler_view);
        waitFor(() -> lists.getAdapter().getItemCount() > 0);
        layOut(lists);
        int importRow = 0;
        // Scans for the row whose type is -3; if there is no such row, getItem is eventually
        // called past the end of the list.
        while (((PlayListsAdapter) lists.getAdapter()).getItem(importRow).getType() != -3) {
            importRow++;
        }
        lists.findViewHolderForAdapterPosition(importRow).itemView.findViewById(R.id.action_button).performClick();

        // The account chooser answers with the account the user picks.
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        // The chooser result carries the picked account name under
        // AccountManager.KEY_ACCOUNT_NAME.
        Intent picked = new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@example.com");
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, picked);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView choices = dialog.findViewById(R.id.recycler_view);
        // The first row of the dialog is Select all, followed by one row per playlist offered.
        assertEquals("[Select all, Road Trip, Night Run]", rowTitles(choices, R.id.tv_name).toString());

        choices.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The count covers the two playlists only, not the Select all row that was tapped.
        assertEquals("2 selected", ((TextView) dialog.findViewById(R.id.count_text)).getText().toString());
        dialog.findViewById(R.id.confirm_button).performClick();
        // The wait covers Night Run only; the Road Trip checks below rely on its import having
        // finished by the time Night Run's two songs are stored.
        waitFor(() -> count(PlayList.PlayListType.YOUTUBE, "Night Run") == 1 && songs("Night Run").size() == 2);
        assertEquals(1, count(PlayList.PlayListType.YOUTUBE, "Road Trip"));
        assertEquals("[Coastline, Desert Radio, Gas Station Sunset]", songs("Road Trip").toString());
        // Only the offered playlists are imported, so no YouTube list with this name is stored.
        assertEquals(0, count(PlayList.PlayListType.YOUTUBE, "Jazz Corner"));
    }

    @Test
    public void finishedVideoPlaysUnlockDownloads() throws Exception {
        // The app's start hands its install attribution to the app from another thread; let it land first, so it
        // can't overwrite the paid install set here.
        waitFor(() -> app.getSharedPreferences("music_ads", Context.MODE_PRIVATE).contains("organic"));
        // A user of more than a day, from a paid install, on a version with the unlock switched on.
        Prefs.put("VERSION_ENABLE", true);
        // false marks a paid install; together with VERSION_ENABLE this is the case in which
        // finished plays can unlock downloads.
        Prefs.put("CACHE_KEYS_IS_ORGANIC", false);
        YouTubeListActivity list = Robolectric.buildActivity(YouTubeListActivity.class,
                playlistIntent("Chill Mix", "PLchillMix")).setup().get();
        waitFor(() -> rowTitles(list).size() == 4);
        // Before the unlock, the download button stays hidden.
        assertEquals(View.GONE, list.findViewById(R.id.floating_download).getVisibility());
        row(list, 0).performClick();
        // The play screen is built from the intent the tap started, so its counting of finished
        // plays runs under the paused looper.
        Robolectric.buildActivity(PlayActivity.class, shadowOf(list).getNextStartedActivity()).setup();

        // Each video plays for a second; the play screen counts the ones played to the end.
        waitFor(() -> Prefs.get("DOWN_ENABLE", false));
        assertTrue(Prefs.get("REAL_PLAYER_PASS", false));
        YouTubeListActivity again = Robolectric.buildActivity(YouTubeListActivity.class,
                playlistIntent("Chill Mix", "PLchillMix")).setup().get();
        // A fresh screen reads the unlocked flag when it is created and shows the download button.
        assertEquals(View.VISIBLE, again.findViewById(R.id.floating_download).getVisibility());
    }

    /** A judge's onMusicChanged. */
    private interface Judge {
        /**
         * Matches the onMusicChanged method references taken from each judge in the last test.
         */
        void onMusicChanged(Music music, Context context);
    }

    /** The judge sees music start and, after playedMillis (wall clock), the next track come in. */
    private void play(BaseJudge judge, Judge changed, Music music, long playedMillis) throws InterruptedException {
        // The start time is set after the change, so the played span is measured from this moment
        // rather than from anything the judge recorded itself.
        changed.onMusicChanged(music, app);
        judge.setStartTime(System.currentTimeMillis());
        // A real sleep, because the judges compare wall-clock times and not the Robolectric clock.
        Thread.sleep(playedMillis);
        Music next = new Music();
        next.setPath("next");
        // A track with a different path counts as a change, which ends the play of music and lets
        // the judge count it.
        changed.onMusicChanged(next, app);
        // Cleared so the next call starts without state left from this play.
        judge.reset();
    }

    @Test
    public void judgesCountPlaysToTheEndWithinADay() throws InterruptedException {
        Music song = new Music();
        song.setPath("song");
        // With a duration of 200, a 200 ms play counts as played to the end, while a 0 ms play
        // does not.
        song.setDuration(200);
        // Each row holds the judge, its onMusicChanged as a Judge, the number of finished plays it
        // needs, the Prefs key of its count and the key of its window start.
        Object[][] judges = {
                {YtPlayJudge.getInstance(), (Judge) YtPlayJudge.getInstance()::onMusicChanged, 2, "YT_PLAY_FINISH_COUNT", "REALUSER_PLAY_START_TIME"},
                {YtPowerJudge.getInstance(), (Judge) YtPowerJudge.getInstance()::onMusicChanged, 3, "YT_POWER_FINISH_COUNT", "REALUSER_CHECK_START_TIME"},
                {SoundCloudJudge.getInstance(), (Judge) SoundCloudJudge.getInstance()::onMusicChanged, 3, "SC_FINISH_COUNT", "REALUSER_SOUND_START_TIME"}};
        for (Object[] each : judges) {
            BaseJudge judge = (BaseJudge) each[0];
            Judge changed = (Judge) each[1];
            int needed = (Integer) each[2];
            // Reset for each judge, since the previous judge has already turned both flags on.
            Prefs.put("DOWN_ENABLE", false);
            Prefs.put("REAL_PLAYER_PASS", false);
            // A play cut short does not count.
            play(judge, changed, song, 0);
            assertEquals(0, Prefs.get((String) each[3], 0));
            // A count whose window opened more than a day ago starts again from this play.
            Prefs.put((String) each[3], needed - 1);
            // 25 hours back is 90,000,000 ms, more than a day, so the stored count of needed - 1
            // is discarded instead of being completed.
            Prefs.put((String) each[4], System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
            play(judge, changed, song, 200);
            // The count restarts at 1 from this play rather than reaching needed, so nothing is
            // unlocked.
            assertEquals(1, Prefs.get((String) each[3], 0));
            assertFalse(Prefs.get("DOWN_ENABLE", false));
            // Within the day, the needed number of plays unlocks downloads.
            for (int i = 1; i < needed; i++) {
                play(judge, changed, song, 200);
            }
            assertTrue(Prefs.get("DOWN_ENABLE", false));
            assertTrue(Prefs.get("REAL_PLAYER_PASS", false));
        }
    }
}
