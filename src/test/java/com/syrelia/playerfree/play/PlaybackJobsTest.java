/*
 * Robolectric tests that drive the player's screens and check what each action does to the bound
 * PlayService, the stored music and playlists, started intents, toasts, dialogs and notifications.
 * The screens covered are the play screen, the full-screen view, the mini-player banner and the
 * settings widget preview. setUp binds the service and stores three twenty-second local songs.
 * Most tests then load those songs into the queue and build an activity, so the screen opens with
 * a current song. Actions go through click, which runs pending main-looper work afterwards; work
 * that leaves the main thread is awaited with waitFor.
 */
package com.syrelia.playerfree.play;

import static com.syrelia.playerfree.TestSupport.addAudio;
import static com.syrelia.playerfree.TestSupport.bindPlayService;
import static com.syrelia.playerfree.TestSupport.pressable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.TestSupport.AudioProvider;
import com.syrelia.playerfree.activity.SettingActivity;
import com.syrelia.playerfree.activity.WidgetImgActivity;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Album;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.MusicDao;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.dao.entity.PlayMusicTableDao;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.equalizer.EqualizerActivity;
import com.syrelia.playerfree.locker.ScreenLockViewActivity;
import com.syrelia.playerfree.mainpage.PlayerBannerFragment;
import com.syrelia.playerfree.playback.PlayMode;
import com.syrelia.playerfree.receiver.MusicFileObserver;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.stream.VideoStreamList;
import com.syrelia.playerfree.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.LocalServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {

    private Application app;
    private PlayService service;
    /**
     * Songs stored by setUp, in queue order Alpha, Bravo, Charlie; tests put extra songs at index
     * 0 so that those play first.
     */
    private final List<Music> songs = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers the test AudioProvider under the media store authority, so MediaStore queries
        // made by the app are answered by it.
        Robolectric.setupContentProvider(AudioProvider.class, MediaStore.AUTHORITY);
        // Screens bind PlayService; the binder they get is the service's own.
        service = bindPlayService(app);
        // The queue order built here is what the next/previous and queue-dialog assertions count
        // on: Alpha is 1/3, Charlie 3/3.
        for (String title : new String[]{"Alpha", "Bravo", "Charlie"}) {
            songs.add(song(Music.MusicType.LOCAL, title));
        }
    }

    /** A stored song; a local one's file plays for twenty seconds. */
    private Music song(Music.MusicType type, String title) {
        // The path sits under the app's external files directory; no file is created there unless
        // a test creates it itself.
        String path = new File(app.getExternalFilesDir(null), title + ".mp3").getPath();
        Music music = new Music(type, null, title, 0, 0, 20_000, path, title + ".mp3", 0, 0, 0, null, false, 0);
        DaoManager.getInstance().getDaoSession().getMusicDao().insert(music);
        // ShadowMediaPlayer needs media info for a data source before it can prepare it; 20_000 ms
        // matches the duration stored in the row.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(20_000, 0));
        return music;
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task due by then;
        // idle(0) only runs tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until done holds, while background threads (rx io) work. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Ten seconds of wall time; each round sleeps 20 ms so background threads progress, then
        // advances the looper 100 ms so delayed main-thread tasks also run.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            // Fails the test once the deadline passes instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle(100);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Presses the control as a user would: it must be shown with a size where a finger reaches it. */
    private static void click(View root, int id) {
        pressable(root.findViewById(id)).performClick();
        // idle(0) runs whatever the click posted to the main looper, so the next assertion sees
        // its effect.
        idle(0);
    }

    private static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    private String playingTitle() {
        return service.getCurrentMusic().getTitle();
    }

    private String nextStartedActivity() {
        // The shadow records started intents in a queue and this pops the oldest, so successive
        // calls return successive launches.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private PlayActivity playScreen(Intent intent) {
        // setup() takes the activity through create, start, resume and visible; idle(0) then runs
        // tasks posted during those steps.
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        idle(0);
        return activity;
    }

    private PlayActivity playScreen() {
        // The queue is set and the looper idled before the activity exists, so the screen opens on
        // Alpha.
        service.setQueue(songs);
        idle(0);
        return playScreen(new Intent(app, PlayActivity.class));
    }

    /** Titles stored in the playlist of the type. */
    private static List<String> stored(PlayList.PlayListType type) {
        DaoSession session = DaoManager.getInstance().getDaoSession();
        // Playlists are matched by the stored ordinal of their type; unique() expects at most one
        // playlist of that type.
        PlayList playList = session.getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(type.ordinal())).unique();
        List<String> titles = new ArrayList<>();
        // Each join row links the playlist to a music id, which is loaded back to its title in the
        // order the query returns rows.
        for (PlayMusicTable row : session.getPlayMusicTableDao().queryBuilder()
                .where(PlayMusicTableDao.Properties.PlayListId.eq(playList.getPlayListId())).list()) {
            titles.add(session.getMusicDao().load(row.getMusicId()).getTitle());
        }
        return titles;
    }

    /** The queue dialog's rows, as titles. */
    private static List<String> rows(View dialog) {
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // A RecyclerView creates no child rows until measured and laid out; the 1000x2000 area
        // decides how many rows are bound and read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.tv_title));
        }
        return titles;
    }

    private static View queueDialog(AppCompatActivity activity) {
        // Returns the queue dialog's content view, or null when no PlayingMusicDialog fragment is
        // attached.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlayingMusicDialog) {
                return ((DialogFragment) fragment).getDialog().findViewById(R.id.content);
            }
        }
        return null;
    }

    @Test
    public void playScreenShowsTheSongAndPlaysPausesAndSkips() {
        PlayActivity activity = playScreen();
        assertEquals("Alpha", text(activity, R.id.tv_title));

        // Next then previous steps Bravo and back to Alpha; the play button then switches the
        // service to paused.
        click(activity, R.id.iv_next);
        assertEquals("Bravo", text(activity, R.id.tv_title));
        click(activity, R.id.iv_prev);
        assertEquals("Alpha", text(activity, R.id.tv_title));
        click(activity, R.id.iv_play);
        assertTrue(service.isPaused2());
    }

    @Test
    public void favoriteStoresTheSongInFavorites() throws Exception {
        PlayActivity activity = playScreen();
        click(activity, R.id.iv_favorites);
        // The test waits for the button to turn selected rather than idling once, since storing
        // the favorite may finish on another thread.
        waitFor(() -> activity.findViewById(R.id.iv_favorites).isSelected());
        assertEquals("[Alpha]", stored(PlayList.PlayListType.FAVORITE).toString());
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeQueuesTheOnlineSongForDownload() throws Exception {
        // Downloads are switched on and allowed off Wi-Fi, so the tap queues the song without
        // asking.
        Prefs.put("DOWN_ENABLE", true);
        Prefs.put("WIFI_DOWNLOAD_ONLY", false);
        // Inserted at index 0 so the online song is current when the screen opens.
        songs.add(0, song(Music.MusicType.ONLINE, "Online"));
        PlayActivity activity = playScreen();
        click(activity, R.id.iv_download);
        waitFor(() -> "Added to downloads".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[Online]", stored(PlayList.PlayListType.DOWNLOAD).toString());
    }

    @Test
    public void equalizerFullScreenAndLowPowerOpenTheirScreens() {
        // The full-screen button shows for videos only.
        Music video = song(Music.MusicType.VIDEO, "Clip");
        // A video's path holds its video id, which ends up in the vnd.youtube URI the other video
        // test expects.
        video.setPath("vid123");
        songs.add(0, video);
        PlayActivity activity = playScreen();
        // Each button starts its screen; nextStartedActivity pops those launches in order.
        click(activity, R.id.iv_equalizer);
        assertEquals(EqualizerActivity.class.getName(), nextStartedActivity());
        click(activity, R.id.iv_fullscreen);
        assertEquals(FullScreenActivity.class.getName(), nextStartedActivity());
        click(activity, R.id.iv_low_power);
        assertEquals(ScreenLockViewActivity.class.getName(), nextStartedActivity());
    }

    @Test
    public void aVideoOpensInYouTube() {
        Music video = song(Music.MusicType.VIDEO, "Clip");
        video.setPath("vid123");
        songs.add(0, video);
        PlayActivity activity = playScreen();
        click(activity, R.id.open_youtube);
        // The button first shows an alert; only its positive button starts the VIEW intent built
        // from the video id.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        pressable(dialog.getButton(AlertDialog.BUTTON_POSITIVE)).performClick();
        idle(0);
        assertEquals("vnd.youtube:vid123", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aStreamListWithoutStreamsOffersNone() {
        // The constructor parses the given text; with no stream in it there is no preferred stream
        // and the result is null.
        assertNull(new VideoStreamList("No stream for vid123").getPreferredStream());
    }

    @Test
    public void moreMenuDeletesTheLocalSong() throws Exception {
        // The file is created so the test can check that deleting removes it from disk.
        new File(songs.get(0).getPath()).createNewFile();
        PlayActivity activity = playScreen();
        click(activity, R.id.iv_menu);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The action sheet's rows are plain TextViews; Delete is child 2.
        assertEquals("[Add to playlist, Share, Delete]", rowTexts(sheet.findViewById(R.id.action_dialog_items)).toString());
        pressable(((ViewGroup) sheet.findViewById(R.id.action_dialog_items)).getChildAt(2)).performClick();
        idle(0);
        // Confirms the delete alert; removal runs asynchronously, and the music table dropping
        // from three rows to two marks its end.
        pressable(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)).performClick();
        waitFor(() -> DaoManager.getInstance().getDaoSession().getMusicDao().count() == 2);
        assertFalse(new File(songs.get(0).getPath()).exists());
        // Deleting the current song moves playback on to the next one.
        assertEquals("Bravo", playingTitle());
    }

    @Test
    public void pageBackgroundFadesInTheCoverAndFallsBackToTheDarkColour() throws Exception {
        // The cover URL is an image served by the local stub server, so the download succeeds.
        long albumId = DaoManager.getInstance().getDaoSession().getAlbumDao()
                .insert(new Album(null, "Red", LocalServer.shared().url() + "images/90x160/ff0000.png"));
        Music online = song(Music.MusicType.ONLINE, "Online");
        online.setAlbumId(albumId);
        songs.add(0, online);
        PlayActivity activity = playScreen();
        // The page is the first child of the content frame, the root of the activity's layout.
        View page = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Once the cover loads, the page background becomes a TransitionDrawable fading into it.
        waitFor(() -> page.getBackground() instanceof TransitionDrawable);

        // The next song's album art can't be read: the page turns plain colorPrimaryDark.
        click(activity, R.id.iv_next);
        waitFor(() -> page.getBackground() instanceof ColorDrawable);
        assertEquals(0xFF283593, ((ColorDrawable) page.getBackground()).getColor());
    }

    private static List<String> rowTexts(ViewGroup list) {
        List<String> texts = new ArrayList<>();
        // Every child is cast to TextView, which holds for the action sheet's rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void queueDialogPlaysRemovesAndClears() {
        PlayActivity activity = playScreen();
        click(activity, R.id.iv_playing);
        View dialog = queueDialog(activity);
        // The header shows the current song's 1-based position over the queue length.
        assertEquals("Playing 1/3", text(dialog, R.id.tv_playing));
        assertEquals("[Alpha, Bravo, Charlie]", rows(dialog).toString());

        // A tap on a row plays it; its remove button takes it out of the queue.
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // Tapping the third row plays Charlie, and the header follows to 3/3.
        pressable(list.getChildAt(2)).performClick();
        idle(0);
        assertEquals("Charlie", playingTitle());
        assertEquals("Playing 3/3", text(dialog, R.id.tv_playing));
        // Child 1 is Bravo; removing it leaves two rows.
        click(list.getChildAt(1), R.id.iv_remove);
        assertEquals("[Alpha, Charlie]", rows(dialog).toString());

        // Clearing empties the queue, and with nothing left to play the play screen finishes.
        click(dialog, R.id.iv_clear);
        assertTrue(service.isPlayListEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void modeButtonCyclesLoopShuffleSingle() {
        PlayActivity activity = playScreen();
        // From LOOP, each press advances one mode: SHUFFLE, SINGLE, then back to LOOP.
        click(activity, R.id.iv_mode);
        assertEquals(PlayMode.SHUFFLE, service.getPlayMode());
        click(activity, R.id.iv_mode);
        assertEquals(PlayMode.SINGLE, service.getPlayMode());
        click(activity, R.id.iv_mode);
        assertEquals(PlayMode.LOOP, service.getPlayMode());
    }

    @Test
    public void fullScreenPlaysSkipsAndLocks() {
        service.setQueue(songs);
        idle(0);
        FullScreenActivity activity = Robolectric.buildActivity(FullScreenActivity.class,
                new Intent(app, FullScreenActivity.class)).setup().get();
        idle(0);
        assertEquals("Alpha", text(activity, R.id.tv_title));
        click(activity, R.id.iv_next);
        assertEquals("Bravo", text(activity, R.id.tv_title));
        click(activity, R.id.iv_play);
        assertTrue(service.isPaused2());

        // While locked, the back press is refused with a toast and the activity stays open.
        click(activity, R.id.iv_lock);
        activity.onBackPressed();
        assertEquals("Screen is locked. Unlock it first", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void miniPlayerShowsTheSongAndOpensThePlayScreenAndTheQueue() {
        service.setQueue(songs);
        idle(0);
        // A bare AppCompatActivity hosts the banner; commitNow attaches the fragment synchronously
        // so its views exist before the looper is idled.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PlayerBannerFragment.newInstance()).commitNow();
        idle(0);
        View banner = host.getWindow().getDecorView();
        assertEquals("Alpha", text(banner, R.id.tv_title));
        // The banner's play control pauses; the banner body opens the play screen; the list button
        // opens the queue dialog in the host.
        click(banner, R.id.iv_play_container);
        assertTrue(service.isPaused2());
        click(banner, R.id.play_banner);
        assertEquals(PlayActivity.class.getName(), nextStartedActivity());
        click(banner, R.id.iv_play_list);
        assertEquals("[Alpha, Bravo, Charlie]", rows(queueDialog(host)).toString());
    }

    @Test
    public void anAudioFileFromAnotherAppPlaysBeforeTheCurrentSong() throws Exception {
        service.setQueue(songs);
        idle(0);
        File file = addAudio(app, 9, "Echo", 20_000);
        // Another app opens the file; the system picks the play screen for it.
        Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "audio/mpeg");
        // The manifest's intent filter has to route an audio/mpeg VIEW intent to PlayActivity.
        assertEquals(PlayActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        PlayActivity activity = playScreen(open);
        assertEquals("Echo", text(activity, R.id.tv_title));
        assertEquals("Echo", playingTitle());
        // The opened file goes to the head of the queue and becomes the current song.
        assertEquals("Echo", service.getQueue().get(0).getTitle());
    }

    @Test
    public void newAudioOnTheDeviceIsStoredAndAnnounced() throws Exception {
        // The paths found earlier in this process count too.
        MusicFileObserver.audioPaths.clear();
        addAudio(app, 10, "Foxtrot", 20_000);
        // The media store tells its observers about the new row.
        app.getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
        // The new file is picked up off the main thread, so the test waits for notification id 4
        // to be posted.
        waitFor(() -> shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(4) != null);
        // The notification uses a custom RemoteViews layout, inflated here into a throwaway parent
        // so its title can be read.
        View notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(4).contentView.apply(app, new FrameLayout(app));
        assertEquals("1 new songs on your device", text(notice, R.id.common_notify_title_txt));
        // Besides the notice, the new song is stored in the music table.
        assertNotNull(DaoManager.getInstance().getDaoSession().getMusicDao().queryBuilder()
                .where(MusicDao.Properties.Title.eq("Foxtrot")).unique());
    }

    @Test
    public void widgetPreviewOpensLarge() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();
        // Opens the widget section, then its preview image; the preview screen is built from the
        // captured intent so any extras carry over.
        click(settings, R.id.setting_widget);
        click(settings, R.id.imageView2);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetImgActivity.class.getName(), intent.getComponent().getClassName());
        WidgetImgActivity preview = Robolectric.buildActivity(WidgetImgActivity.class, intent).setup().get();
        ImageView image = preview.findViewById(R.id.image);
        // getCreatedFromResId tells which drawable resource the preview loaded.
        assertEquals(R.mipmap.widget_img2, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void dailyVideoNotificationQueuesTheCachedVideos() throws Exception {
        // Two cached videos stored as JSON; opening from the notification turns them into the
        // queue in stored order.
        Prefs.putString("CACHED_VIDEOS", "[{\"videoId\":\"v1\",\"simpleTitle\":\"Morning\",\"duration\":200000},"
                + "{\"videoId\":\"v2\",\"simpleTitle\":\"Noon\",\"duration\":200000}]");
        // The come_from_notification extra marks the launch as coming from the daily video
        // notification.
        playScreen(new Intent(app, PlayActivity.class).putExtra("come_from_notification", "11点"));
        waitFor(() -> service.getQueue().size() == 2);
        assertEquals("Morning", playingTitle());
        assertEquals("Noon", service.getQueue().get(1).getTitle());
    }
}
