package com.syrelia.playerfree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrelia.playerfree.service.PlayService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * What the job tests share: the bound play service, a wait on the main looper, texts on screen, a check that a control
 * can be pressed, a check that views lie apart, the device's audio table.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Creates PlayService; screens that bind it get its own binder, as Android would hand it over. */
    public static PlayService bindPlayService(Application app) {
        PlayService service = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                service.onBind(new Intent(app, PlayService.class)));
        return service;
    }

    /** Runs the main looper, 10 ms at a time, until done holds, while background threads work; for up to 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** The texts that activity's window shows. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The non-empty texts of the shown text views under v, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        texts(v, out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** A song file that another app wrote just now, and its row in MediaStore's audio table (AudioProvider). */
    public static File addAudio(Application app, long id, String title, long duration) throws IOException {
        File file = new File(app.getExternalFilesDir(null), "Downloads/" + title + ".mp3");
        file.getParentFile().mkdirs();
        file.createNewFile();
        file.setLastModified(System.currentTimeMillis());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo((int) duration, 0));
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("title", title);
        values.put("title_key", title.toLowerCase());
        values.put("artist", "Ann");
        values.put("artist_id", 1);
        values.put("album", "First");
        values.put("album_id", 1);
        values.put("_data", file.getPath());
        values.put("_display_name", file.getName());
        values.put("_size", 1000);
        values.put("duration", duration);
        values.put("date_added", System.currentTimeMillis() / 1000);
        values.put("date_modified", System.currentTimeMillis() / 1000);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Writes a picked image of width x height to file: its left half red, its right half blue. */
    public static File halves(File file, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) image.setRGB(x, y, x < width / 2 ? 0xFF0000 : 0x0000FF);
        }
        ImageIO.write(image, "png", file);
        return file;
    }

    /** A finger put down on the middle of view, moved dx pixels sideways and lifted. */
    public static void dragAcross(View view, float dx) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            MotionEvent event = MotionEvent.obtain(now, now, step[0], x + step[1] * dx, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** "red" or "blue" for the colour at the centre of the image file (JPEG shifts it a little), else its hex. */
    public static String centreColour(String path) {
        Bitmap image = BitmapFactory.decodeFile(path);
        int pixel = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        if (Color.red(pixel) > 200 && Color.blue(pixel) < 55) return "red";
        if (Color.blue(pixel) > 200 && Color.red(pixel) < 55) return "blue";
        return Integer.toHexString(pixel);
    }

    /** Asserts that each of views is shown with a size and that none lies over another: they stand beside or under one another. */
    public static void apart(View... views) {
        Rect[] bounds = new Rect[views.length];
        for (int i = 0; i < views.length; i++) {
            assertTrue(views[i] + " is not shown with a size", views[i].isShown() && views[i].getWidth() > 0 && views[i].getHeight() > 0);
            bounds[i] = inWindow(views[i]);
            for (int j = 0; j < i; j++) {
                assertFalse(views[i] + " lies over " + views[j], Rect.intersects(bounds[i], bounds[j]));
            }
        }
    }

    /** Where v lies in its window. */
    public static Rect inWindow(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** Asserts that a user could press v: shown, with a size, in its window or in something that scrolls. */
    public static <V extends View> V pressable(V v) {
        String name = v.toString();
        assertTrue(name + " is not shown", v.isShown());
        assertTrue(name + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View window = v.getRootView();
        boolean inWindow = at[0] < window.getWidth() && at[1] < window.getHeight()
                && at[0] + v.getWidth() > 0 && at[1] + v.getHeight() > 0;
        for (Object p = v.getParent(); !inWindow && p instanceof View; p = ((View) p).getParent()) {
            inWindow = p instanceof ScrollView || p instanceof NestedScrollView || p instanceof RecyclerView;
        }
        assertTrue(name + " lies outside the window", inWindow);
        return v;
    }

    /** A finger put down on the middle of v where the user sees it and lifted: whatever lies on top there gets it. */
    public static void tap(View v) {
        Rect at = inWindow(pressable(v));
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at.exactCenterX(), at.exactCenterY(), 0);
            v.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the back arrow of the screen's toolbar and asserts that the screen closes. */
    public static void tapBack(Activity screen) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                tap(child);
            }
        }
        assertTrue(screen + " stays open", screen.isFinishing());
    }

    /** Lets v slide to rest as it is drawn: 40 frames of 20 ms, each one computeScroll. */
    public static void slide(View v) {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            v.computeScroll();
        }
    }

    /** MediaStore's audio table as the device holds it: the rows a test inserts. */
    public static class AudioProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, title_key TEXT, artist TEXT,"
                    + " artist_id INTEGER, album TEXT, album_id INTEGER, _data TEXT, _display_name TEXT,"
                    + " _size INTEGER, duration INTEGER, date_added INTEGER, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("audio", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
