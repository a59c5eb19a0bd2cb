/*
 * Exercises the online tab and the screens it opens against the shared stub server, whose request
 * log lets tests check what was fetched and with which language code. openOnlineTab builds the
 * main screen and waits until the tab shows either sections or its retry view. row, tiles and tile
 * scroll the home list and the nested lists so that view holders exist before texts are read or
 * views tapped. startedBy first drains activity starts left from earlier steps, so it returns the
 * activity the tap starts. Other tests start PreloadService once per start action and read what it
 * stored in Prefs, or call the presenter and the IP lookup directly.
 */
package com.syrelia.playerfree.onlinemusic;

import static com.syrelia.playerfree.TestSupport.apart;
import static com.syrelia.playerfree.TestSupport.bindPlayService;
import static com.syrelia.playerfree.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.data.Country;
import com.syrelia.playerfree.location.api.IpInfoFetcher;
import com.syrelia.playerfree.location.model.IpInfoModel;
import com.syrelia.playerfree.mainpage.MainActivity;
import com.syrelia.playerfree.musicstore.fragment.PlayListSelectFragment;
import com.syrelia.playerfree.net.onlinemodel.OnlineMusicBean;
import com.syrelia.playerfree.net.onlinemodel.OnlineSecondType;
import com.syrelia.playerfree.onlinemusic.contract.OnlineMusicContract;
import com.syrelia.playerfree.onlinemusic.holder.OnlineSecondTypeHolder;
import com.syrelia.playerfree.onlinemusic.holder.SecondTypeViewHolder;
import com.syrelia.playerfree.onlinemusic.ytmodule.OnlineSecondListActivity;
import com.syrelia.playerfree.onlinemusic.ytmodule.YouTubeListActivity;
import com.syrelia.playerfree.play.PlayActivity;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.service.PreloadService;
import com.syrelia.playerfree.settings.SettingsManager;
import com.syrelia.playerfree.theme.impl.Theme;
import com.syrelia.playerfree.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineMusicJobsTest {

    /**
     * Shared for the whole class. count takes a start index so a test can count only the requests
     * made after a point it saved.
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
        // Screens bind PlayService; the binder they get is the service's own.
        playService = bindPlayService(app);
    }

    @After
    public void serverUp() {
        // Cleared after every test, so a test that made section loading fail does not leave it
        // failing for the next one.
        System.clearProperty("music.api.down");
    }

    /** The language the user picked in the language settings. */
    private static void pickLanguage(String region, String language) {
        // The picked country decides the language code sent with the section request;
        // theContentLanguageFollowsThePickedLanguage maps picks to codes.
        SettingsManager.getInstance().setCountry(new Country(region, language, "", "", false));
    }

    /** The main screen, on its online tab, once the tab shows its sections or its retry view. */
    private static View openOnlineTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = null;
        // Keeps the view of the online fragment among all the fragments the main screen holds.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OnlineMusicFragment) tab = fragment.getView();
        }
        // Copied into a local that is never reassigned, because the lambda below cannot capture
        // tab, which the loop reassigns.
        View online = tab;
        // Waiting for either outcome lets both the loading tests and the failure tests use this
        // helper.
        waitFor(() -> list(online).getAdapter().getItemCount() > 0
                || online.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        return online;
    }

    private static RecyclerView list(View online) {
        return online.findViewById(R.id.recycler_view);
    }

    /** The row of the home list at this position, laid out. */
    private static View row(RecyclerView list, int position) {
        // scrollToPosition only requests a layout. Idling the main looper lets the RecyclerView
        // lay out, so findViewHolderForAdapterPosition returns the holder instead of null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The entries list of the home row at this position. */
    private static RecyclerView tiles(View online, int position) {
        return row(list(online), position).findViewById(R.id.music_item_recyclerView);
    }

    /** An entry of a nested list, laid out. */
    private static View tile(RecyclerView list, int position) {
        // The same scroll-then-lay-out step works for any RecyclerView, nested lists included.
        return row(list, position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> rowTitles(View online) {
        List<String> titles = new ArrayList<>();
        // Each row is scrolled into view before its title is read, because a row off screen has no
        // holder.
        for (int i = 0; i < list(online).getAdapter().getItemCount(); i++) {
            titles.add(text(row(list(online), i), R.id.music_type_tv));
        }
        return titles;
    }

    private static List<String> tileTitles(RecyclerView tiles) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            titles.add(text(tile(tiles, i), R.id.music_name_tv));
        }
        return titles;
    }

    /** The visible texts under view, trimmed, in layout order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is INVISIBLE or GONE is skipped together with all its children, so hidden
        // labels never appear in the list.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Buttons are TextViews too, so their labels are collected; a blank or whitespace-only
        // text adds nothing.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps the view under root that shows this text. */
    private static void click(View root, String text) {
        // Clicks every TextView with exactly this text, not only the first one, and recurses
        // through all groups.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
        // Idles after each call, so the work a click posts runs before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Requests the server got that start with prefix, from the index from on. */
    private static int count(String prefix, int from) {
        int count = 0;
        // From the saved index to the end; an index equal to the current size gives an empty range
        // and a count of 0.
        for (String request : server.requests.subList(from, server.requests.size())) {
            if (request.startsWith(prefix)) count++;
        }
        return count;
    }

    private static int count(String prefix) {
        return count(prefix, 0);
    }

    private static List<String> themeNames() {
        List<String> names = new ArrayList<>();
        for (Theme theme : Prefs.getThemes()) names.add(theme.getName());
        return names;
    }

    /** The activity the tap starts. */
    private Intent startedBy(Runnable tap) throws InterruptedException {
        // Empty loop: pops every start recorded so far, so the next start seen must come from this
        // tap.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        tap.run();
        // One-element holder, because the lambda cannot assign a local variable but can store into
        // an array.
        Intent[] started = new Intent[1];
        // Waits rather than checks once, since some taps start the activity only after background
        // work.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The action sheet the row's menu button opens. */
    private static View menuOf(View row) {
        row.findViewById(R.id.yt_item_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is the newest dialog; its decor view is the root that texts and click search.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private void preload(String action) {
        // Flags 0 and start id 1; the intent's action is the start action the service handles.
        Robolectric.buildService(PreloadService.class, new Intent(app, PreloadService.class).setAction(action))
                .create().startCommand(0, 1);
    }

    @Test
    public void onlineHomeShowsTheSectionsOfThePickedLanguageAndTheDailySongs() throws Exception {
        pickLanguage("US", "en");
        View online = openOnlineTab();

        // The language en is sent as code EN.
        assertTrue(server.requests.contains("GET /sm/plist?version=32&l=EN"));
        // Row 1 is the daily songs row, from the last entry of the second section; the section
        // only for version 33 and later is not sent.
        assertEquals(List.of("Top Picks", "Daily Songs", "Charts", "Moods", "Genres"), rowTitles(online));
        assertEquals(List.of("Pop Hits", "Rock Classics", "Chill Vibes"), tileTitles(tiles(online, 0)));
        assertEquals(List.of("Happy", "Sad", "Focus", "Party"), tileTitles(tiles(online, 3)));
        // The daily row is filled by a separate load, so the test waits for its four songs.
        RecyclerView daily = tiles(online, 1);
        waitFor(() -> daily.getAdapter().getItemCount() == 4);
        // Each daily tile shows, in layout order, its number, the song title and the artist.
        assertEquals(List.of("1", "Morning Light", "Nova"), texts(tile(daily, 0)));
        assertEquals(List.of("4", "Paper Boats", "Nova"), texts(tile(daily, 3)));
        // "See all" opens the daily playlist in the YouTube list's daily look.
        Intent all = startedBy(() -> row(list(online), 1).findViewById(R.id.item_right_img).performClick());
        assertEquals(YouTubeListActivity.class.getName(), all.getComponent().getClassName());
        // The default 0 makes the check fail if the extra is missing; 1 is the value the daily row
        // sends.
        assertEquals(1, all.getIntExtra("KEY_UI_TYPE", 0));
        assertEquals("Daily Songs", ((OnlineSecondType) all.getParcelableExtra("KEY_LIST_CONTENT_ACTIVITY")).getTitle());
        // The sections are kept for the other screens.
        List<String> stored = new ArrayList<>();
        // The stored sections are the server's sections without the daily row.
        for (OnlineMusicBean.OnlineTypeData type : Prefs.getOnlineTypes()) stored.add(type.getTitle());
        assertEquals(List.of("Top Picks", "Charts", "Moods", "Genres"), stored);
    }

    @Test
    public void withTheServerDownTheTabShowsTheRetryViewAndReloadLoadsTheSections() throws Exception {
        pickLanguage("VN", "vi");
        // While this property is set, section loading fails, so the tab ends on its retry view.
        System.setProperty("music.api.down", "true");
        View online = openOnlineTab();

        View error = online.findViewById(R.id.error_layout);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(app.getString(R.string.online_config_load_error), text(error, R.id.content));
        // Nothing is listed while the retry view shows.
        assertEquals(0, list(online).getAdapter().getItemCount());

        // Cleared before the reload, so the second attempt succeeds.
        System.clearProperty("music.api.down");
        Button reload = error.findViewById(R.id.scan_audio_btn);
        assertEquals(app.getString(R.string.common_reload), reload.getText().toString());
        reload.performClick();
        waitFor(() -> list(online).getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, error.getVisibility());
        // No content of its own in Vietnamese: the server answers the default sections.
        assertEquals(List.of("Worldwide Hits", "Daily Songs", "Worldwide Charts", "Instrumental"), rowTitles(online));
        // Two requests for VI: the failed first load and the reload.
        assertEquals(2, count("GET /sm/plist?version=32&l=VI"));
    }

    @Test
    public void anEntryWithOnePlaylistOpensItsYouTubeListAndOneWithSeveralTheSecondLevelList() throws Exception {
        pickLanguage("US", "en");
        RecyclerView tiles = tiles(openOnlineTab(), 0);
        // Each entry's cover, then its name under it; the names of side-by-side entries stand apart.
        View pop = tile(tiles, 0);
        View rock = tiles.findViewHolderForAdapterPosition(1).itemView;
        apart(pop.findViewById(R.id.music_img), pop.findViewById(R.id.music_name_tv), rock.findViewById(R.id.music_name_tv));

        Intent youTube = startedBy(() -> tile(tiles, 0).performClick());
        assertEquals(YouTubeListActivity.class.getName(), youTube.getComponent().getClassName());
        // A single-playlist entry hands its own OnlineSecondType to the YouTube list, together
        // with its position in the row.
        OnlineSecondType popHits = youTube.getParcelableExtra("KEY_LIST_CONTENT_ACTIVITY");
        assertEquals("PLen-pop-hits", popHits.getPlayListData().get(0).getPlaylistId());
        assertEquals(0, youTube.getIntExtra("KEY_LIST_POSITION_ACTIVITY", -1));

        // Chill Vibes holds several playlists, so it opens the second-level list titled with the
        // entry's name.
        Intent second = startedBy(() -> tile(tiles, 2).performClick());
        assertEquals(OnlineSecondListActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("Chill Vibes", second.getStringExtra("KEY_TITLE_CONTENT_ACTIVITY"));
    }

    @Test
    public void theSecondLevelListShowsEachPlaylistWithItsFirstSongsAndOpensTheTappedOne() throws Exception {
        pickLanguage("US", "en");
        RecyclerView tiles = tiles(openOnlineTab(), 0);
        // The intent captured from the tap is used below to build the second-level screen.
        Intent intent = startedBy(() -> tile(tiles, 2).performClick());

        OnlineSecondListActivity activity = Robolectric.buildActivity(OnlineSecondListActivity.class, intent).setup().get();
        assertEquals("Chill Vibes", activity.getSupportActionBar().getTitle());
        RecyclerView playlists = activity.findViewById(R.id.recycler_view);
        assertEquals(3, playlists.getAdapter().getItemCount());
        // A playlist's first songs arrive after the list itself, so the test waits until the third
        // preview line has text.
        waitFor(() -> text(tile(playlists, 0), R.id.preview_third).length() > 0);
        // The playlist title comes first, then its first three songs, each numbered as "1.Title".
        assertEquals(List.of("Chill Mix", "1.Morning Light", "2.Slow Tide", "3.Evening Walk"),
                texts(tile(playlists, 0)).subList(0, 4));
        View mix = tile(playlists, 0);
        apart(mix.findViewById(R.id.cover_img), mix.findViewById(R.id.title), mix.findViewById(R.id.preview_first),
                mix.findViewById(R.id.preview_second), mix.findViewById(R.id.preview_third), mix.findViewById(R.id.goto_btn));
        assertEquals("Jazz Corner", text(tile(playlists, 2), R.id.title));

        Intent youTube = startedBy(() -> tile(playlists, 1).performClick());
        assertEquals(YouTubeListActivity.class.getName(), youTube.getComponent().getClassName());
        // The position extra is the index of the tapped playlist, here 1.
        assertEquals(1, youTube.getIntExtra("KEY_LIST_POSITION_ACTIVITY", -1));
    }

    @Test
    public void moreOpensTheWholeSectionAsAGrid() throws Exception {
        pickLanguage("US", "en");
        // Row 4 is Genres, whose right-hand button is "More".
        View genres = row(list(openOnlineTab()), 4);
        Intent intent = startedBy(() -> genres.findViewById(R.id.item_right_img).performClick());
        assertEquals(OnlineMusicContentActivity.class.getName(), intent.getComponent().getClassName());

        OnlineMusicContentActivity activity = Robolectric.buildActivity(OnlineMusicContentActivity.class, intent).setup().get();
        assertEquals("Genres", activity.getSupportActionBar().getTitle());
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // The grid lists all seven genres of the section; the home row shows the same section in
        // two sideways rows.
        assertEquals(List.of("Jazz", "Blues", "Country", "Hip Hop", "Classical", "Reggae", "Metal"), tileTitles(grid));

        // Position 4 is Classical, which has several playlists and so opens the second-level list.
        Intent second = startedBy(() -> tile(grid, 4).performClick());
        assertEquals(OnlineSecondListActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("Classical", second.getStringExtra("KEY_TITLE_CONTENT_ACTIVITY"));
    }

    @Test
    public void browseShowsThePageOnlineAndThePlaceholderOffline() throws Exception {
        // A page on the stub server, so the online case loads nothing from outside.
        String page = server.url() + "watch?v=ytChl001";
        Intent intent = new Intent(app, BrowseActivity.class)
                .putExtra("KEY_YOUTUBE_PLAYLIST", page).putExtra("KEY_YOUTUBE_TYPENAME", "Chill Mix");
        BrowseActivity activity = Robolectric.buildActivity(BrowseActivity.class, intent).setup().get();
        assertEquals("Chill Mix", activity.getTitle().toString());
        // Online, the WebView loads the page and the placeholder stays hidden.
        assertEquals(page, shadowOf((WebView) activity.findViewById(R.id.apps_webview)).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.unload_layout).getVisibility());

        // With no active network, a second screen built from the same intent shows the placeholder
        // and loads nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BrowseActivity offline = Robolectric.buildActivity(BrowseActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.unload_layout).getVisibility());
        assertNull(shadowOf((WebView) offline.findViewById(R.id.apps_webview)).getLastLoadedUrl());
    }

    @Test
    public void aDailySongPlaysFromThereAndItsMenuQueuesItNextAddsItToAPlaylistOrSharesTheApp() throws Exception {
        pickLanguage("US", "en");
        View online = openOnlineTab();
        RecyclerView daily = tiles(online, 1);
        waitFor(() -> daily.getAdapter().getItemCount() == 4);

        // Tapping the third daily song plays it with all four daily songs queued.
        Intent player = startedBy(() -> tile(daily, 2).performClick());
        assertEquals(PlayActivity.class.getName(), player.getComponent().getClassName());
        waitFor(() -> playService.getCurrentMusic() != null);
        assertEquals("Evening Walk", playService.getCurrentMusic().getTitle());
        assertEquals(4, playService.getQueue().size());

        View sheet = menuOf(tile(daily, 0));
        // The sheet's texts: a header with the song's name, then Next song, Add to playlist and
        // Share.
        assertEquals(List.of(app.getString(R.string.bottom_sheet_song_title, "Morning Light"), app.getString(R.string.next_song),
                app.getString(R.string.add_play_list), app.getString(R.string.share)), texts(sheet));
        click(sheet, app.getString(R.string.next_song));
        // Next song inserts Morning Light at index 3, right after the playing Evening Walk at
        // index 2. The queue grows to five even though Morning Light is already at index 0.
        waitFor(() -> playService.getQueue().size() == 5);
        assertEquals("Morning Light", playService.getQueue().get(3).getTitle());

        View addSheet = menuOf(tile(daily, 3));
        // Add to playlist starts the playlist picker with the chosen song in the MUSIC_KEY list.
        Intent pick = startedBy(() -> click(addSheet, app.getString(R.string.add_play_list)));
        assertEquals(PlayListSelectFragment.class.getName(), pick.getComponent().getClassName());
        List<Music> picked = pick.getParcelableArrayListExtra("MUSIC_KEY");
        assertEquals("Paper Boats", picked.get(0).getTitle());

        View shareSheet = menuOf(tile(daily, 1));
        Intent chooser = startedBy(() -> click(shareSheet, app.getString(R.string.share)));
        // The chooser wraps the share intent in EXTRA_INTENT; its text is share_content filled
        // with the store link built from the package name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.share_content, "https://play.google.com/store/apps/details?id=" + app.getPackageName()),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void preloadServiceStoresTheRemoteConfigOfEachStartAction() throws Exception {
        pickLanguage("CN", "zh");
        // INIT_APPLICATION stores the sections for the picked language, sent as ZH.
        preload("INIT_APPLICATION");
        waitFor(() -> Prefs.getOnlineTypes() != null);
        assertEquals("热门推荐", Prefs.getOnlineTypes().get(0).getTitle());
        assertTrue(server.requests.contains("GET /sm/plist?version=32&l=ZH"));

        preload("INIT_SPLASH");
        // INIT_SPLASH stores its values in the background, so the test waits for all three before
        // it checks them.
        waitFor(() -> Prefs.getBoolean("VERSION_ENABLE", false) && Prefs.getString("HOT_WORD_DATA", null) != null
                && Prefs.getString("YOUTUBE_API_CONFIG", null) != null);
        assertEquals(34, Prefs.getInt("last_version", 0));
        assertEquals(30, Prefs.getInt("force_version", 0));
        assertEquals("com.example.musicplayer.plus", Prefs.getString("PACKAGE_NAME", null));
        assertEquals("[\"local-key-1\",\"local-key-2\"]", Prefs.getString("YOUTUBE_API_CONFIG", null));
        assertEquals("love songs,workout mix,piano", Prefs.getString("HOT_WORD_DATA", null));
        // The splash action also asks for the download settings with organic=1.
        assertTrue(server.requests.contains("GET /music/download?version=32&organic=1"));

        preload("INIT_MAIN");
        // INIT_MAIN stores themes, ad rates and the hot-word ad settings, so the test waits for
        // one value from each.
        waitFor(() -> Prefs.getThemes() != null && Prefs.getString("HOT_WORD_ADS_URL", null) != null
                && Prefs.getFloat("play_banner_times_rate", 0f) > 0f);
        assertEquals(0.8f, Prefs.getFloat("splash_inner_times_rate", 0f), 0f);
        assertEquals(0.3f, Prefs.getFloat("play_inner_times_rate", 0f), 0f);
        // This rate is stored as a string, unlike the float rates around it.
        assertEquals("0.65", Prefs.getString("pause_inner_times_rate", null));
        // Without download mode the reward rate stays at 0; the last test turns the mode on and
        // gets 0.75.
        assertEquals(0f, Prefs.getFloat("reward_one_rate", 0f), 0f);
        // Without downloads the cr_ theme is left out; the list comes out in reverse order.
        assertEquals(List.of("Sunset", "Ocean"), themeNames());
        assertTrue(Prefs.getBoolean("HOT_WORD_ADS", false));
        assertEquals("https://search.example/web?q={query}", Prefs.getString("HOT_WORD_ADS_URL", null));
    }

    @Test
    public void ipLocationReadsTheCountryOfTheCallersAddress() {
        // fetchIpInfo returns an RxJava Observable; toBlocking().first() waits on this thread for
        // its first value.
        IpInfoModel model = new IpInfoFetcher(app).fetchIpInfo().toBlocking().first();
        assertEquals("US", model.getResult().getCountryCode());
        assertTrue(server.requests.contains("GET /music/codeInfo?version=32"));
    }

    // Rules the jobs rest on.

    @Test
    public void theContentLanguageFollowsThePickedLanguage() throws Exception {
        // Each pick holds the region, the language, the expected code in the request and the
        // expected first section title. HK with zh sends TW, nl sends ONLINEMUSIC, and picks with
        // no content of their own get Worldwide Hits.
        String[][] picks = {{"CN", "zh", "ZH", "热门推荐"}, {"HK", "zh", "TW", "Worldwide Hits"},
                {"ES", "es", "ES", "Worldwide Hits"}, {"NL", "nl", "ONLINEMUSIC", "Worldwide Hits"}, {"GB", "en", "EN", "Top Picks"}};
        for (String[] pick : picks) {
            pickLanguage(pick[0], pick[1]);
            List<List<OnlineMusicBean.OnlineTypeData>> shown = new ArrayList<>();
            // A stub view that only records each list passed to showTypes; the other callbacks do
            // nothing.
            new OnlineMusicPresenter(app, new OnlineMusicContract.OnlineMusicView() {
                public void loadCategory(String text) {
                }

                public void showTypes(List<OnlineMusicBean.OnlineTypeData> types) {
                    shown.add(types);
                }

                public void setPresenter(OnlineMusicContract.OnlineMusicPresenter presenter) {
                }
            }).loadOnlineConfig();
            // A fresh list per pick, so one call means this pick's sections have arrived.
            waitFor(() -> shown.size() == 1);
            assertEquals(pick[3], shown.get(0).get(0).getTitle());
            // The code is the failure message, so a failing assertion names the pick.
            assertTrue(pick[2], server.requests.contains("GET /sm/plist?version=32&l=" + pick[2]));
        }
    }

    @Test
    public void offlineTheTabShowsTheSectionsLoadedBeforeAndOtherwiseTheRetryView() throws Exception {
        pickLanguage("JP", "ja");
        assertEquals("Worldwide Hits", rowTitles(openOnlineTab()).get(0));
        // The request index after the first, online load.
        int requests = server.requests.size();

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Offline, reopening the tab shows the sections loaded before, and no new section request
        // is sent.
        assertEquals(List.of("Worldwide Hits", "Daily Songs", "Worldwide Charts", "Instrumental"), rowTitles(openOnlineTab()));
        assertEquals(0, count("GET /sm/plist", requests));

        // Korean sections were never loaded, so offline the tab shows the retry view, and again
        // sends no request.
        pickLanguage("KR", "ko");
        View online = openOnlineTab();
        assertEquals(View.VISIBLE, online.findViewById(R.id.error_layout).getVisibility());
        assertEquals(0, count("GET /sm/plist", requests));
    }

    @Test
    public void eachSectionIsLaidOutByItsStyleAndLineCount() throws Exception {
        pickLanguage("US", "en");
        View online = openOnlineTab();
        // Style 1: one row of round tiles; the other sections have square ones.
        RecyclerView topPicks = tiles(online, 0);
        assertFalse(topPicks.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) topPicks.getLayoutManager()).getOrientation());
        // Lays out position 0 so its view holder exists before its type is checked.
        tile(topPicks, 0);
        assertTrue(topPicks.findViewHolderForAdapterPosition(0) instanceof SecondTypeViewHolder);
        // Line count 1: one row sideways.
        RecyclerView charts = tiles(online, 2);
        assertFalse(charts.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) charts.getLayoutManager()).getOrientation());
        // Style 2: two columns downwards.
        RecyclerView moodTiles = tiles(online, 3);
        GridLayoutManager moods = (GridLayoutManager) moodTiles.getLayoutManager();
        assertEquals(2, moods.getSpanCount());
        assertEquals(GridLayoutManager.VERTICAL, moods.getOrientation());
        // Same as above, for the first mood tile.
        tile(moodTiles, 0);
        assertTrue(moodTiles.findViewHolderForAdapterPosition(0) instanceof OnlineSecondTypeHolder);
        // Line count 2: two rows sideways.
        GridLayoutManager genres = (GridLayoutManager) tiles(online, 4).getLayoutManager();
        assertEquals(2, genres.getSpanCount());
        assertEquals(GridLayoutManager.HORIZONTAL, genres.getOrientation());
    }

    @Test
    public void downloadModeStoresTheDownloadRatesAndTheConfigIsFetchedAtMostEveryHalfHour() throws Exception {
        // Turns on download mode before the main start action runs.
        Prefs.put("DOWN_ENABLE", true);
        preload("INIT_MAIN");
        waitFor(() -> Prefs.getThemes() != null && Prefs.getFloat("reward_one_rate", 0f) > 0f);
        assertEquals(0.75f, Prefs.getFloat("reward_one_rate", 0f), 0f);
        assertEquals(0.85f, Prefs.getFloat("reward_mutiple_rate", 0f), 0f);
        assertEquals(0.6f, Prefs.getFloat("splash_inner_times_rate", 0f), 0f);
        // In download mode the cr_ theme is kept, and it comes first.
        assertEquals(List.of("cr_Forest", "Sunset", "Ocean"), themeNames());

        // A second INIT_MAIN right after the first: the 500 ms sleep gives any background fetch
        // time to reach the server, and none of /music/control arrives after the saved index.
        int requests = server.requests.size();
        preload("INIT_MAIN");
        Thread.sleep(500);
        assertEquals(0, count("GET /music/control", requests));
    }
}
