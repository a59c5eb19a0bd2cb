package com.syrelia.playerfree.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.dao.entity.PlayMusicTableDao;
import com.syrelia.playerfree.playback.PlayMode;
import com.syrelia.playerfree.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {

    private Application app;
    private ServiceController<PlayService> controller;
    private PlayService service;
    private final List<Music> songs = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Prefs.init(app);
        DaoManager.getInstance().init(app);
        for (String title : new String[]{"Alpha", "Bravo", "Charlie"}) {
            songs.add(storedSong(title));
        }
        controller = Robolectric.buildService(PlayService.class).create();
        // Screens bind and take the service from its LocalBinder.
        service = ((PlayService.LocalBinder) controller.get().onBind(new Intent(app, PlayService.class))).getService();
    }

    /** A local song row whose file plays for one second. */
    private Music storedSong(String title) {
        String path = new File(app.getFilesDir(), title + ".mp3").getPath();
        Music music = new Music(Music.MusicType.LOCAL, null, title, 0, 0, 1000, path, title + ".mp3",
                0, 0, 0, null, false, 0);
        DaoManager.getInstance().getDaoSession().getMusicDao().insert(music);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return music;
    }

    private String playingTitle() {
        return service.getCurrentMusic().getTitle();
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playsTheQueueSkipsAndMovesOnAtTheEndOfATrack() {
        service.setQueue(songs);
        idle(0);
        assertEquals("Alpha", playingTitle());
        assertTrue(service.isPlaying2());

        service.playNext();
        idle(0);
        assertEquals("Bravo", playingTitle());
        service.playPrevious();
        idle(0);
        assertEquals("Alpha", playingTitle());

        idle(1100);
        assertEquals("Bravo", playingTitle());
        assertTrue(service.isPlaying2());

        // Recently played, newest first.
        DaoSession session = DaoManager.getInstance().getDaoSession();
        PlayList recent = session.getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.RECENT_PLAY.ordinal())).unique();
        List<String> titles = new ArrayList<>();
        for (PlayMusicTable row : session.getPlayMusicTableDao().queryBuilder()
                .where(PlayMusicTableDao.Properties.PlayListId.eq(recent.getPlayListId()))
                .orderDesc(PlayMusicTableDao.Properties.PlayMusicOrder).list()) {
            titles.add(row.getMusic().getTitle());
        }
        assertEquals("[Bravo, Alpha]", titles.toString());
    }

    @Test
    public void playModesShuffleRepeatOneAndLoopAll() {
        service.setQueue(songs);
        idle(0);

        service.switchPlayMode();
        assertEquals(PlayMode.SHUFFLE, service.getPlayMode());
        service.playNext();
        idle(0);
        assertNotEquals("Alpha", playingTitle());

        service.switchPlayMode();
        assertEquals(PlayMode.SINGLE, service.getPlayMode());
        String repeated = playingTitle();
        idle(1100);
        assertEquals(repeated, playingTitle());
        assertTrue(service.isPlaying2());

        service.switchPlayMode();
        assertEquals(PlayMode.LOOP, service.getPlayMode());
        service.playIndex(2);
        idle(0);
        assertEquals("Charlie", playingTitle());
        idle(1100);
        assertEquals("Alpha", playingTitle());
    }

    @Test
    public void pausesResumesAndStopsOnMediaStop() {
        service.setQueue(songs);
        idle(0);

        service.togglePlayPause();
        assertTrue(service.isPaused2());
        idle(3000);
        assertEquals("Alpha", playingTitle());
        assertTrue(service.isPaused2());

        service.togglePlayPause();
        assertTrue(service.isPlaying2());

        controller.withIntent(new Intent(app, PlayService.class).setAction("com.syrelia.playerfree.ACTION_MEDIA_STOP"))
                .startCommand(0, 1);
        assertTrue(service.isIdle());
        assertEquals("Alpha", playingTitle());
        idle(3000);
        assertTrue(service.isIdle());
    }

    @Test
    public void editsAndClearsTheQueue() {
        service.setQueue(songs);
        idle(0);

        service.insertMusicAfterCurrent(storedSong("Delta"));
        assertEquals("Delta", service.getQueue().get(1).getTitle());

        service.removeFromQueue(songs.get(0));
        idle(0);
        assertEquals("Delta", playingTitle());
        assertTrue(service.isPlaying2());

        service.stopAndClear();
        assertTrue(service.isPlayListEmpty());
        assertNull(service.getCurrentMusic());
        assertTrue(service.isIdle());
    }
}
