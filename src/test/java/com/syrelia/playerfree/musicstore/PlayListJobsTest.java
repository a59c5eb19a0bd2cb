/*
 * Robolectric tests that drive each playlist screen the way the app launches it, then check what
 * those screens write to the real database through the shared DAO session. setUp obtains the
 * application, that session and a bound PlayService. The data helpers insert Music, PlayList and
 * PlayMusicTable rows and read them back in stored order. Every activity opened goes through
 * started(), so tearDown can destroy it. The screen helpers read RecyclerView rows as joined
 * visible texts, step the main looper until background results land, and work dialogs, the action
 * sheet and drags with real clicks and touch events. Most tests then assert on the next started
 * intent and on the stored rows.
 */
package com.syrelia.playerfree.musicstore;

import static com.syrelia.playerfree.TestSupport.apart;
import static com.syrelia.playerfree.TestSupport.bindPlayService;
import static com.syrelia.playerfree.TestSupport.centreColour;
import static com.syrelia.playerfree.TestSupport.dragAcross;
import static com.syrelia.playerfree.TestSupport.halves;
import static com.syrelia.playerfree.TestSupport.inWindow;
import static com.syrelia.playerfree.TestSupport.tapBack;
import static com.syrelia.playerfree.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.dao.entity.PlayMusicTableDao;
import com.syrelia.playerfree.musicstore.activity.AddSelectedMusicActivity;
import com.syrelia.playerfree.musicstore.activity.EditPlayListActivity;
import com.syrelia.playerfree.musicstore.activity.PlayListDetailActivity;
import com.syrelia.playerfree.musicstore.activity.PlayListManagerActivity;
import com.syrelia.playerfree.musicstore.activity.PlayListSortActivity;
import com.syrelia.playerfree.musicstore.activity.SelectPlayListActivity;
import com.syrelia.playerfree.musicstore.fragment.LocalMusicActivity;
import com.syrelia.playerfree.musicstore.fragment.PlayListFragment;
import com.syrelia.playerfree.musicstore.fragment.PlayListSelectFragment;
import com.syrelia.playerfree.play.PlayActivity;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.simplecropview.CropImageActivity;
import com.syrelia.playerfree.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaHooks;
import rx.plugins.RxJavaPlugins;
import rx.schedulers.TestScheduler;

/**
 * The playlist jobs, each started from its screen as the app starts it, on lists and
 * songs stored in the real database.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayListJobsTest {

    /**
     * Robolectric's application. It supplies the files directory for song paths and cover images,
     * the context for building intents, and the shadow used to make PlayService unbindable.
     */
    private Application app;
    /**
     * The session comes from the DaoManager singleton, so rows the screens write are visible to
     * stored(), system() and songsOf(), and rows the helpers insert are visible to the screens.
     */
    private DaoSession session;
    /**
     * Bound once per test; tests queue and play songs on it directly and read the current song
     * back from it.
     */
    private PlayService service;
    /**
     * Every controller opened through started(), in opening order, so tearDown can destroy all of
     * them.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * The application must be fetched before bindPlayService, which is handed it.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        session = DaoManager.getInstance().getDaoSession();
        // Screens bind the real service, as Android hands them its LocalBinder.
        service = bindPlayService(app);
    }

    /** Screens left open would go on hearing database events in later tests. */
    @After
    public void tearDown() {
        // Destroys each screen in turn; a screen that throws on destroy is skipped so the rest are
        // still destroyed.
        for (ActivityController<?> screen : screens) {
            try {
                screen.destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
    }

    /**
     * The controller is registered before setup() runs, so a screen whose create or resume throws
     * is still destroyed in tearDown; setup() takes the activity through create, start, resume and
     * visible.
     */
    private <T extends Activity> ActivityController<T> started(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup();
    }

    // ---- data ----

    /** A local song row whose file plays for one second. */
    private Music song(String title) {
        // The path sits under the app's files directory, but no file is written there; the
        // MediaPlayer shadow below is what makes the path playable.
        String path = new File(app.getFilesDir(), title + ".mp3").getPath();
        Music music = new Music(Music.MusicType.LOCAL, null, title, 0, 0, 1000, path, title + ".mp3",
                0, 0, 0, null, false, 0);
        // greenDAO fills the generated id into the entity on insert, so the returned Music can be
        // used right away for getMusicId() and for queueing on the service.
        session.getMusicDao().insert(music);
        // Registers the path with the MediaPlayer shadow, with a 1000 ms duration and no
        // preparation delay, so the service can prepare and play it without a real file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return music;
    }

    /**
     * Shorthand for a CUSTOM list, the only kind the "My playlists" section and the duplicate-name
     * check are tested against.
     */
    private PlayList list(String name, long created, Music... songs) {
        return list(name, PlayList.PlayListType.CUSTOM, created, songs);
    }

    private PlayList list(String name, PlayList.PlayListType type, long created, Music... songs) {
        // The null id lets the database assign one, and the created time decides newest-first
        // order among custom lists with equal stored order.
        PlayList list = new PlayList(null, name, created, "", type, 0L);
        session.getPlayListDao().insert(list);
        // Song i gets PlayMusicOrder i, so argument order becomes stored order. For example,
        // list("Road", 1000, alpha, bravo) stores alpha at 0 and bravo at 1, and songsOf returns
        // [Alpha, Bravo].
        for (int i = 0; i < songs.length; i++) {
            session.getPlayMusicTableDao().insert(new PlayMusicTable(null, list.getPlayListId(), i, created, songs[i].getMusicId()));
        }
        return list;
    }

    /**
     * unique() returns null when no list has the name, which the delete and rename tests assert.
     * greenDAO throws if more than one matches, so duplicateRules counts its two "Tube" lists
     * instead of calling this.
     */
    private PlayList stored(String name) {
        return session.getPlayListDao().queryBuilder().where(PlayListDao.Properties.PlayListName.eq(name)).unique();
    }

    /**
     * Matches on the enum's ordinal, the stored form of the type. No test inserts a FAVORITE row,
     * so callers rely on exactly one such row already existing.
     */
    private PlayList system(PlayList.PlayListType type) {
        return session.getPlayListDao().queryBuilder().where(PlayListDao.Properties.PlayListType.eq(type.ordinal())).unique();
    }

    /** Titles of the songs stored in the list, in their stored order. */
    private List<String> songsOf(PlayList list) {
        // Reads the list's join rows sorted by PlayMusicOrder and loads each song by id. The
        // result reflects the order the screens saved, not the insertion order.
        List<String> titles = new ArrayList<>();
        for (PlayMusicTable row : session.getPlayMusicTableDao().queryBuilder()
                .where(PlayMusicTableDao.Properties.PlayListId.eq(list.getPlayListId()))
                .orderAsc(PlayMusicTableDao.Properties.PlayMusicOrder).list()) {
            titles.add(session.getMusicDao().load(row.getMusicId()).getTitle());
        }
        return titles;
    }

    // ---- screen helpers ----

    private static void settle() throws InterruptedException {
        // Twenty rounds, each advancing the paused main looper by 10 ms and sleeping 5 ms of real
        // time. This gives about 200 ms of looper time, and background threads get time to post
        // their results to the main thread.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /**
     * Visibility is checked before recursing, so a GONE or INVISIBLE subtree adds nothing.
     * Depth-first child order means texts come out in layout order, and empty TextViews are
     * skipped.
     */
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Each row's visible texts joined by "|". */
    private static List<String> rows(RecyclerView list) {
        // Each position is scrolled to and the looper idled so its holder is bound. An unbound
        // holder yields an empty string, which keeps the output the same length as the adapter.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            List<String> t = new ArrayList<>();
            if (holder != null) texts(holder.itemView, t);
            out.add(String.join("|", t));
        }
        return out;
    }

    /** Waits for the rows' texts (counts and artists arrive from background work), then compares. */
    private static void assertRows(RecyclerView list, String... expected) throws InterruptedException {
        List<String> want = Arrays.asList(expected);
        // Polls for up to ten seconds of wall time. If the deadline passes, the final assertEquals
        // fails with both lists in its message.
        long end = System.currentTimeMillis() + 10_000;
        while (!rows(list).equals(want) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals(want, rows(list));
    }

    /** The row whose texts start with the given text. */
    private static View row(RecyclerView list, String first) {
        // Takes the first row whose joined text starts with the prefix. For example, "My
        // playlists" matches "My playlists (2)|New playlist|Edit order". rows() leaves the list
        // scrolled to its end, so the match is scrolled back into view before its holder is read.
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(first)) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(first + " not in " + rows);
    }

    /** Asserts that list hides view: drawn after it, on an opaque background, over all of it. */
    private static void hiddenBehind(View view, View list) {
        // Walks up from view to the child of list's parent that contains it, so view must lie
        // under that same parent.
        ViewGroup parent = (ViewGroup) list.getParent();
        View branch = view;
        while (branch.getParent() != parent) {
            branch = (View) branch.getParent();
        }
        // A lower child index means that branch is drawn first, so list is painted over it.
        assertTrue(parent.indexOfChild(branch) < parent.indexOfChild(list));
        // Needs an opaque background drawable on the list; a translucent one would let the hidden
        // view show through.
        assertEquals(PixelFormat.OPAQUE, list.getBackground().getOpacity());
        // Both rectangles come from the TestSupport helper and are compared in window space, so
        // list must cover every pixel of view.
        assertTrue(inWindow(list).contains(inWindow(view)));
    }

    private static RecyclerView recycler(View root, int id) {
        // The generic findViewById infers RecyclerView from the return type, with no cast.
        return root.findViewById(id);
    }

    /**
     * The shadow's queue of started intents is consumed one at a time, so successive calls check
     * successive launches in order. The intent is returned so callers can read its extras or open
     * the screen with it.
     */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Builds the screen from the given intent (a null intent gets Robolectric's default one),
        // registers it and runs setup.
        return started(Robolectric.buildActivity(screen, intent)).get();
    }

    /** Types a name into the open name dialog and confirms it. */
    private static void enterName(String name) throws InterruptedException {
        // Settles first so the dialog the previous click opened is shown and is the latest one;
        // settles again so the confirm's work has landed before the caller asserts.
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.create_playlist_et)).setText(name);
        dialog.findViewById(R.id.btn_ok).performClick();
        settle();
    }

    private static void confirm() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The open action sheet's entries. */
    private static List<String> sheet(FragmentManager manager) throws InterruptedException {
        // Settles so the sheet fragment tagged "ActionDialog" has its view. Its labels come from
        // the shared texts walk, so hidden entries are left out.
        settle();
        ViewGroup items = manager.findFragmentByTag("ActionDialog").getView().findViewById(R.id.action_dialog_items);
        List<String> labels = new ArrayList<>();
        texts(items, labels);
        return labels;
    }

    /**
     * Expects the sheet to be shown already, which is why callers call sheet() first. Each entry
     * is read as a TextView and matched exactly; an AssertionError carrying the label is thrown if
     * none matches.
     */
    private static void tapSheet(FragmentManager manager, String label) throws InterruptedException {
        ViewGroup items = manager.findFragmentByTag("ActionDialog").getView().findViewById(R.id.action_dialog_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(label)) {
                items.getChildAt(i).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError(label);
    }

    /** Drags the row at from by its handle onto the row at to, with real touch events. */
    private static void drag(RecyclerView list, int from, int to, int handleId) throws InterruptedException {
        // Both rows must be bound when this is called, since their holders are read directly.
        View row = list.findViewHolderForAdapterPosition(from).itemView;
        View handle = row.findViewById(handleId);
        int[] listAt = new int[2], handleAt = new int[2];
        list.getLocationInWindow(listAt);
        handle.getLocationInWindow(handleAt);
        // Events go to the list, so x and y are the handle's centre relative to the list's window
        // position.
        float x = handleAt[0] - listAt[0] + handle.getWidth() / 2f;
        float y = handleAt[1] - listAt[1] + handle.getHeight() / 2f;
        // A few pixels past the target row, so the helper swaps onto it.
        float endY = y + list.findViewHolderForAdapterPosition(to).itemView.getTop() - row.getTop()
                + Math.signum(to - from) * 5;
        long t = SystemClock.uptimeMillis();
        // DOWN, ten evenly spaced MOVEs 20 ms apart in event time with a settle after each, then
        // UP at 300 ms. Each step gets looper time to react before the next.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + (endY - y) * i / 10, 0));
            settle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, endY, 0));
        settle();
    }

    /** The music-store tab, hosted as MainActivity hosts it. */
    private PlayListFragment home() throws InterruptedException {
        // A bare AppCompatActivity with no intent is enough as the fragment's host.
        AppCompatActivity host = open(AppCompatActivity.class, null);
        PlayListFragment fragment = new PlayListFragment();
        // commitNow attaches the fragment synchronously, so its view exists once settle has let
        // the first load land.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return fragment;
    }

    /**
     * The tab's playlist RecyclerView, looked up in the fragment's current view, so a rebuilt view
     * returns the new list.
     */
    private static RecyclerView homeList(PlayListFragment fragment) {
        return recycler(fragment.getView(), R.id.recycler_view);
    }

    private PlayListDetailActivity detail(PlayList list) throws InterruptedException {
        // The list is handed over as a parcelable under "PLAY_LIST_DATA", the same key the home
        // list's click puts into its intent.
        PlayListDetailActivity detail = open(PlayListDetailActivity.class,
                new Intent(app, PlayListDetailActivity.class).putExtra("PLAY_LIST_DATA", list));
        settle();
        return detail;
    }

    // ---- jobs ----

    @Test
    public void homeListShowsTheListsAndPlaceholderRowsAndOpensThem() throws Exception {
        // Two songs give "Local music|2" and "Recently added|2". Gym is created at 2000, after
        // Road, so it lists first.
        Music alpha = song("Alpha"), bravo = song("Bravo");
        list("Road", 1000, alpha, bravo);
        PlayList gym = list("Gym", 2000, alpha);
        PlayListFragment home = home();
        RecyclerView list = homeList(home);

        // Local music, the system lists, the "My playlists" controls, the import row, then the custom
        // lists, newest first.
        assertRows(list, "Local music|2", "Favorite|0 songs", "Recently played|0", "Recently added|2",
                "My playlists (2)|New playlist|Edit order", "Import YouTube playlists", "Gym|1 songs", "Road|2 songs");
        // The three views are handed to the TestSupport apart check.
        View recent = row(list, "Recently played");
        apart(recent.findViewById(R.id.iv_flag), recent.findViewById(R.id.tv_title), recent.findViewById(R.id.tv_count));
        // Favorite carries its mark beside its name; the custom lists don't.
        View favorite = row(list, "Favorite");
        apart(favorite.findViewById(R.id.tv_name), favorite.findViewById(R.id.iv_favorites_flag),
                favorite.findViewById(R.id.iv_play_list_menu));
        assertFalse(row(list, "Gym").findViewById(R.id.iv_favorites_flag).isShown());

        // The detail intent must carry Gym itself, compared by id after the parcel round trip.
        row(list, "Gym").performClick();
        PlayList opened = next(home.getActivity(), PlayListDetailActivity.class).getParcelableExtra("PLAY_LIST_DATA");
        assertEquals(gym.getPlayListId(), opened.getPlayListId());
        row(list, "Local music").performClick();
        next(home.getActivity(), LocalMusicActivity.class);

        // The list the playing song came from is marked.
        alpha.playListId = gym.getPlayListId();
        service.setQueue(Arrays.asList(alpha));
        service.playIndex(0);
        RecyclerView marked = homeList(home());
        assertEquals(View.VISIBLE, row(marked, "Gym").findViewById(R.id.iv_anim).getVisibility());
        assertEquals(View.INVISIBLE, row(marked, "Road").findViewById(R.id.iv_anim).getVisibility());
    }

    @Test
    public void createRejectsAnEmptyOrTakenNameThenStoresTheListAndOpensAddSongs() throws Exception {
        // Road is stored first so the second attempt collides with an existing name.
        list("Road", 1000);
        PlayListFragment home = home();
        RecyclerView list = homeList(home);

        row(list, "My playlists").findViewById(R.id.add_playlist_btn).performClick();
        enterName("");
        assertEquals("Enter a playlist name", ShadowToast.getTextOfLatestToast());
        row(list, "My playlists").findViewById(R.id.add_playlist_btn).performClick();
        enterName("Road");
        assertEquals("Playlist \"Road\" already exists", ShadowToast.getTextOfLatestToast());
        // Four rows this test didn't insert, plus Road, make five, so both rejected names stored
        // nothing.
        assertEquals(5, session.getPlayListDao().count());

        row(list, "My playlists").findViewById(R.id.add_playlist_btn).performClick();
        enterName("Chill");
        PlayList chill = stored("Chill");
        assertEquals(PlayList.PlayListType.CUSTOM, chill.getPlayListType());
        Intent addSongs = next(home.getActivity(), AddSelectedMusicActivity.class);
        assertEquals((long) chill.getPlayListId(), addSongs.getLongExtra("playListId", 0));
        // -1 as selectPlayListId is the value this create path sends, distinct from the 0 default
        // passed to getLongExtra.
        assertEquals(-1L, addSongs.getLongExtra("selectPlayListId", 0));
        // Chill is created at the current time, later than Road's 1000, so it lists first.
        assertRows(list, "Local music|0", "Favorite|0 songs", "Recently played|0", "Recently added|0",
                "My playlists (2)|New playlist|Edit order", "Import YouTube playlists", "Chill|0 songs", "Road|0 songs");
    }

    @Test
    public void rowMenuPlaysDeletesAndOpensTheListScreens() throws Exception {
        Music alpha = song("Alpha"), bravo = song("Bravo");
        PlayList road = list("Road", 1000, alpha, bravo);
        list("Gym", 2000, alpha);
        PlayListFragment home = home();
        FragmentManager manager = home.getFragmentManager();
        RecyclerView list = homeList(home);

        row(list, "Road").findViewById(R.id.iv_play_list_menu).performClick();
        assertEquals(Arrays.asList("Play", "Add to playlist", "Add songs", "Edit order", "Delete", "Edit info"), sheet(manager));
        // Play queues both of Road's songs and starts with the first stored one.
        tapSheet(manager, "Play");
        waitFor(() -> service.getQueue().size() == 2);
        assertEquals("Alpha", service.getCurrentMusic().getTitle());

        // Each label is paired with the screen it must launch. Every round reopens Road's menu and
        // waits for it through sheet() before tapping.
        Object[][] screens = {{"Add to playlist", PlayListSelectFragment.class}, {"Add songs", AddSelectedMusicActivity.class},
                {"Edit order", PlayListManagerActivity.class}, {"Edit info", EditPlayListActivity.class}};
        for (Object[] screen : screens) {
            row(list, "Road").findViewById(R.id.iv_play_list_menu).performClick();
            sheet(manager);
            tapSheet(manager, (String) screen[0]);
            next(home.getActivity(), (Class<?>) screen[1]);
        }

        // Deletion needs the confirm dialog. The check that follows requires Road's join rows gone
        // while the shared song stays in Gym.
        row(list, "Road").findViewById(R.id.iv_play_list_menu).performClick();
        sheet(manager);
        tapSheet(manager, "Delete");
        confirm();
        waitFor(() -> rows(list).stream().noneMatch(r -> r.startsWith("Road")));
        assertNull(stored("Road"));
        assertEquals(0, songsOf(road).size());
        assertEquals(Arrays.asList("Alpha"), songsOf(stored("Gym")));
    }

    @Test
    public void editInfoRenamesWithTheDuplicateCheckAndSetsACroppedCover() throws Exception {
        // Gym exists only so renaming Road to Gym is rejected.
        list("Gym", 2000);
        PlayList road = list("Road", 1000);
        EditPlayListActivity edit = open(EditPlayListActivity.class,
                new Intent(app, EditPlayListActivity.class).putExtra("PLAY_LIST_DATA", road));
        TextView name = edit.findViewById(R.id.name_text);
        assertEquals("Road", name.getText().toString());

        edit.findViewById(R.id.edit_name).performClick();
        enterName("Gym");
        assertEquals("Playlist \"Gym\" already exists", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.edit_name).performClick();
        enterName("Drive");
        // The name field updates on the main thread, and the stored rename is then polled, since
        // it lands in the background.
        assertEquals("Drive", name.getText().toString());
        waitFor(() -> stored("Drive") != null);
        assertNull(stored("Road"));

        // The picked image goes through the crop screen: cancel keeps the cover; the frame dragged to
        // the left, done makes the left, red part the cover.
        Intent cropRequest = pickCover(edit);
        // Cancel finishes the crop screen, and its result is passed back to the edit screen by
        // hand, as Android would deliver it.
        CropImageActivity crop = open(CropImageActivity.class, cropRequest);
        crop.findViewById(R.id.crop_cancel).performClick();
        assertTrue(crop.isFinishing());
        shadowOf(edit).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        settle();
        // The cover path is unchanged from the value list() stored.
        assertEquals("", stored("Drive").getPicPath());

        cropRequest = pickCover(edit);
        CropImageActivity cropAgain = open(CropImageActivity.class, cropRequest);
        // The done button gets its listener only after the image loads, so it is polled before the
        // frame is dragged.
        waitFor(cropAgain.findViewById(R.id.crop_done)::hasOnClickListeners);
        dragAcross(cropAgain.findViewById(R.id.crop_view), -300);
        cropAgain.findViewById(R.id.crop_done).performClick();
        waitFor(cropAgain::isFinishing);
        Intent cropped = shadowOf(cropAgain).getResultIntent();
        shadowOf(edit).receiveResult(cropRequest, shadowOf(cropAgain).getResultCode(), cropped);
        // The stored cover must become the very file the crop screen returned. The centre colour
        // check then shows the left, red half was kept.
        waitFor(() -> cropped.getData().getPath().equals(stored("Drive").getPicPath()));
        assertEquals("red", centreColour(stored("Drive").getPicPath()));
    }

    /** Taps the picture, answers the picker with an image of a red and a blue half; the crop screen's request. */
    private Intent pickCover(Activity edit) throws Exception {
        // The picture tap must start an ACTION_PICK chooser; its answer is delivered by hand with
        // a file Uri to a generated image.
        edit.findViewById(R.id.edit_pic).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = halves(new File(app.getFilesDir(), "picked.png"), 400, 300);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The edit screen must forward the picked image to the crop screen; that request is
        // returned for the caller to open.
        return next(edit, CropImageActivity.class);
    }

    @Test
    public void sortScreenSavesTheDraggedOrderAndDeletesTheSelectedLists() throws Exception {
        // Road and Gym each hold Alpha, and Zen is empty, so the counts tell the rows apart after
        // reordering.
        Music alpha = song("Alpha");
        PlayList road = list("Road", 1000, alpha);
        list("Gym", 2000, alpha);
        list("Zen", 3000);
        PlayListFragment home = home();
        row(homeList(home), "My playlists").findViewById(R.id.playlist_sort_btn).performClick();
        Intent sortIntent = next(home.getActivity(), PlayListSortActivity.class);

        ActivityController<PlayListSortActivity> controller =
                started(Robolectric.buildActivity(PlayListSortActivity.class, sortIntent));
        RecyclerView list = recycler(controller.get().getWindow().getDecorView(), R.id.add_music_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The sort screen lists custom lists newest first: Zen (3000), Gym (2000), Road (1000).
        assertRows(list, "Zen|0", "Gym|1", "Road|1");
        drag(list, 0, 1, R.id.sort_btn);
        assertRows(list, "Gym|1", "Zen|0", "Road|1");
        // Pausing and stopping the screen is what the test relies on to save the order. Positions
        // after the drag, Gym 0, Zen 1 and Road 2, become the stored order.
        controller.pause().stop();
        waitFor(() -> stored("Road").getPlayListOrder() == 2);
        assertEquals(0, stored("Gym").getPlayListOrder());
        assertEquals(1, stored("Zen").getPlayListOrder());

        // A new home tab must show the custom lists in that saved order.
        PlayListFragment again = home();
        assertRows(homeList(again), "Local music|1", "Favorite|0 songs", "Recently played|0", "Recently added|1",
                "My playlists (3)|New playlist|Edit order", "Import YouTube playlists", "Gym|1 songs", "Zen|0 songs",
                "Road|1 songs");

        // Select all, then drop Zen from the selection, and delete after confirming.
        PlayListSortActivity sort = open(PlayListSortActivity.class, sortIntent);
        RecyclerView sorted = recycler(sort.getWindow().getDecorView(), R.id.add_music_list);
        waitFor(() -> sorted.getAdapter().getItemCount() == 3);
        // Select all sets the title to 3. Tapping Zen's row toggles it off, so only Road and Gym
        // are deleted.
        sort.findViewById(R.id.select_all).performClick();
        assertEquals("3 selected", sort.getSupportActionBar().getTitle().toString());
        row(sorted, "Zen").performClick();
        assertEquals("2 selected", sort.getSupportActionBar().getTitle().toString());
        sort.findViewById(R.id.delete_selected).performClick();
        confirm();
        waitFor(() -> sorted.getAdapter().getItemCount() == 1);
        assertRows(sorted, "Zen|0");
        assertNull(stored("Road"));
        assertNull(stored("Gym"));
        // Deleting Road also removes its join rows.
        assertEquals(0, songsOf(road).size());
    }

    @Test
    public void homeListShowsItsRowsAgainOnANewView() throws Exception {
        song("Alpha");
        // The detach and attach below destroy the fragment's view and build a new one while the
        // fragment instance stays the same.
        PlayListFragment home = home();
        // A pager drops the page's view and builds a new one.
        home.getFragmentManager().beginTransaction().detach(home).commitNow();
        home.getFragmentManager().beginTransaction().attach(home).commitNow();
        settle();
        // The rebuilt list needs its own adapter; without one homeList would show no rows at all.
        assertNotNull("no adapter on the new list", homeList(home).getAdapter());
        // With no custom lists, a "New playlist" row closes the list.
        assertRows(homeList(home), "Local music|1", "Favorite|0 songs", "Recently played|0", "Recently added|1",
                "My playlists (0)|New playlist|Edit order", "Import YouTube playlists", "New playlist");
    }

    @Test
    public void editOrderSavesTheDraggedSongOrderAtOnce() throws Exception {
        PlayList road = list("Road", 1000, song("Alpha"), song("Bravo"), song("Charlie"));
        PlayListManagerActivity manager = open(PlayListManagerActivity.class,
                new Intent(app, PlayListManagerActivity.class).putExtra("PLAY_LIST_DATA", road));
        RecyclerView list = recycler(manager.getWindow().getDecorView(), R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // Drags Charlie (position 2) onto Bravo (position 1) with the screen still open, so the
        // order must be stored at once rather than on leaving.
        drag(list, 2, 1, R.id.iv_drag);
        assertEquals(Arrays.asList("Alpha", "Charlie", "Bravo"), songsOf(road));

        // The detail screen, opened afterwards from the same PlayList, must show the new order as
        // well.
        RecyclerView shown = recycler(detail(road).getWindow().getDecorView(), R.id.recyclerView);
        waitFor(() -> rows(shown).size() == 3 && rows(shown).get(1).startsWith("Charlie"));
    }

    @Test
    public void editOrderShowsTheSongsWhenTheyLoadAfterTheScreenIsUp() throws Exception {
        PlayList road = list("Road", 1000, song("Alpha"), song("Bravo"), song("Charlie"));
        // The songs are read on a background thread and arrive once the screen is shown.
        TestScheduler held = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> held);
        PlayListManagerActivity manager = open(PlayListManagerActivity.class,
                new Intent(app, PlayListManagerActivity.class).putExtra("PLAY_LIST_DATA", road));
        RxJavaHooks.reset();
        // The held actions run on a separate thread so results are delivered from off the main
        // thread, as on a device; join waits for them.
        Thread background = new Thread(held::triggerActions);
        background.start();
        background.join();
        RecyclerView list = recycler(manager.getWindow().getDecorView(), R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 3);
        // "<unknown>" is the artist text the rows show for these songs.
        assertEquals(Arrays.asList("Alpha|<unknown>", "Bravo|<unknown>", "Charlie|<unknown>"), rows(list));
    }

    @Test
    public void addSongsListsEveryPlayableSongAndAddsTheSelectedOnes() throws Exception {
        Music alpha = song("Alpha");
        song("Bravo");
        song("Charlie");
        PlayList road = list("Road", 1000, alpha);
        AddSelectedMusicActivity add = open(AddSelectedMusicActivity.class, new Intent(app, AddSelectedMusicActivity.class)
                .putExtra("playListId", road.getPlayListId()).putExtra("selectPlayListId", -1L));
        RecyclerView list = recycler(add.getWindow().getDecorView(), R.id.add_music_list);
        // Three rows although Road already holds Alpha: this screen lists every stored song.
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        row(list, "Bravo").performClick();
        row(list, "Charlie").performClick();
        assertEquals("2 songs selected", add.getSupportActionBar().getTitle().toString());
        // delete_selected is the confirm button on this screen. The picked songs are appended
        // after Alpha in selection order, and the screen finishes.
        add.findViewById(R.id.delete_selected).performClick();
        settle();
        assertEquals("Songs added", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), songsOf(road));
    }

    @Test
    public void emptyListAddsSongsPickedFromAnotherList() throws Exception {
        Music alpha = song("Alpha"), bravo = song("Bravo");
        song("Charlie");
        list("Road", 1000, alpha, bravo);
        PlayList chill = list("Chill", 2000);
        PlayListDetailActivity detail = detail(chill);
        View addButton = detail.findViewById(R.id.scan_audio_btn);
        // The add button's parent is the visible part of the empty list's layout.
        assertEquals(View.VISIBLE, ((View) addButton.getParent()).getVisibility());

        addButton.performClick();
        Intent pick = next(detail, SelectPlayListActivity.class);
        // The back arrow leaves the list picker; opened again, it hands on the songs of a list.
        tapBack(open(SelectPlayListActivity.class, pick));
        SelectPlayListActivity select = open(SelectPlayListActivity.class, pick);
        RecyclerView lists = recycler(select.getWindow().getDecorView(), R.id.recyclerView);
        waitFor(() -> lists.getAdapter().getItemCount() > 0);
        // Only lists with songs, and the local songs under their own label.
        assertRows(lists, "Local music|3", "My playlists (1)", "Road|2 songs");

        row(lists, "Road").performClick();
        // Tapping Road launches the add screen with Road's songs; it is opened from that very
        // intent.
        AddSelectedMusicActivity add = open(AddSelectedMusicActivity.class, next(select, AddSelectedMusicActivity.class));
        RecyclerView songs = recycler(add.getWindow().getDecorView(), R.id.add_music_list);
        waitFor(() -> songs.getAdapter().getItemCount() == 2);
        add.findViewById(R.id.select_all).performClick();
        add.findViewById(R.id.delete_selected).performClick();
        settle();

        // Confirming must also finish the list picker, and the detail screen behind it must
        // refresh its rows and its count.
        assertTrue(select.isFinishing());
        assertEquals(Arrays.asList("Alpha", "Bravo"), songsOf(chill));
        RecyclerView shown = recycler(detail.getWindow().getDecorView(), R.id.recyclerView);
        waitFor(() -> shown.getAdapter().getItemCount() == 2);
        assertEquals("2 songs", ((TextView) detail.findViewById(R.id.songs_count)).getText().toString());
    }

    @Test
    public void addToPlaylistAddsTheSongToATappedOrNewList() throws Exception {
        Music alpha = song("Alpha"), bravo = song("Bravo");
        PlayList road = list("Road", 1000, alpha, bravo);
        PlayList gym = list("Gym", 2000);
        PlayListDetailActivity detail = detail(road);
        RecyclerView songs = recycler(detail.getWindow().getDecorView(), R.id.recyclerView);
        // Bravo's row menu opens the song sheet, and "Add to playlist" launches the picker screen.
        waitFor(() -> songs.getAdapter().getItemCount() == 2);
        row(songs, "Bravo").findViewById(R.id.ivMenu).performClick();
        sheet(detail.getSupportFragmentManager());
        tapSheet(detail.getSupportFragmentManager(), "Add to playlist");
        Intent pickList = next(detail, PlayListSelectFragment.class);
        // The back arrow leaves the list picker; opened again, it adds the song to the list tapped.
        tapBack(open(PlayListSelectFragment.class, pickList));

        PlayListSelectFragment picker = open(PlayListSelectFragment.class, pickList);
        RecyclerView lists = recycler(picker.getWindow().getDecorView(), R.id.recycler_view);
        waitFor(() -> lists.getAdapter().getItemCount() == 3);
        // The picker lists Favorite and both custom lists, with no counts.
        assertRows(lists, "Favorite", "Road", "Gym");
        // Tapping Gym adds the menu's song, Bravo, and the picker finishes.
        row(lists, "Gym").performClick();
        waitFor(() -> songsOf(gym).size() == 1);
        assertEquals(Arrays.asList("Bravo"), songsOf(gym));
        assertTrue(picker.isFinishing());

        PlayListSelectFragment again = open(PlayListSelectFragment.class, pickList);
        ((Toolbar) again.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_playlist_selected_add, 0);
        enterName("Party");
        waitFor(() -> stored("Party") != null && songsOf(stored("Party")).size() == 1);
        assertEquals(Arrays.asList("Bravo"), songsOf(stored("Party")));
        assertTrue(again.isFinishing());
    }

    @Test
    public void removingASongBeforeThePlayerIsBoundFinishesTheRemoval() throws Exception {
        PlayList road = list("Road", 1000, song("Alpha"), song("Bravo"));
        // Binding PlayService fails for this screen, so the removal runs with no player connected.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, PlayService.class));
        PlayListDetailActivity detail = detail(road);
        RecyclerView songs = recycler(detail.getWindow().getDecorView(), R.id.recyclerView);
        waitFor(() -> songs.getAdapter().getItemCount() == 2);
        List<Throwable> errors = new ArrayList<>();
        // Errors RxJava would otherwise hand to its global handler are collected; the plugins are
        // reset in finally so later tests keep the default handler.
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                errors.add(e);
            }
        });
        try {
            row(songs, "Alpha").findViewById(R.id.ivMenu).performClick();
            sheet(detail.getSupportFragmentManager());
            tapSheet(detail.getSupportFragmentManager(), "Remove");
            waitFor(() -> songsOf(road).size() == 1);
            settle();
        } finally {
            RxJavaPlugins.getInstance().reset();
        }
        // The removal must complete with no RxJava error reported.
        assertEquals(Collections.emptyList(), errors);
    }

    @Test
    public void detailShowsTheListPlaysItAndRunsTheSongMenu() throws Exception {
        Music alpha = song("Alpha"), bravo = song("Bravo");
        PlayList road = list("Road", 1000, alpha, bravo);
        PlayListDetailActivity detail = detail(road);
        FragmentManager manager = detail.getSupportFragmentManager();
        RecyclerView songs = recycler(detail.getWindow().getDecorView(), R.id.recyclerView);
        waitFor(() -> songs.getAdapter().getItemCount() == 2);
        assertEquals("Road", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("2 songs", ((TextView) detail.findViewById(R.id.songs_count)).getText().toString());
        // The screen keeps the empty picture and text shown; the rows hide them.
        row(songs, "Bravo");
        hiddenBehind(detail.findViewById(R.id.not_network_img), songs);
        hiddenBehind(detail.findViewById(R.id.content), songs);

        // The floating bar plays the list from its first song and opens the player.
        detail.findViewById(R.id.floating_bar).performClick();
        settle();
        next(detail, PlayActivity.class);
        assertEquals("Alpha", service.getCurrentMusic().getTitle());

        // The toolbar's menu button opens the list's actions.
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.action_menu, 0);
        // These four are the list's toolbar actions, a different set from the home row menu's.
        assertEquals(Arrays.asList("Edit info", "Add songs", "Edit order", "Add to playlist"), sheet(manager));
        tapSheet(manager, "Add songs");
        Intent addSongs = next(detail, AddSelectedMusicActivity.class);
        assertEquals((long) road.getPlayListId(), addSongs.getLongExtra("playListId", 0));
        // The add screen is opened and left with the back arrow.
        tapBack(open(AddSelectedMusicActivity.class, addSongs));

        row(songs, "Bravo").findViewById(R.id.ivMenu).performClick();
        assertEquals(Arrays.asList("Play next", "Add to playlist", "Share", "Remove"), sheet(manager));
        tapSheet(manager, "Share");
        // Share starts a chooser; the wrapped intent under EXTRA_INTENT carries the text.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Listen to free music with this app: "));

        row(songs, "Alpha").findViewById(R.id.ivMenu).performClick();
        sheet(manager);
        tapSheet(manager, "Remove");
        waitFor(() -> songs.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Bravo"), songsOf(road));
        // Removal deletes only the join row; both Music rows stay.
        assertEquals(2, session.getMusicDao().count());
        tapBack(detail);
    }

    @Test
    public void heartAddsAndRemovesThePlayingSongInFavorites() throws Exception {
        Music alpha = song("Alpha"), bravo = song("Bravo");
        // Queues both songs without playing; Alpha, at index 0, is the current song when the
        // player opens.
        service.setQueue(Arrays.asList(alpha, bravo));
        settle();
        PlayActivity player = open(PlayActivity.class, null);
        settle();
        View heart = player.findViewById(R.id.iv_favorites);

        heart.performClick();
        waitFor(heart::isSelected);
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Alpha"), songsOf(system(PlayList.PlayListType.FAVORITE)));
        // The heart follows the playing song.
        service.playNext();
        waitFor(() -> !heart.isSelected());
        service.playPrevious();
        waitFor(heart::isSelected);

        heart.performClick();
        waitFor(() -> !heart.isSelected());
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        // A second tap removes Alpha's join row from the FAVORITE list.
        assertEquals(0, songsOf(system(PlayList.PlayListType.FAVORITE)).size());
    }

    // ---- rules ----

    @Test
    public void homeListOrderingRules() throws Exception {
        // Without custom lists the create row closes the list, and opens the name dialog.
        PlayListFragment empty = home();
        // The fresh database has no custom lists.
        assertRows(homeList(empty), "Local music|0", "Favorite|0 songs", "Recently played|0", "Recently added|0",
                "My playlists (0)|New playlist|Edit order", "Import YouTube playlists", "New playlist");
        row(homeList(empty), "New playlist").performClick();
        enterName("First");
        assertEquals(PlayList.PlayListType.CUSTOM, stored("First").getPlayListType());

        // System lists rank first whatever their stored order; custom lists follow by stored order,
        // then newest first. The download list shows only while downloads are on.
        Prefs.put("DOWN_ENABLE", true);
        PlayList road = list("Road", 1000);
        PlayList gym = list("Gym", 2000);
        PlayList later = list("Later", 3000);
        for (PlayList p : new PlayList[]{road, later, stored("First"), system(PlayList.PlayListType.FAVORITE)}) {
            // Stored order 5 on three custom lists and on Favorite; Gym keeps 0. Gym therefore
            // leads the custom lists, and First (created now), Later (3000) and Road (1000) follow
            // newest first. Favorite still ranks with the system lists.
            p.setPlayListOrder(5);
            session.getPlayListDao().update(p);
        }
        // The playing list is named only by this preference, with no song playing, and the mark
        // must follow it.
        Prefs.put("PLAYING_LIST_ID", (long) gym.getPlayListId());
        PlayListFragment home = home();
        RecyclerView list = homeList(home);
        assertRows(list, "Local music|0", "Favorite|0 songs", "Recently played|0", "Download|0",
                "Recently added|0", "My playlists (4)|New playlist|Edit order", "Import YouTube playlists", "Gym|0 songs",
                "First|0 songs", "Later|0 songs", "Road|0 songs");
        // The playing list carries the playing mark.
        assertEquals(View.VISIBLE, row(list, "Gym").findViewById(R.id.iv_anim).getVisibility());
        assertEquals(View.INVISIBLE, row(list, "Road").findViewById(R.id.iv_anim).getVisibility());
        // Favorites can be neither deleted nor renamed.
        row(list, "Favorite").findViewById(R.id.iv_play_list_menu).performClick();
        // Favorite's menu lacks Delete and Edit info.
        assertEquals(Arrays.asList("Play", "Add to playlist", "Add songs", "Edit order"), sheet(home.getFragmentManager()));
    }

    @Test
    public void duplicateRules() throws Exception {
        Music alpha = song("Alpha"), bravo = song("Bravo");
        // A YOUTUBE-type list named Tube, inserted directly.
        list("Tube", PlayList.PlayListType.YOUTUBE, 500);
        PlayList road = list("Road", 1000, alpha);
        PlayListFragment home = home();

        // Names are unique among custom lists and Favorite only.
        row(homeList(home), "My playlists").findViewById(R.id.add_playlist_btn).performClick();
        enterName("Favorite");
        // A custom list can't take Favorite's name.
        assertEquals("Playlist \"Favorite\" already exists", ShadowToast.getTextOfLatestToast());
        row(homeList(home), "My playlists").findViewById(R.id.add_playlist_btn).performClick();
        enterName("Tube");
        // The YOUTUBE list's name doesn't block a custom one, so two rows are named Tube.
        assertEquals(2, session.getPlayListDao().queryBuilder().where(PlayListDao.Properties.PlayListName.eq("Tube")).count());

        // Adding songs skips those the list already has, from both add screens.
        AddSelectedMusicActivity add = open(AddSelectedMusicActivity.class, new Intent(app, AddSelectedMusicActivity.class)
                .putExtra("playListId", road.getPlayListId()).putExtra("selectPlayListId", -1L));
        RecyclerView songs = recycler(add.getWindow().getDecorView(), R.id.add_music_list);
        // Two rows: Alpha and Bravo. Select all then confirm, and Road ends with Alpha once,
        // followed by Bravo.
        waitFor(() -> songs.getAdapter().getItemCount() == 2);
        add.findViewById(R.id.select_all).performClick();
        add.findViewById(R.id.delete_selected).performClick();
        settle();
        assertEquals(Arrays.asList("Alpha", "Bravo"), songsOf(road));

        ArrayList<Music> both = new ArrayList<>(Arrays.asList(alpha, bravo));
        // The picker gets both songs under "MUSIC_KEY". Tapping Road, which now holds both, must
        // leave its songs unchanged.
        PlayListSelectFragment picker = open(PlayListSelectFragment.class, new Intent(app, PlayListSelectFragment.class)
                .putParcelableArrayListExtra("MUSIC_KEY", both));
        RecyclerView lists = recycler(picker.getWindow().getDecorView(), R.id.recycler_view);
        waitFor(() -> lists.getAdapter().getItemCount() == 4);
        row(lists, "Road").performClick();
        settle();
        assertEquals(Arrays.asList("Alpha", "Bravo"), songsOf(road));
    }
}
