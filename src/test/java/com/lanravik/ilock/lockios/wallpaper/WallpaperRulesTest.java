/*
 * Rules and error paths of the wallpaper flow, each test shaping its own input. Inputs are JSON
 * written into the shared server's root, images drawn with a known color layout, media rows with a
 * slow query, or crop results without data. Results are read back as in the job tests: tab titles,
 * grid items, started intents, toasts, decoded bitmaps and the wallpaper folder. Because the
 * server is started once per JVM, files written under server.root persist, so these tests keep to
 * their own rules/ paths. Every remote URL a test expects is built with server.url.
 */
package com.lanravik.ilock.lockios.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanravik.ilock.lockios.R;
import com.lanravik.ilock.lockios.rm.MyApp;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.lock.ui.WallpaperItemView;
import app.util.ImageUtils;

/** Rules and error paths that the wallpaper jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WallpaperRulesTest extends WallpaperHarness {

    private static void serve(String path, String body) throws IOException {
        // Paths are relative to the server root; parent folders are created and any earlier file
        // at the path is overwritten.
        File file = new File(server.root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** A JPEG whose top rows are red and the rest blue. */
    private static void serveImage(String path, int w, int h) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The red band covers the top tenth; for an 800-high image that is rows 0 to 80, so a cut
        // from the bottom keeps red at the top.
        new Canvas(bitmap).drawRect(0, 0, w, h / 10f, red);
        File file = new File(server.root, path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    private static void tapSetAndWaitFor(ActivityShowWallpaper activity, int message) throws InterruptedException {
        // Cleared first, so a done or error toast left by an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        toolbarButton(activity, 2).performClick();
        waitUntil(() -> activity.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCategoryPageKeepsOnlyItemsWithBothLinkAndThumb() throws Exception {
        // One category whose link leads to the mixed item list below.
        serve("rules/categories.json", "[{\"name\": \"Mixed\",\n \"link\": \"{base}/rules/mixed.json\"}]");
        // Of four items, the second lacks a thumb and the third has an empty link, so only city1
        // and city3 are expected as tiles.
        serve("rules/mixed.json", "[{\"thumb\": \"{base}/wallpaper/img/city1_t.jpg\", \"link\": \"{base}/wallpaper/img/city1.jpg\"},\n"
                + "{\"link\": \"{base}/wallpaper/img/city2.jpg\"}, {\"thumb\": \"{base}/wallpaper/img/city2_t.jpg\", \"link\": \"\"},\n"
                + "{\"thumb\": \"{base}/wallpaper/img/city3_t.jpg\", \"link\": \"{base}/wallpaper/img/city3.jpg\"}]");
        MyApp.wallpaperJsonUrl = server.url("/rules/categories.json");
        ActivityWallpaper activity = Robolectric.buildActivity(ActivityWallpaper.class).setup().get();
        // Two tabs are expected: My wallpaper and Mixed.
        waitUntil(() -> tabTitles(activity).size() == 2);
        tapTab(activity, "Mixed");
        RecyclerView grid = grid(activity, server.url("/rules/mixed.json"), 2);
        for (int i = 0; i < grid.getChildCount(); i++) {
            WallpaperItemView tile = (WallpaperItemView) grid.getChildAt(i);
            // Each tile's ad label must be a direct child of that same tile, not one view moved
            // between tiles.
            assertSame("each tile has its own ad label", tile, tile.adLabel.getParent());
        }

        // Child 1 is the second kept item, so its link must be city3, showing that the dropped
        // items did not shift the links.
        grid.getChildAt(1).performClick();
        Intent preview = started(activity, ActivityShowWallpaper.class.getName());
        assertEquals(server.url("/wallpaper/img/city3.jpg"), preview.getStringExtra("data_show_app"));
    }

    @Test
    public void listsThatAreNotWholeListsLeaveOnlyWhatParsed() throws Exception {
        // Uncaught exceptions on any thread are collected instead of ending the run; the old
        // handler is restored in finally.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // A catalog that is one object rather than an array must still leave only the local
            // tab.
            serve("rules/object.json", "{\"name\": \"Not a list\"}");
            MyApp.wallpaperJsonUrl = server.url("/rules/object.json");
            ActivityWallpaper first = Robolectric.buildActivity(ActivityWallpaper.class).setup().get();
            waitUntil(() -> !tabTitles(first).isEmpty());
            assertEquals(Collections.singletonList("My wallpaper"), tabTitles(first));

            serve("rules/cut.json", "[{\"name\": \"Cut\", \"link\": \"{base}/rules/cut-items.json\"}]");
            // Truncated item JSON; opening its tab must throw nothing on any thread.
            serve("rules/cut-items.json", "[{\"thumb\": \"{base}/wallpaper/img/city1_t.jpg\", \"link\"");
            MyApp.wallpaperJsonUrl = server.url("/rules/cut.json");
            ActivityWallpaper second = Robolectric.buildActivity(ActivityWallpaper.class).setup().get();
            waitUntil(() -> tabTitles(second).size() == 2);
            tapTab(second, "Cut");
            long end = System.currentTimeMillis() + 1000;
            // Waits up to one second for a crash to appear; with none, waitUntil returns at that
            // deadline and the list must be empty.
            waitUntil(() -> !crashes.isEmpty() || System.currentTimeMillis() > end);
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    @Test
    public void theAlbumPageResumedTwiceListsEachImageOnce() throws Exception {
        addImage("Launcher Wallpaper", 90, 160);
        ActivityController<ActivityWallpaper> controller = Robolectric.buildActivity(ActivityWallpaper.class).setup();
        RecyclerView grid = grid(controller.get(), "", 2);
        // Each query now takes 300 ms, so the reloads from the two resumes overlap. After one
        // second both are done, and the list must still hold two items, the add tile plus one
        // image, with no duplicates.
        media.queryDelay = 300;
        controller.pause().resume().pause().resume();
        Thread.sleep(1000);
        // Runs the main-thread work that the finished queries posted before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void thePreviewNeedsAnImageAndOffersDownloadOnlyForRemoteOnes() throws Exception {
        // A preview opened with no image finishes at once.
        assertTrue(preview(null).isFinishing());
        Uri local = addImage("Launcher Wallpaper", 90, 160);
        // Download is hidden for a content URI and shown for a server URL.
        assertEquals(View.GONE, toolbarButton(preview(local.toString()), 4).getVisibility());
        assertEquals(View.VISIBLE, toolbarButton(preview(server.url("/wallpaper/img/city1.jpg")), 4).getVisibility());
    }

    @Test
    public void aRemoteImageNarrowerThanTheScreenIsCutFromTheBottomToTheScreenShape() throws Exception {
        serveImage("rules/tall.jpg", 300, 800);
        serveImage("rules/wide.jpg", 800, 300);
        ActivityShowWallpaper tall = preview(server.url("/rules/tall.jpg"));
        tapSetAndWaitFor(tall, R.string.done);
        Bitmap saved = decode(tall.pathImage);
        // screen is height over width. A 300x800 image is cut to 300 by 300 times screen, keeping
        // the top; on a 2:1 screen that is 300 by 600.
        float screen = (float) tall.getResources().getDisplayMetrics().heightPixels / tall.getResources().getDisplayMetrics().widthPixels;
        assertEquals(300, saved.getWidth());
        assertEquals((int) (300 * screen), saved.getHeight(), 1);
        // A pixel in row 2 lies inside the red band, which proves the cut removed rows from the
        // bottom.
        int top = saved.getPixel(150, 2);
        assertTrue(Color.red(top) > 200 && Color.blue(top) < 60);

        ActivityShowWallpaper wide = preview(server.url("/rules/wide.jpg"));
        tapSetAndWaitFor(wide, R.string.done);
        saved = decode(wide.pathImage);
        // The 800x300 image is kept at its own size.
        assertEquals(Arrays.asList(800, 300), Arrays.asList(saved.getWidth(), saved.getHeight()));
    }

    @Test
    public void setToastsErrorWhenTheImageCannotBeReadOrDownloaded() throws Exception {
        // Three failing sources: a content URI the store does not hold, which reaches openFile and
        // throws, a file missing on the server, and a file that is not an image.
        tapSetAndWaitFor(preview("content://media/external/images/media/999"), R.string.error);
        tapSetAndWaitFor(preview(server.url("/rules/missing.jpg")), R.string.error);
        serve("rules/not-an-image.jpg", "plain text");
        tapSetAndWaitFor(preview(server.url("/rules/not-an-image.jpg")), R.string.error);
    }

    @Test
    public void applyingAWallpaperKeepsOnlyItsFileInTheWallpaperFolder() throws Exception {
        ActivityShowWallpaper first = preview(addImage("Launcher Wallpaper", 90, 160).toString());
        tapSetAndWaitFor(first, R.string.done);
        ActivityShowWallpaper second = preview(addImage("Launcher Wallpaper", 90, 160).toString());
        // Two sets in a row. Only the second one's file may remain, and the first is removed after
        // the toast, hence the wait.
        tapSetAndWaitFor(second, R.string.done);
        String applied = second.getSharedPreferences("sharedpreferences", 0).getString("wallpaper_gallery", "");
        File folder = new File(ImageUtils.ensureWallpaperDir(second));
        waitUntil(() -> folder.list().length == 1);
        assertEquals(new File(applied).getName(), folder.list()[0]);
    }

    @Test
    public void aCropThatGaveNoImageToastsError() throws Exception {
        ActivityWallpaper activity = Robolectric.buildActivity(ActivityWallpaper.class).setup().get();
        // With no album images, the grid holds only the add tile.
        grid(activity, "", 1).getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(addImage("Camera", 90, 160)));
        Intent cropRequest = shadow.getNextStartedActivityForResult().intent;
        // A crop result that reports success but carries no output data.
        shadow.receiveResult(cropRequest, Activity.RESULT_OK, new Intent());
        waitUntil(() -> activity.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
        // Besides crop requests, only intents without a component may have been started, so no
        // preview was opened.
        for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) {
            assertTrue(next.getComponent() == null || next.getComponent().getClassName().equals(UCropActivity.class.getName()));
        }
    }

    @Test
    public void aCropReturningToARecreatedScreenStillSavesAndOpensThePreview() throws Exception {
        ActivityController<ActivityWallpaper> controller = Robolectric.buildActivity(ActivityWallpaper.class).setup();
        grid(controller.get(), "", 1).getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(controller.get());
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(addImage("Camera", 90, 160)));
        Intent cropRequest = shadow.getNextStartedActivityForResult().intent;
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropRequest).setup().get();
        // The wallpaper screen is recreated between the crop request and its result, so the result
        // reaches a new instance.
        controller.recreate();
        // The crop's result is delivered directly to the recreated instance, which must still save
        // the image to the album and open the preview.
        controller.get().onActivityResult(69, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        String saved = started(controller.get(), ActivityShowWallpaper.class.getName()).getStringExtra("data_show_app");
        assertEquals("Launcher Wallpaper", media.album(Uri.parse(saved)));
    }
}
