/*
 * Robolectric tests for the search screen: online search against the local stub server with
 * paging, playing and liking results; the search history list with reordering, removal and
 * clearing; local search; and hot and sponsored words. Tests type into the search box or tap rows,
 * then poll with TestSupport.waitFor while background work and HTTP calls finish. The stub server
 * is shared across tests and keeps every request line, so a test notes the log size first and only
 * inspects later requests. The row helpers lay out or scroll the RecyclerViews so adapter rows
 * exist as views before they are read or tapped.
 */
package com.syrelia.playerfree.search;

import static com.syrelia.playerfree.TestSupport.bindPlayService;
import static com.syrelia.playerfree.TestSupport.tap;
import static com.syrelia.playerfree.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.dao.entity.SearchRecord;
import com.syrelia.playerfree.dao.entity.SearchRecordDao;
import com.syrelia.playerfree.play.PlayActivity;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.util.Prefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Prefix of a track-search request line as the server logs it; tests append the word and "&"
     * to match one word's requests, and a bare "&" matches an empty query.
     */
    private static final String TRACKS = "GET /tracks?client_id=YOUR_CLIENT_ID&linked_partitioning=1&q=";

    private static LocalServer server;
    private Application app;
    private PlayService playService;

    @BeforeClass
    public static void startServer() throws IOException {
        // One server for the whole class; its request log keeps growing across tests.
        server = LocalServer.shared();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every data source gets one second of media info, so any track URL the app plays can be
        // prepared by the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        playService = bindPlayService(app);
    }

    /**
     * The texts of view textId in the rows of the list, all laid out at once as if scrolled
     * through to its end.
     */
    private static List<String> rowTexts(RecyclerView list, int textId) {
        // Rows without a bound holder or without the text view are skipped, so the result can be
        // shorter than the item count; the tests poll until the count they expect appears.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView text = holder == null ? null : holder.itemView.findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Scrolls the list to each row in turn, as a finger does, until the row with the text shows. */
    private static View rowView(RecyclerView list, int textId, String text, int viewId) {
        // Scrolling to a position and idling makes the RecyclerView bind that row; viewId 0
        // returns the whole row, otherwise the view with that id inside it.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView found = row.findViewById(textId);
            if (found != null && text.equals(found.getText().toString())) {
                return viewId == 0 ? row : row.findViewById(viewId);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * from is the log size taken at the start of a test, so requests made by earlier tests are
     * ignored.
     */
    private static List<String> requests(int from, String prefix) {
        List<String> found = new ArrayList<>();
        for (String request : server.requests.subList(from, server.requests.size())) {
            if (request.startsWith(prefix)) {
                found.add(request);
            }
        }
        return found;
    }

    private static List<String> history() {
        List<String> words = new ArrayList<>();
        // Newest first by DateModified, the order the screen's history list shows.
        for (SearchRecord record : DaoManager.getInstance().getDaoSession().getSearchRecordDao().queryBuilder()
                .orderDesc(SearchRecordDao.Properties.DateModified).list()) {
            words.add(record.getKeyWord());
        }
        return words;
    }

    /**
     * Typing alone changes the box's text; the local search test shows that a text change by
     * itself brings local results, while online searches need the button.
     */
    private static void type(SearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.search_et)).setText(text);
    }

    private static RecyclerView results(SearchActivity activity) {
        return activity.findViewById(R.id.rvSongs);
    }

    /** The history list shown under an empty search box. */
    private static RecyclerView historyList(SearchActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    private static ViewGroup hotWords(SearchActivity activity) {
        return activity.findViewById(R.id.tag_flow_layout);
    }

    private static List<String> tags(SearchActivity activity) {
        List<String> tags = new ArrayList<>();
        ViewGroup layout = hotWords(activity);
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Each hot-word child holds its word in a tag_view TextView.
            tags.add(((TextView) layout.getChildAt(i).findViewById(R.id.tag_view)).getText().toString());
        }
        return tags;
    }

    @Test
    public void onlineSearchPagesPlaysAndLikesTracks() throws Exception {
        int mark = server.requests.size();
        // Downloads are unlocked, on Wi-Fi: a liked track downloads without asking.
        Prefs.putBoolean("DOWN_ENABLE", true);
        // Reports an active, connected Wi-Fi network to ConnectivityManager.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        type(activity, "rain");
        activity.findViewById(R.id.search_item_btn).performClick();

        // 26 tracks match: a page of 20, and reaching its end loads the other 6.
        waitFor(() -> rowTexts(results(activity), R.id.tvName).size() == 20);
        // The header names the result source, and a dialog shown on searching explains it.
        assertEquals("SoundCloud results", ((TextView) activity.findViewById(R.id.tv_header)).getText().toString());
        assertEquals("Search results come from SoundCloud",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_des)).getText().toString());
        // rowTexts lays every row out, which reaches the end of the first page and brings in the
        // second request at offset 20.
        waitFor(() -> rowTexts(results(activity), R.id.tvName).size() == 26);
        assertEquals("Rain on Glass 26", rowTexts(results(activity), R.id.tvName).get(25));
        // The first two track requests after the mark must be exactly these two pages, in this
        // order.
        assertEquals(Arrays.asList(TRACKS + "rain&limit=20&offset=0", TRACKS + "rain&limit=20&offset=20"),
                requests(mark, TRACKS).subList(0, 2));
        assertEquals(Arrays.asList("rain"), history());

        // A tap plays the track on the play screen; its heart adds it to the downloads.
        rowView(results(activity), R.id.tvName, "Rain on Glass 03", 0).performClick();
        waitFor(() -> playService.getCurrentMusic() != null);
        assertEquals("Rain on Glass 03", playService.getCurrentMusic().getTitle());
        assertEquals(Music.MusicType.ONLINE, playService.getCurrentMusic().getMusicType());
        assertEquals(PlayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        rowView(results(activity), R.id.tvName, "Rain on Glass 05", R.id.iv_anim).performClick();
        waitFor(() -> "Added to downloads".equals(ShadowToast.getTextOfLatestToast()));
        PlayList downloads = DaoManager.getInstance().getDaoSession().getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.DOWNLOAD.ordinal())).unique();
        // resetPlayMusicTables drops the playlist's cached relation so getPlayMusicTables reloads
        // rows written after the playlist was read.
        downloads.resetPlayMusicTables();
        assertEquals("Rain on Glass 05", downloads.getPlayMusicTables().get(0).getMusic().getTitle());

        // A word nothing matches shows the empty view; an empty box searches without keeping a word.
        type(activity, "zzz");
        activity.findViewById(R.id.search_item_btn).performClick();
        // The progress bar's parent is the loading container, which is hidden once a search ends.
        View loading = (View) activity.findViewById(R.id.progress).getParent();
        // Waits for the zzz request to be sent and loading to end, so the empty view check sees
        // the finished search.
        waitFor(() -> requests(mark, TRACKS + "zzz&").size() == 1 && loading.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_container).getVisibility());
        type(activity, "");
        activity.findViewById(R.id.search_item_btn).performClick();
        // An empty word still sends one request, with q left empty.
        waitFor(() -> requests(mark, TRACKS + "&").size() == 1);
        // The empty search added nothing: history holds zzz then rain.
        assertEquals(Arrays.asList("zzz", "rain"), history());
    }

    @Test
    public void historyListsWordsNewestFirstAndRemovesThem() throws Exception {
        SearchRecordDao records = DaoManager.getInstance().getDaoSession().getSearchRecordDao();
        records.insert(new SearchRecord(null, "rain", 1000L, 1000L));
        // piano's timestamps are later than rain's, so piano lists first.
        records.insert(new SearchRecord(null, "piano", 2000L, 2000L));
        Music local = new Music(Music.MusicType.LOCAL, null, "Rain Dance", 0, 0, 1000, "/sdcard/rain.mp3",
                "rain.mp3", 0, 0, 0, null, false, 0);
        DaoManager.getInstance().getDaoSession().getMusicDao().insert(local);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitFor(() -> rowTexts(historyList(activity), R.id.keyword_text).size() == 2);
        // The list mixes section headers and word rows; tv_title and keyword_text pick out each
        // kind.
        assertEquals("[Hot searches, Search history]", rowTexts(historyList(activity), R.id.tv_title).toString());
        assertEquals("[piano, rain]", rowTexts(historyList(activity), R.id.keyword_text).toString());

        // A tap fills the box with the word, which lists the local songs holding it, and moves it to the top.
        rowView(historyList(activity), R.id.keyword_text, "rain", 0).performClick();
        assertEquals("rain", ((EditText) activity.findViewById(R.id.search_et)).getText().toString());
        waitFor(() -> rowTexts(results(activity), R.id.tvName).contains("Rain Dance"));
        assertEquals("Local results", ((TextView) activity.findViewById(R.id.tv_header)).getText().toString());
        // Tapping rain updated its record, moving it ahead of piano.
        assertEquals("[rain, piano]", history().toString());

        // Under an empty box again, a finger on a word's delete mark removes that word.
        type(activity, "");
        waitFor(() -> historyList(activity).isShown());
        tap(rowView(historyList(activity), R.id.keyword_text, "piano", R.id.iv_remove));
        assertEquals("[rain]", rowTexts(historyList(activity), R.id.keyword_text).toString());
        assertEquals("[rain]", history().toString());

        // Clearing asks first.
        rowView(historyList(activity), R.id.tv_title, "Search history", R.id.iv_clear).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Clear all search history?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming deletes every record; the list then shows no word rows.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rowTexts(historyList(activity), R.id.keyword_text).isEmpty());
        assertTrue(history().isEmpty());
    }

    @Test
    public void localSearchListsMatchesWhenASongHasNoAlbumRow() throws Exception {
        // Album 99 has no row.
        DaoManager.getInstance().getDaoSession().getMusicDao().insertInTx(
                new Music(Music.MusicType.LOCAL, null, "Beta Song", 0, 99, 1000, "/sdcard/beta.mp3",
                        "beta.mp3", 0, 0, 0, null, false, 0),
                new Music(Music.MusicType.LOCAL, null, "Alpha Song", 0, 0, 1000, "/sdcard/alpha.mp3",
                        "alpha.mp3", 0, 0, 0, null, false, 0));
        // No button is pressed: typing the word is enough for local results to appear.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        type(activity, "Alpha");
        waitFor(() -> rowTexts(results(activity), R.id.tvName).contains("Alpha Song"));
        // The list loads even though Beta Song's album id has no album row; Beta Song is absent
        // only because it doesn't match.
        assertEquals("[Alpha Song]", rowTexts(results(activity), R.id.tvName).toString());
    }

    @Test
    public void hotWordsSearchAndSponsoredWordsOpenTheirPage() throws Exception {
        int mark = server.requests.size();
        // Comma-separated words with a space and an empty entry; the screen shows four words,
        // lofi, jazz, rain, piano.
        Prefs.putString("HOT_WORD_DATA", "lofi, jazz,,rain,piano");
        // With ads on, two sponsored words are put in after the third hot word, making six tags.
        Prefs.putBoolean("HOT_WORD_ADS", true);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The flow layout can be missing until the hot words are shown, so null is checked first.
        waitFor(() -> hotWords(activity) != null && hotWords(activity).getChildCount() == 6);
        List<String> tags = tags(activity);
        assertEquals(Arrays.asList("lofi", "jazz", "rain"), tags.subList(0, 3));
        assertEquals("piano", tags.get(5));
        List<String> sponsored = Arrays.asList("summer hits", "road trip songs", "acoustic covers");
        // Which sponsored words appear is not fixed, so both are only checked against the known
        // set.
        assertTrue(tags.toString(), sponsored.contains(tags.get(3)) && sponsored.contains(tags.get(4)));

        // A hot word is searched; a sponsored one opens its page in the browser.
        hotWords(activity).getChildAt(1).performClick();
        assertEquals("jazz", ((EditText) activity.findViewById(R.id.search_et)).getText().toString());
        waitFor(() -> requests(mark, TRACKS + "jazz&").size() == 1);
        // Child 3 is a sponsored word; it starts a browser VIEW intent with the word in the query,
        // spaces encoded as %20.
        hotWords(activity).getChildAt(3).performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.searchthis.com/web?mgct=sb&o=YOUR_PARTNER_ID&q="
                + tags.get(3).replace(" ", "%20"), browser.getDataString());
    }
}
