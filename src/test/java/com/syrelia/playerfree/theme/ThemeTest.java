/*
 * Robolectric tests for the theme screen. They check the order of the theme list built from Prefs:
 * the local theme, then "default", then the server themes. They also check that choosing a theme
 * stores CURRENT_THEME_URL and becomes the window background of a new screen, that the pick, crop
 * and blur screens hand a saved local theme back, that cr_ themes depend on DOWN_ENABLE, and that
 * leaving saves the server themes. Each test first fills Prefs through PreloadService or directly,
 * then opens ThemeActivity and clicks rows. waitFor pumps the main looper between checks, so that
 * work on background threads can finish.
 */
package com.syrelia.playerfree.theme;

import static com.syrelia.playerfree.TestSupport.apart;
import static com.syrelia.playerfree.TestSupport.centreColour;
import static com.syrelia.playerfree.TestSupport.dragAcross;
import static com.syrelia.playerfree.TestSupport.halves;
import static com.syrelia.playerfree.TestSupport.inWindow;
import static com.syrelia.playerfree.TestSupport.tapBack;
import static com.syrelia.playerfree.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.service.PreloadService;
import com.syrelia.playerfree.simplecropview.CropImageActivity;
import com.syrelia.playerfree.theme.adapter.ThemeAdapter;
import com.syrelia.playerfree.theme.impl.Theme;
import com.syrelia.playerfree.theme.impl.ThemeImageLoader;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.util.Prefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    private static LocalServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws IOException {
        server = LocalServer.shared();
    }

    @Before
    public void setUp() {
        // Robolectric gives each test a new Application, so Prefs and DisplayUtils are initialised
        // on it before any service or activity reads them.
        app = RuntimeEnvironment.getApplication();
        Prefs.init(app);
        DisplayUtils.init(app);
        ThemeImageLoader.getInstance().clear();
    }

    /** The themes the music backend stand-in lists, fetched and stored by PreloadService as the main screen starts it. */
    private void fetchServerThemes() throws InterruptedException {
        // startCommand(0, 1) delivers the INIT_MAIN intent with no flags and start id 1, as a real
        // start of the service would.
        Robolectric.buildService(PreloadService.class, new Intent(app, PreloadService.class).setAction("INIT_MAIN"))
                .create().startCommand(0, 1);
        // The themes arrive off the main thread, so this polls until Prefs holds a list instead of
        // checking once.
        waitFor(() -> Prefs.getThemes() != null);
    }

    /** The address of a theme image the local server draws in that colour (music.json lists them). */
    private static String served(String colour) {
        // For example served("ff7f50") gives server.url() + "images/90x160/ff7f50.png". The
        // background test below expects exactly a 90x160 image whose centre is that colour.
        return server.url() + "images/90x160/" + colour + ".png";
    }

    private File image(String name, int width, int height) throws IOException {
        File file = new File(app.getFilesDir(), name);
        // A new TYPE_INT_RGB image has every pixel black; only the file's existence and size
        // matter to the callers.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Runs the main looper until done holds, while background threads (rx, Glide) work. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is 10 seconds from the first call.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first runs callbacks that background threads posted to the main looper, so
            // the check sees their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            // Fails the test with "timed out" once a pass finds the condition false after the
            // deadline. A condition that is already true returns on the first pass without
            // sleeping.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private static ThemeAdapter adapter(Activity activity) {
        // Casts the list's adapter, so a layout whose theme_recyclerV holds another adapter fails
        // with ClassCastException.
        return (ThemeAdapter) ((RecyclerView) activity.findViewById(R.id.theme_recyclerV)).getAdapter();
    }

    private static List<String> names(List<Theme> themes) {
        List<String> names = new ArrayList<>();
        for (Theme theme : themes) names.add(theme.getName());
        return names;
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.theme_recyclerV);
        list.scrollToPosition(position);
        // Idling 100 ms lets the RecyclerView lay out the scrolled-to row. Without it
        // findViewHolderForAdapterPosition returns null and itemView throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ThemeActivity openThemes() throws InterruptedException {
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // A count above one means at least one theme has joined the "+" tile at row 0.
        waitFor(() -> adapter(activity).getItemCount() > 1);
        return activity;
    }

    @Test
    public void listShowsTheServerThemesAfterTheLocalOneAndTheDefault() throws Exception {
        fetchServerThemes();
        String local = image("mine.png", 40, 60).getPath();
        Prefs.saveLocalThemes(Collections.singletonList(new Theme(local, "1700000000000", false)));

        ThemeActivity activity = openThemes();

        assertTrue(server.requests.contains("GET /sm/theme?version=32"));
        // Row 0 is the "+" tile, then the themes.
        assertEquals(5, adapter(activity).getItemCount());
        // The local theme is named by the string it was saved with and comes before "default"; the
        // server themes keep the order the server lists them in.
        assertEquals(List.of("1700000000000", "default", "Sunset", "Ocean"), names(adapter(activity).getData()));
    }

    @Test
    public void choosingAServerThemeStoresItAndEveryScreenShowsItsImageAsItsBackground() throws Exception {
        fetchServerThemes();
        ThemeActivity activity = openThemes();

        // Rows: "+", default, Sunset, Ocean.
        row(activity, 2).performClick();
        // Lets the click's posted work run before the stored URL is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Row 2 is Sunset, whose image is the served "ff7f50" one.
        assertEquals(served("ff7f50"), Prefs.getString("CURRENT_THEME_URL", ""));
        ImageView mark = row(activity, 2).findViewById(R.id.select_flag);
        apart(mark);
        assertNotNull(mark.getDrawable());
        // The unselected Ocean row hides its mark entirely, not just its drawable.
        assertEquals(View.GONE, row(activity, 3).findViewById(R.id.select_flag).getVisibility());

        // Another screen built on BaseActivity takes the chosen image as its window background.
        ThemeActivity next = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // The background is set once the served image has loaded, so this waits for a
        // BitmapDrawable rather than checking right after setup.
        waitFor(() -> next.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
        Bitmap background = ((BitmapDrawable) next.getWindow().getDecorView().getBackground()).getBitmap();
        assertEquals(90, background.getWidth());
        assertEquals(160, background.getHeight());
        // (45, 80) is the centre of the 90x160 image. 0xFFFF7F50 is the colour from its path with
        // full alpha.
        assertEquals(0xFFFF7F50, background.getPixel(45, 80));
    }

    @Test
    public void aPickedImageIsCroppedToTheScreenThenSavedAsTheSelectedLocalTheme() throws Exception {
        fetchServerThemes();
        // An existing local theme, so the test can show that the new one replaces it instead of
        // being added.
        Prefs.saveLocalThemes(Collections.singletonList(new Theme("/old/theme.png", "1600000000000", false)));
        ThemeActivity activity = openThemes();
        ShadowActivity themes = shadowOf(activity);

        // The "+" tile opens the system picker; it answers with the picked file.
        row(activity, 0).performClick();
        // The "+" tile's click is recorded by the shadow as a started activity, not run, so the
        // test answers it by hand.
        Intent pick = themes.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = halves(new File(app.getFilesDir(), "picked.png"), 400, 300);
        themes.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The crop screen frames the image at the screen's aspect; the frame dragged to the left, done
        // answers with the left, red part.
        Intent cropRequest = themes.getNextStartedActivity();
        // The picked result makes ThemeActivity start CropImageActivity, whose intent is reused to
        // build the real crop screen.
        assertEquals(CropImageActivity.class.getName(), cropRequest.getComponent().getClassName());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest).setup().get();
        View done = crop.findViewById(R.id.crop_done);
        // Done gets its listener only after the crop view has loaded the image, so it is not
        // clicked before then.
        waitFor(done::hasOnClickListeners);
        assertEquals(List.of("Cancel", "Done"), texts(crop));
        dragAcross(crop.findViewById(R.id.crop_view), -300);
        done.performClick();
        waitFor(crop::isFinishing);
        Intent cropped = shadowOf(crop).getResultIntent();
        // The crop screen answers with code 2001 rather than RESULT_OK, and the same code is
        // passed on to ThemeActivity below.
        assertEquals(2001, shadowOf(crop).getResultCode());
        Bitmap croppedImage = BitmapFactory.decodeFile(cropped.getData().getPath());
        float screenAspect = DisplayUtils.getScreenWidth() / (float) DisplayUtils.getScreenHeight();
        assertEquals(300, croppedImage.getHeight());
        // The height stays the picked 300 px and the width follows the screen's aspect. A screen
        // 0.6 as wide as it is high, for example, gives round(300 * 0.6) = 180 px.
        assertEquals(Math.round(300 * screenAspect), croppedImage.getWidth());
        assertEquals("red", centreColour(cropped.getData().getPath()));
        // Handing the crop result back makes ThemeActivity start the blur screen, read next.
        themes.receiveResult(cropRequest, 2001, cropped);

        // The blur screen saves the image when "set wallpaper" is tapped.
        Intent blurRequest = themes.getNextStartedActivity();
        // The blur screen receives the cropped file's URI unchanged.
        assertEquals(cropped.getData(), blurRequest.getData());
        BlurImageActivity blur = Robolectric.buildActivity(BlurImageActivity.class, blurRequest).setup().get();
        // The progress layout turns invisible once the preview is ready, so the slider is used
        // only after that.
        waitFor(() -> blur.findViewById(R.id.progress_bar_layout).getVisibility() == View.INVISIBLE);
        // The transparency slider darkens the whole preview by half its value.
        View dark = blur.findViewById(R.id.dark_mock);
        ((SeekBar) blur.findViewById(R.id.transparency_seekbar)).setProgress(255);
        // Progress 255 gives an alpha near 0.5, within 0.01.
        assertEquals(0.5f, dark.getAlpha(), 0.01f);
        assertNotNull(dark.getBackground());
        assertEquals(inWindow(blur.findViewById(R.id.frameLayout2)), inWindow(dark));
        blur.findViewById(R.id.set_wallpaper).performClick();
        waitFor(blur::isFinishing);
        assertEquals(2001, shadowOf(blur).getResultCode());
        Intent saved = shadowOf(blur).getResultIntent();
        String savedPath = saved.getData().getPath();
        // A file that exists and is not empty shows the image was written, not just named.
        assertTrue(new File(savedPath).length() > 0);
        themes.receiveResult(blurRequest, 2001, saved);

        // It replaces the old local theme, is the current theme and is shown selected first.
        waitFor(() -> savedPath.equals(((Theme) adapter(activity).getItem(0)).getUrl()));
        // Only one local theme remains, so "/old/theme.png" was replaced, not kept beside the new
        // one.
        assertEquals(1, Prefs.getLocalThemes().size());
        assertEquals(savedPath, Prefs.getLocalThemes().get(0).getUrl());
        assertEquals(savedPath, Prefs.getString("CURRENT_THEME_URL", ""));
        // Index 0 is the new local theme, so subList(1, 4) checks that the others keep their order
        // behind it.
        assertEquals(List.of("default", "Sunset", "Ocean"), names(adapter(activity).getData()).subList(1, 4));
        // Row 1 is the first theme after the "+" tile, which is the new local one.
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.select_flag).getVisibility());
    }

    @Test
    public void crThemesShowOnlyWithDownloadsOnAndUnnamedThemesAreDropped() throws Exception {
        Prefs.put("DOWN_ENABLE", true);
        fetchServerThemes();
        // No local theme is stored in this test, so the list starts with "default", and cr_Forest
        // appears only while DOWN_ENABLE is true.
        assertEquals(List.of("default", "cr_Forest", "Sunset", "Ocean"), names(adapter(openThemes()).getData()));

        Prefs.put("DOWN_ENABLE", false);
        // openThemes builds a new activity, which reads the changed setting; the stored themes are
        // unchanged.
        assertEquals(List.of("default", "Sunset", "Ocean"), names(adapter(openThemes()).getData()));

        // A stored theme without a name is left out; a single theme gets no "default" tile beside it.
        Prefs.saveThemes(new ArrayList<>(List.of(new Theme(served("1e90ff"), "Ocean", false),
                new Theme(served("000000"), null, false))));
        assertEquals(List.of("Ocean"), names(adapter(openThemes()).getData()));
    }

    @Test
    public void leavingSavesOnlyTheServerThemesWithTheSelectedOneFirst() throws Exception {
        fetchServerThemes();
        Prefs.saveLocalThemes(Collections.singletonList(new Theme("/mine.png", "1700000000000", false)));
        ThemeActivity activity = openThemes();

        // Rows are "+", the local theme, default, Sunset and Ocean, so row 4 selects Ocean.
        row(activity, 4).performClick();
        tapBack(activity);

        // The saved list leaves out the local theme and "default" and puts the selected Ocean
        // before Sunset. The test polls because the save follows the back tap.
        waitFor(() -> names(Prefs.getThemes()).equals(List.of("Ocean", "Sunset")));
        assertTrue(Prefs.getThemes().get(0).isSelected());
    }
}
